/*
 * Web tab that uses the news title and tab icon and, once its view exists, loads the history-rank
 * page with ranktype 1 into the web view supplied by BaseWebFragment.
 */
package com.bradavia.android.weixin.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradavia.android.weixin.BaseWebFragment;
import com.bradavia.android.weixin.app.MainApplication;
import com.bradavia.android.wxzs360.R;

public class SortRectToadyFragment extends BaseWebFragment {

	@Override
	public String getTitle() {
		return MainApplication.getInstance().getString(R.string.title_top_news);
	}

	@Override
	public int getIconResId() {
		return R.drawable.btn_tab_ic_news;
	}

	@Override
	public String getPageName() {
		return MainApplication.getInstance().getString(R.string.pager_title_rec_today);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The page loads only after super.onViewCreated has run, because the web view comes from
		// the base class; this tab and SortRectTotalFragment differ only in ranktype and page
		// name.
		getWebView().loadUrl("http://api.example".concat("/HistoryRank.aspx").concat("?ranktype=1"));
	}
}
