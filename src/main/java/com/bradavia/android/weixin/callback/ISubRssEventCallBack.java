/*
 * Single-method callback that receives one integer id.
 */
package com.bradavia.android.weixin.callback;

public interface ISubRssEventCallBack {
	void startSub(int id);
}
