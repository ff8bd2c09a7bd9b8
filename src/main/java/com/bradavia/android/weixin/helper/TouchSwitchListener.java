/*
 * Restores the views swapped by LongClickSwitchListener when the finger lifts or the gesture is
 * cancelled.
 */
package com.bradavia.android.weixin.helper;

import android.view.MotionEvent;
import android.view.View;

import com.bradavia.android.wxzs360.R;

class TouchSwitchListener implements View.OnTouchListener {

	private final View hiddenView;

	private final View shownView;

	TouchSwitchListener(final View hiddenView, final View shownView) {
		this.hiddenView = hiddenView;
		this.shownView = shownView;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	     // Other actions, such as ACTION_DOWN and ACTION_MOVE, are ignored.
	     switch (event.getAction()){
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:
	        	hiddenView.setVisibility(View.VISIBLE);
	        	shownView.findViewById(R.id.txv_empty).setVisibility(View.VISIBLE);
	        	shownView.findViewById(R.id.pgb_empty).setVisibility(View.VISIBLE);
	        	shownView.setVisibility(View.GONE);
	        break;
	       }
	      // Returning false lets the view keep handling the touch itself, and its long-click
	      // detection depends on that.
	      return false;
	}
}
