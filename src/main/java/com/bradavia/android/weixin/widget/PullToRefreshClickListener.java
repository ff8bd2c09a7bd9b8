/*
 * Lets a click on any view it is attached to request the next page, calling loadMore on the owning
 * PullToRefreshListView.
 */
package com.bradavia.android.weixin.widget;

import android.view.View;

/**
 * PullToRefreshListView中的点击监听
 */
class PullToRefreshClickListener implements View.OnClickListener {

	/**
	 * PullToRefreshListView
	 */
	final PullToRefreshListView list;

	/**
	 * 构造函数
	 * 
	 * @param pullToRefreshListView
	 *            所属列表
	 */
	PullToRefreshClickListener(PullToRefreshListView pullToRefreshListView) {
		list = pullToRefreshListView;
	}

	/**
	 * 点击时
	 */
	@Override
	public void onClick(View view) {
		list.loadMore();
	}

}
