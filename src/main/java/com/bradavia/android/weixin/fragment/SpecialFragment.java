/*
 * Detail web page whose URL and push flag come from the fragment arguments. It loads that URL into
 * the web view once the activity exists and uses SpecialWebViewClient for page handling. Pressing
 * home finishes the host, first opening the main activity when the page came from a push. The
 * first two menu items are hidden.
 */
package com.bradavia.android.weixin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebViewClient;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bradavia.android.weixin.BaseWebFragment;
import com.bradavia.android.weixin.activity.MainFragmentActivity;
import com.bradavia.android.weixin.app.MainApplication;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;

public class SpecialFragment extends BaseWebFragment {
	/**
	 * The URL read from KEY_LOAD_URL; it becomes an empty string when the argument is absent.
	 */
	String loadUrl;
	/**
	 * Set from KEY_IS_FROM_PUSH, false by default. It decides what the home button does.
	 */
	private boolean fromPush;
	
	@Override
	public String getTitle() {
		return MainApplication.getInstance().getString(R.string.title_special);
	}

	@Override
	public int getIconResId() {
		return 0;
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	protected WebViewClient createWebViewClient() {
		// The client is given this fragment, the activity, the content view and the refresh view.
		return new SpecialWebViewClient(this, getSherlockActivity(), getContentView(), getRefreshView());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		if (CheckUtils.isNotNull(bundle)) {
			loadUrl = bundle.getString("KEY_LOAD_URL");
			fromPush = bundle.getBoolean("KEY_IS_FROM_PUSH", false);
			// A missing URL is replaced with an empty string, so loadUrl is never passed null.
			if (CheckUtils.isNull(loadUrl)) {
				loadUrl = "";
			}
			getSherlockActivity().getSupportActionBar().setTitle(R.string.title_detail);
			// The URL is loaded only when the base class has created a web view.
			if (CheckUtils.isNotNull(getWebView())) {
				getWebView().loadUrl(loadUrl);		
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// A page opened from a push first starts MainFragmentActivity, so that finishing this
			// host leads to the main screen.
			if (fromPush) {
				startActivity(new Intent(getSherlockActivity(), MainFragmentActivity.class));
			}
			getSherlockActivity().finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The menu must hold at least two items here, or getItem throws.
		menu.getItem(0).setVisible(false);
		menu.getItem(1).setVisible(false);
	}
	
}
