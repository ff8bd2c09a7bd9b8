/*
 * Web view client for the special page. It copies each finished page's title into the action bar
 * and lets a helper handle links matching the fragment's url.
 */
package com.bradavia.android.weixin.fragment;

import android.view.View;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.weixin.web.BaseWebViewClient;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.tandy.android.fw2.utils.CheckUtils;

class SpecialWebViewClient extends BaseWebViewClient {
	final SpecialFragment fragment;

	public SpecialWebViewClient(SpecialFragment fragment, SherlockFragmentActivity activity,
		View container, PullToRefreshWebView pullToRefreshWebView) {
		super(activity, container, pullToRefreshWebView);
		this.fragment = fragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The fragment may be detached when this callback runs, so both the activity and its
		// action bar are checked first.
		if (CheckUtils.isNotNull(fragment.getSherlockActivity())
			&& CheckUtils.isNotNull(fragment.getSherlockActivity().getSupportActionBar())) {
			fragment.getSherlockActivity().getSupportActionBar().setTitle(view.getTitle());
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// When the helper handles the url this returns true, so the web view does not load it
		// itself. Otherwise the base client decides.
		if (WeixinHelper.loadMatchingUrl(view, fragment.loadUrl, url)) {
			return true;
		} else {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
