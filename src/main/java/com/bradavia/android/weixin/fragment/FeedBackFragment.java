/*
 * Shows the feedback web page in the base WebView with one extra request header built by
 * RequestParams.buildParams, and finishes the host activity when home is pressed.
 */
package com.bradavia.android.weixin.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bradavia.android.weixin.BaseWebFragment;
import com.bradavia.android.weixin.helper.RequestParams;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <ul type="square">
 * <li>类描述：反馈Fragment</li>
 * </ul>
 * 
 */
public class FeedBackFragment extends BaseWebFragment {
	/**
	 * Kept from onAttach so that home can finish the host even when getSherlockActivity returns
	 * null.
	 */
	private Activity activity;

	@Override
	public String getTitle() {
		return this.getString(R.string.title_feed_back);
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
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (CheckUtils.isNotNull(activity)) {
			this.activity = activity;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The activity stored in onAttach is tried first, then getSherlockActivity; if both
			// are null nothing finishes.
			if (CheckUtils.isNotNull(activity)) {
				activity.finish();
			} else if (CheckUtils.isNotNull(getSherlockActivity())){
				getSherlockActivity().finish();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Requires the menu to hold at least two items, since getItem has no guard here.
		menu.getItem(0).setVisible(false);
		menu.getItem(1).setVisible(false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getSherlockActivity().getSupportActionBar().setTitle(getTitle());
		// 加载数据
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("User-Agent1", RequestParams.buildParams(0));
		if (CheckUtils.isNotNull(getWebView())) {
			getWebView().loadUrl("http://feedback.example/FeedBackNew.aspx",
					extraHeaders);
		}
	}
}
