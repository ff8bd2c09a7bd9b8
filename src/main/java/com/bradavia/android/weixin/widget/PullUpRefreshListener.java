/*
 * Requests the next page whenever the pull-to-refresh library reports that the list's last item
 * has become visible, by calling loadMore on the owning list.
 */
package com.bradavia.android.weixin.widget;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 列表最后一项可见时的回调
 */
class PullUpRefreshListener implements PullToRefreshBase.OnLastItemVisibleListener {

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
	PullUpRefreshListener(PullToRefreshListView pullToRefreshListView) {
		list = pullToRefreshListView;
	}

	/**
	 * 最后一项可见
	 */
	@Override
	public void onLastItemVisible() {
		this.list.loadMore();
	}

}
