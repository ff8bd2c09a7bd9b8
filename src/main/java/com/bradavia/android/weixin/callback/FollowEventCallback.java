/*
 * Lets page script follow an account by calling start with a key, which is passed along with the
 * stored context to WeixinHelper.followWeixinAccount.
 */
package com.bradavia.android.weixin.callback;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.bradavia.android.weixin.helper.WeixinHelper;

/**
 * 类功能描述：关注微信号的回调
 * 
 */
public class FollowEventCallback implements IJavaScriptEventCallback {
	private Context mContext;
	public FollowEventCallback(Context mContext){
		this.mContext=mContext;
	}

	@JavascriptInterface
	@Override
	public void start(String key) {
		WeixinHelper.followWeixinAccount(mContext,key);
	}

}
