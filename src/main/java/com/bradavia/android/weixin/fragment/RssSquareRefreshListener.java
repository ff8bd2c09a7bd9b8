package com.bradavia.android.weixin.fragment;

import com.bradavia.android.weixin.widget.LoadStateListener;

class RssSquareRefreshListener implements LoadStateListener {
	final RssSquareFragment fragment;

	RssSquareRefreshListener(RssSquareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		// Load-more (the list's last item) loads with true. A category click loads with false.
		fragment.loadData(true);
	}

	@Override
	public void onReload() {
	}
}
