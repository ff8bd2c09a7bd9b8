/*
 * Uses the same centring as the icon indicator's runnable, applied to SortIconTabPageIndicator,
 * and clears its pending scroll afterwards.
 */
package com.bradavia.android.weixin.widget;

import android.view.View;

/**
 * Scrolls the sort tab strip so that the given tab is centred, then clears the indicator's
 * pending scroll.
 */
class TabScrollRunnable implements Runnable {

	final SortIconTabPageIndicator indicator;
	final View tabView;

	TabScrollRunnable(SortIconTabPageIndicator indicator, View tabView) {
		this.indicator = indicator;
		this.tabView = tabView;
	}

	@Override
	public void run() {
		// For example, a tab at left 120 that is 80 wide, in an indicator 360 wide, gives 120 -
		// 140 = -20.
		final int scrollPos = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
		indicator.smoothScrollTo(scrollPos, 0);
		indicator.scrollRunnable = null;
	}
}
