/*
 * Handles a tap on an IconTabView by moving the indicator's viewPager to the tab's index. If that
 * page was already current, it reports a reselect to tabReselectedListener when one is set.
 */
package com.bradavia.android.weixin.widget;

import android.view.View;

class IconTabClickListener implements View.OnClickListener {

	final IconTabPageIndicator tabs;

	IconTabClickListener(IconTabPageIndicator indicator) {
		this.tabs = indicator;
	}

	@Override
	public void onClick(View tabView) {
		IconTabView iconTabView = (IconTabView) tabView;
		// Read before setCurrentItem so the comparison sees the page shown before the tap.
		int oldSelected = this.tabs.viewPager.getCurrentItem();
		int newSelected = iconTabView.getIndex();
		this.tabs.viewPager.setCurrentItem(newSelected);
		if ((oldSelected == newSelected) && (this.tabs.tabReselectedListener != null)) {
			this.tabs.tabReselectedListener.onTabReselected(newSelected);
		}
	}
}
