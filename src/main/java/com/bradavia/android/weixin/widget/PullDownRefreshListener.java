package com.bradavia.android.weixin.widget;

import android.annotation.SuppressLint;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉开始刷新回调
 */
class PullDownRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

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
	PullDownRefreshListener(PullToRefreshListView pullToRefreshListView) {
		list = pullToRefreshListView;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	@SuppressLint("NewApi")
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The refresh gesture gets only onReload; onLoadMore is never called from here.
		this.list.onRefreshListener.onReload();
	}

}
