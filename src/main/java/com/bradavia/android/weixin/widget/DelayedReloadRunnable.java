package com.bradavia.android.weixin.widget;

/**
 * 在UI线程中执行的列表动作
 */
class DelayedReloadRunnable implements Runnable {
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
	DelayedReloadRunnable(PullToRefreshListView pullToRefreshListView) {
		list = pullToRefreshListView;
	}

	/**
	 * 执行动作
	 */
	@Override
	public void run() {
		// Same body as ReloadRunnable; a separate instance can be posted and removed independently
		// of it.
		list.onRefreshComplete();
	}
}
