/*
 * Web tab that loads the unfiltered recommended-article list page into the inherited WebView; it
 * also supplies the tab icon, title and pager label.
 */
package com.bradavia.android.weixin.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.bradavia.android.weixin.BaseWebFragment;
import com.bradavia.android.weixin.app.MainApplication;
import com.bradavia.android.wxzs360.R;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

/**
 * 推荐阅读
 * 
 */
public class RecAllFragment extends BaseWebFragment {

	@Override
	public int getIconResId() {
		return R.drawable.btn_tab_ic_news;
	}

	@Override
	public String getTitle() {
		return MainApplication.getInstance().getString(R.string.title_top_news);
	}

	@Override
	public String getPageName() {
		return MainApplication.getInstance().getString(R.string.pager_title_all_rss);
	}
	
	@Override
	protected void bindTouchListeners(PullToRefreshWebView refreshView, WebView webView, View view) {
		// Adds nothing to the superclass behaviour.
		super.bindTouchListeners(refreshView, webView, view);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// No uids parameter is appended, unlike the subscription tab, so the page is not filtered
		// by account.
		StringBuffer buffer = new StringBuffer();
		buffer.append("http://news.example");
		buffer.append("/reclist.aspx");
		getWebView().loadUrl(buffer.toString());
	}
}
