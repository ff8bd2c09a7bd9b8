/*
 * When run, it ends the refresh and puts the footer back to its more state, both on the list
 * passed in; it holds nothing but that list.
 */
package com.bradavia.android.weixin.widget;

/**
 * 在UI线程中执行的列表动作
 */
class LoadMoreCompleteRunnable implements Runnable {
	/**
	 * PullToRefreshListView
	 */
	final PullToRefreshListView list;

	/**
	 * 构建
	 * 
	 * @param pullToRefreshListView
	 *            所属列表
	 */
	LoadMoreCompleteRunnable(PullToRefreshListView pullToRefreshListView) {
		list = pullToRefreshListView;
	}

	/**
	 * 执行动作
	 */
	@Override
	public void run() {
		// As RefreshCompleteRunnable, and the footer turns back from "loading" to "more" once
		// appended rows are in.
		list.onRefreshComplete();
		list.showFooterMore();
	}
}
