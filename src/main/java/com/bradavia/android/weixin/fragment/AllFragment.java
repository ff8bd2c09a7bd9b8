/*
 * Tab page that loads the channel listing from the configured API base URL into the web view
 * supplied by BaseWebFragment, with a localized title, page name and tab icon. It keeps a typed
 * reference to its host activity from onAttach, reports a statistics event when search is chosen,
 * and hides the first options-menu item each time the menu is prepared.
 */
package com.bradavia.android.weixin.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bradavia.android.weixin.BaseWebFragment;
import com.bradavia.android.weixin.activity.MainFragmentActivity;
import com.bradavia.android.weixin.app.MainApplication;
import com.bradavia.android.weixin.config.ApiConfig;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.tandy.android.fw2.utils.CheckUtils;

/**
 * 全部
 */
public class AllFragment extends BaseWebFragment {

	/**
	 * Set in onAttach, and only when the attaching activity passes CheckUtils.isNotNull.
	 */
	private MainFragmentActivity activity;

	/** ActionBar 标题 */
	@Override
	public String getTitle() {
		return MainApplication.getInstance().getString(R.string.title_all);
	}

	/**
	 * Adds nothing to the inherited touch handling; it only delegates.
	 */
	@Override
	protected void bindTouchListeners(PullToRefreshWebView pullToRefreshWebView, WebView webView, View view) {
		super.bindTouchListeners(pullToRefreshWebView, webView, view);
	}

	@Override
	public int getIconResId() {
		return R.drawable.btn_tab_ic_all;
	}

	@Override
	public String getPageName() {
		return MainApplication.getInstance().getString(R.string.pager_title_all);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		/** 获取WebView */
		WebView webView = getWebView();
		if (CheckUtils.isNotNull(webView)) {
			// The page is loaded only after the activity exists and only when the base class has
			// produced a web view; the path is appended to baseUrl as is.
			webView.loadUrl(ApiConfig.baseUrl.concat("/Channel.aspx"));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (CheckUtils.isNotNull(activity)) {
			// The cast throws ClassCastException if the host is any other activity type.
			this.activity = (MainFragmentActivity) activity;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case R.id.action_search:
			// The event is only reported; falling through to super lets the base class handle the
			// item as well.
			WeixinHelper.reportEvent("CATEGORY_SEARCH_CLICK");
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Index 0 is the first item of the menu built by the base class; getItem throws if that
		// menu is empty.
		menu.getItem(0).setVisible(false);
	}
}
