/*
 * Web view client for a history detail page. It tracks whether the page loaded and pulls article
 * details out of it. On a finished load without error it passes the page's field values to a
 * script bridge, marks the fragment loaded, reports the url and resets the font size. Links
 * matching the fragment's url go to a helper before the default handling.
 */
package com.bradavia.android.weixin.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.weixin.web.BaseWebViewClient;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.tandy.android.fw2.utils.CheckUtils;

class HistoryWebViewClient extends BaseWebViewClient {
	final HistoryDetailFragment fragment;

	public HistoryWebViewClient(HistoryDetailFragment fragment, SherlockFragmentActivity activity,
		View container, PullToRefreshWebView pullToRefreshWebView) {
		super(activity, container, pullToRefreshWebView);
		this.fragment = fragment;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// pageLoaded is cleared at every start and set again only after a load finishes without
		// error.
		fragment.pageLoaded = false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!isLoadFailed()) {
			if (CheckUtils.isNotNull(view)) {
				// Sends the title, nickname, icon and support count, joined by ';' in that order,
				// to the page's local_obj bridge as one string.
				view.loadUrl("javascript:window.local_obj.showData("
					+ "document.getElementById('title').value+';'+" + "document.getElementById('nickname').value+';'+"
					+ "document.getElementById('icon').value+';'+" + "document.getElementById('supportcount').value);");
			}
			fragment.pageLoaded = true;
			fragment.onUrlLoaded(url);
			// Each newly loaded page starts at font size 0, the small-font code.
			fragment.fontSize = 0;
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the web view from loading the url itself after the helper has
		// handled it.
		if (WeixinHelper.loadMatchingUrl(view, fragment.loadUrl, url)) {
			return true;
		} else {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
