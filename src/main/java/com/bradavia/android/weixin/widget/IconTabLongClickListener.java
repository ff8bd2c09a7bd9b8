/*
 * Handles a long press on an IconTabView using the tab's content description, set as its text. It
 * uses the indicator's context for the toast.
 */
package com.bradavia.android.weixin.widget;

import android.view.View;
import android.widget.Toast;

class IconTabLongClickListener implements View.OnLongClickListener {
	final IconTabPageIndicator tabs;

	IconTabLongClickListener(IconTabPageIndicator indicator) {
		this.tabs = indicator;
	}

	@Override
	public boolean onLongClick(View tabView) {
		// Shows the tab's content description in a short toast.
		boolean handled = false;
		IconTabView iconTabView = (IconTabView) tabView;
		String text = iconTabView.getContentDescription().toString();
		if (text != null) {
			Toast.makeText(this.tabs.getContext(), text, Toast.LENGTH_SHORT).show();
			handled = true;
		}
		// Returning true consumes the long press, so Android does not also deliver a click for the
		// same press.
		return handled;
	}
}
