package com.bradavia.android.weixin.fragment;

import com.bradavia.android.weixin.widget.OnLoadListener;

class RssSquareRefreshListener implements OnLoadListener {
	final RssSquareFragment fragment;

	RssSquareRefreshListener(RssSquareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadStart() {
		// Pull-to-refresh loads with true. A category click loads with false.
		fragment.loadRssList(true);
	}

	@Override
	public void onLoadEnd() {
	}
}
