/*
 * Keeps a reference to its list and, when run, only tells the list that the refresh has finished;
 * other code handles the footer state.
 */
package com.bradavia.android.weixin.widget;

/**
 * 在UI线程中执行的列表动作
 */
class RefreshCompleteRunnable implements Runnable {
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
	RefreshCompleteRunnable(PullToRefreshListView pullToRefreshListView) {
		list = pullToRefreshListView;
	}

	/**
	 * 执行的动作
	 */
	@Override
	public void run() {
		// As LoadMoreCompleteRunnable but leaves the footer as it is; each instance can be posted on
		// its own.
		list.onRefreshComplete();
	}
}
