package com.bradavia.android.weixin.widget;

import android.view.View;
import android.widget.Toast;

/**
 * Handles a long press on a SortTabView with a short toast of the tab's content description, which
 * addTab sets to the page title.
 */
class SortTabLongClickListener implements View.OnLongClickListener {
	final SortIconTabPageIndicator tabs;

	SortTabLongClickListener(SortIconTabPageIndicator indicator) {
		this.tabs = indicator;
	}

	@Override
	public boolean onLongClick(View tabView) {
		boolean handled = false;
		SortTabView sortTabView = (SortTabView) tabView;
		String text = sortTabView.getContentDescription().toString();
		if (text != null) {
			Toast.makeText(this.tabs.getContext(), text, Toast.LENGTH_SHORT).show();
			handled = true;
		}
		// A true result consumes the long press, so no click is delivered for the same press.
		return handled;
	}
}
