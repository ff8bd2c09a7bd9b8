/*
 * Provides the ListView used inside PullToRefreshListView on Gingerbread and later, where
 * overScrollBy exists. It lets the platform apply each overscroll as usual. It then passes the
 * same deltas to the pull-to-refresh library's OverscrollHelper, so over-scrolling at the list's
 * edges can also drive the surrounding pull-to-refresh view.
 */
package com.bradavia.android.weixin.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.OverscrollHelper;

/**
 * 支持OverScroll的ListView
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
final class OverScrollListView extends PullToRefreshListView.InternalListView {
	/**
	 * PullToRefreshListView
	 */
	final PullToRefreshListView list;

	/**
	 * 构建
	 * 
	 * @param pullToRefreshListView
	 *            所属列表
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性集
	 */
	public OverScrollListView(PullToRefreshListView pullToRefreshListView, Context context, AttributeSet attrs) {
		// InternalListView is an inner class of PullToRefreshListView, so its constructor must be
		// given the enclosing instance through this qualified super call.
		pullToRefreshListView.super(context, attrs);
		list = pullToRefreshListView;
	}

	/**
	 * OverScroll手势滚动的相关处理
	 */
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
			int maxOverScrollY, boolean isTouchEvent) {
		boolean overScrolled = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
				isTouchEvent);
		// Runs after the platform's handling; the result returned to callers stays the platform's
		// own overScrolled value.
		OverscrollHelper.overScrollBy(list, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
		return overScrolled;
	}
}
