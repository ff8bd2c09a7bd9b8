/*
 * Wraps a call to requestLayout on the owning list in a Runnable, so the request can be posted
 * rather than made immediately.
 */
package com.bradavia.android.weixin.widget;

/**
 * 请求HorizontalListView重新布局
 */
class HorizontalListLayoutRunnable implements Runnable {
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
	HorizontalListLayoutRunnable(HorizontalListView parent) {
		list = parent;
	}

	/**
	 * 重新执行onLayout
	 */
	@Override
	public void run() {
		list.requestLayout();
	}
}
