package com.bradavia.android.weixin.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

import com.tandy.android.fw2.utils.CheckUtils;

class ListHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MyRssFragment fragment;

	ListHeightLayoutListener(MyRssFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		// Back-to-top shows only when the list content is taller than the visible list. The
		// isShown check skips a redundant visibility set.
		if (!CheckUtils.isNull(fragment.backToTopView)) {
			if (fragment.rssListView.getListViewHeight() > fragment.rssListView.getMeasuredHeight()) {
				if (!fragment.backToTopView.isShown()) {
					fragment.backToTopView.setVisibility(View.VISIBLE);
				}
			} else {
				fragment.backToTopView.setVisibility(View.GONE);
			}
		}
	}
}
