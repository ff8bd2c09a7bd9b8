/*
 * Formats an account's time off the UI thread and hands the result back to it. It runs on a worker
 * thread started by MixedListAdapter.bindAccountItem. The adapter's showTime and useAddTime flags
 * choose between the add time, the last-modify time and hiding the time view, and the matching
 * updater Runnable changes the view on the main thread.
 */
package com.bradavia.android.weixin.adapter;

import android.app.Activity;

import com.bradavia.android.weixin.entity.AccountItemEntity;
import com.bradavia.android.weixin.helper.WeixinHelper;

/**
 * <b>功能描述：</b>后台格式化时间后在UI线程更新公众号时间显示<br>
 */
class AccountTimeUpdateTask implements Runnable{

	final MixedListAdapter adapter;
	private final AccountItemEntity accountItem;
	private final RecommendViewHolder holder;

	AccountTimeUpdateTask(MixedListAdapter adapter, AccountItemEntity itemObj,
			RecommendViewHolder holder) {
		this.adapter=adapter;
		this.accountItem = itemObj;
		this.holder = holder;
	}

	public void run() {
		// The adapter context must be an Activity for the runOnUiThread casts below.
		if (adapter.showTime) {
			if(adapter.useAddTime){
				String addTime = WeixinHelper.formatRelativeDate(accountItem.getAddTime());
				((Activity) adapter.context).runOnUiThread(new AddTimeUpdater(this,holder,addTime));
			}else{
				String lastModifyTime = WeixinHelper.formatRelativeDate(accountItem.getLastModifyTime());
				((Activity) adapter.context).runOnUiThread(new LastModifyTimeUpdater(this,holder,lastModifyTime));
			}
		} else {
			((Activity) adapter.context).runOnUiThread(new HideTimeUpdater(this,holder));
		}
	}
}
