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
		// The pinned add-more bar shows only when the list content is taller than the visible list. The
		// isShown check skips a redundant visibility set.
		if (!CheckUtils.isNull(fragment.addMoreLayout)) {
			if (fragment.listView.getListViewHeight() > fragment.listView.getMeasuredHeight()) {
				if (!fragment.addMoreLayout.isShown()) {
					fragment.addMoreLayout.setVisibility(View.VISIBLE);
				}
			} else {
				fragment.addMoreLayout.setVisibility(View.GONE);
			}
		}
	}
}
