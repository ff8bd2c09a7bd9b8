/*
 * Forwards every touch event on the attached view to the owning list's gestureDetector. It returns
 * the detector's verdict, so the view consumes exactly the events the detector handles.
 */
package com.bradavia.android.weixin.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * HorizontalListView中Touch的监听.
 */
class HorizontalListTouchListener implements View.OnTouchListener {

	/**
	 * HorizontalListView
	 */
	final HorizontalListView list;

	/**
	 * 构造函数.
	 * 
	 * @param parent
	 *            所属的HorizontalListView
	 */
	HorizontalListTouchListener(HorizontalListView parent) {
		list = parent;
	}

	/**
	 * 用于识别手势的监听
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return list.gestureDetector.onTouchEvent(event);
	}
}
