package com.bradavia.android.weixin.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.weixin.web.BaseWebViewClient;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

/**
 * Web client for the detail page; after each load it passes page fields back through the
 * JavaScript bridge named Detail.
 */
class DetailWebViewClient extends BaseWebViewClient {

	final DetailFragment detailFragment;

	public DetailWebViewClient(DetailFragment detailFragment, SherlockFragmentActivity activity, View container,
			PullToRefreshWebView pullToRefreshWebview) {
		super(activity, container, pullToRefreshWebview);
		this.detailFragment = detailFragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		this.detailFragment.setDetailUrl(url);
		// Builds one call to window.Detail.start with the page fields joined by ';' in a fixed
		// order, so start receives the ten fields parseDetailInfo splits. Changing an element id
		// or the order changes what start receives, and if any element is missing, getElementById
		// returns null, the script throws and start is never called.
		StringBuilder callbackJs = new StringBuilder().append("javascript:window.")
				.append("Detail")
				.append(".")
				.append("start(")
				.append("document.getElementById('btngz').getAttribute('onclick')")
				.append("+';'+")
				.append("document.getElementById('DivGZ').getAttribute('onclick')")
				.append("+';'+")
				.append("document.getElementById('hidWXH').value")
				.append("+';'+")
				.append("document.getElementById('idlist').value")
				.append("+';'+")
				.append("document.getElementById('supcount').value")
				.append("+';'+")
				.append("document.getElementById('nickname').value")
				.append("+';'+")
				.append("document.getElementById('category').value")
				.append("+';'+")
				.append("document.getElementById('attcount').value")
				.append("+';'+")
				.append("document.getElementById('onereview').value")
				.append("+';'+")
				.append("document.getElementById('imageurl').value")
				.append(")");
		view.loadUrl(callbackJs.toString());
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// detailId is cleared as each page starts, so a value from the previous page is not
		// used before start sets it again.
		this.detailFragment.detailId = "";
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// URLs that loadMatchingUrl handles are consumed here; all others go to the base client.
		if (WeixinHelper.loadMatchingUrl(view, DetailFragment.loadUrl, url)) {
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

}
