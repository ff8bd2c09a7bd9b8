/*
 * Page listener for the main pager. On each selection it rebuilds the options menu, reports a page
 * view for the tab, and sets the action bar title from the current fragment. When there is no
 * current fragment, it logs an error and uses the default title string instead.
 */
package com.bradavia.android.weixin.activity;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.util.Log;

import com.bradavia.android.weixin.BaseFragment;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;

class MainPageChangeListener extends SimpleOnPageChangeListener {
	final MainFragmentActivity	activity;

	/**
	 * 实例化
	 */
	MainPageChangeListener(MainFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 分页选择统计
	 */
	private void trackTabSelected(int position) {
		// Only positions 0 to 3 have a label; any other position reports no page view.
		switch (position) {
		case 0:
			WeixinHelper.reportPageView("栏目_爱看");
			break;
		case 1:
			WeixinHelper.reportPageView("栏目_微号");
			break;
		case 2:
			WeixinHelper.reportPageView("栏目_频道");
			break;
		case 3:
			WeixinHelper.reportPageView("栏目_发现");
			break;
		}
	}

	/*
	 * @see android.support.v4.view.ViewPager.SimpleOnPageChangeListener#onPageSelected(int)
	 */
	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		activity.supportInvalidateOptionsMenu();
		trackTabSelected(position);
		BaseFragment currentFragment = activity.getCurrentFragment();
		// A null fragment would make getTitle throw, so the fixed title resource is used instead.
		if (CheckUtils.isNull(currentFragment)) {
			Log.e(MainFragmentActivity.TAG, "onPageSelected currentFragment is NULL");
			activity.getSupportActionBar().setTitle(R.string.title_top);
		} else {
			activity.getSupportActionBar().setTitle(currentFragment.getTitle());
		}
	}
}
