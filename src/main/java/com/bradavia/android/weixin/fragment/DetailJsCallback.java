/*
 * Receives the page's fields through the JavaScript bridge as one string, start(value), which
 * DetailWebViewClient joins with ';'. The string becomes the fragment's detailId and is handed to
 * parseDetailInfo for splitting.
 */
package com.bradavia.android.weixin.fragment;

import android.webkit.JavascriptInterface;

import com.bradavia.android.weixin.callback.IJavaScriptEventCallback;
import com.bradavia.android.weixin.helper.WeixinHelper;

class DetailJsCallback implements IJavaScriptEventCallback {

	final DetailFragment detailFragment;

	DetailJsCallback(DetailFragment detailFragment) {
		this.detailFragment = detailFragment;
	}

	@Override
	@JavascriptInterface
	public void start(String value) {

		// followWeixinAccount receives detailId as it was before this call; value replaces it
		// only afterwards.
		WeixinHelper.followWeixinAccount(this.detailFragment.getSherlockActivity(),
				this.detailFragment.detailId);
		this.detailFragment.detailId = value;
		this.detailFragment.parseDetailInfo(value);
	}
}
