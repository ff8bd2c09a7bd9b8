/*
 * Keeps horizontal swipes inside this ViewPager when it sits in a scrolling parent, by stopping
 * the parent from intercepting touches.
 */
package com.bradavia.android.weixin.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 顶部ViewPage
 */
public class TopViewPager extends ViewPager {

	public TopViewPager(Context context) {
		super(context);
	}

	public TopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 禁止父控件拦截触摸事件
	 * 
	 * @param e
	 *            触摸事件
	 * @return 是否处理事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// Runs for every event, including the first down. The parent therefore never takes over
		// the gesture midway, and a view that is already attached is assumed to have a parent.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(e);
	}
}
