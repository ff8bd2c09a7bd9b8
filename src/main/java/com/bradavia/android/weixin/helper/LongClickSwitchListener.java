/*
 * On long press, hides one view and shows another, also hiding the second view's txv_empty and
 * pgb_empty children; TouchSwitchListener reverses exactly these changes.
 */
package com.bradavia.android.weixin.helper;

import android.view.View;

import com.bradavia.android.wxzs360.R;

class LongClickSwitchListener implements View.OnLongClickListener{

	private final View hiddenView;

	private final View shownView;

	LongClickSwitchListener(final View hiddenView, final View shownView) {
		this.hiddenView = hiddenView;
		this.shownView = shownView;
	}

	@Override
	public boolean onLongClick(View v){
		hiddenView.setVisibility(View.GONE);
		shownView.setVisibility(View.VISIBLE);
		shownView.findViewById(R.id.txv_empty).setVisibility(View.GONE);
		shownView.findViewById(R.id.pgb_empty).setVisibility(View.GONE);
		// Returning false leaves the long click unconsumed.
		return false;
	}
}
