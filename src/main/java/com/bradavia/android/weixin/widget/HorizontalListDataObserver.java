/*
 * Keeps a HorizontalListView in step with its adapter's data. A change marks the list's data as
 * changed and schedules a redraw and a new layout. Invalidation resets the list instead. Both
 * clear any pressed child and hasNotifiedRunningLowOnData first.
 */
package com.bradavia.android.weixin.widget;

import android.database.DataSetObserver;

/**
 * HorizontalListView中相关改变的监听.
 */
class HorizontalListDataObserver extends DataSetObserver {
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
	HorizontalListDataObserver(HorizontalListView parent) {
		list = parent;
	}

	/**
	 * 列表数据改变时
	 */
	@Override
	public void onChanged() {
		list.dataChanged = true;
		list.hasNotifiedRunningLowOnData = false;

		list.unpressTouchedChild();
		list.invalidate();
		list.requestLayout();
	}

	/**
	 * 列表数据被废除
	 */
	@Override
	public void onInvalidated() {
		list.hasNotifiedRunningLowOnData = false;

		list.unpressTouchedChild();
		// Unlike onChanged, dataChanged is not set here; reset is called on the list instead.
		list.reset();
		list.invalidate();
		list.requestLayout();

	}
}
