/*
 * Callback that receives an account id and subscriber count for a history item.
 */
package com.bradavia.android.weixin.callback;

/**
 * 历史列表项点击更多的回调
 * 
 */
public interface IHistoryMoreEventCallBack {
	void startHis(int accountId, int rssNum);
}
