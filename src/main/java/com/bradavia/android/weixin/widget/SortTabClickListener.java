package com.bradavia.android.weixin.widget;

import android.view.View;

/**
 * Handles a tap on a SortTabView by moving the indicator's viewPager to that tab's index. If the
 * page was already current, it reports a reselect to tabReselectedListener when one is set.
 */
class SortTabClickListener implements View.OnClickListener {
	final SortIconTabPageIndicator tabs;

	SortTabClickListener(SortIconTabPageIndicator indicator) {
		this.tabs = indicator;
	}

	@Override
	public void onClick(View tabView) {
		SortTabView sortTabView = (SortTabView) tabView;
		// Taken before the pager changes, so a tap on the current tab is seen as a reselect.
		int oldSelected = this.tabs.viewPager.getCurrentItem();
		int newSelected = sortTabView.getIndex();
		this.tabs.viewPager.setCurrentItem(newSelected);
		if ((oldSelected == newSelected) && (this.tabs.tabReselectedListener != null)) {
			this.tabs.tabReselectedListener.onTabReselected(newSelected);
		}
	}
}
