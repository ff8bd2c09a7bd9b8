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
		// The add-more footer shows only when the list content is taller than the visible list; the
		// pinned add-more bar always shows. The isShown check skips a redundant visibility set.
		if (!CheckUtils.isNull(fragment.addMoreFooter)) {
			if (fragment.listView.getListViewHeight() > fragment.listView.getMeasuredHeight()) {
				if (!fragment.addMoreFooter.isShown()) {
					fragment.addMoreFooter.setVisibility(View.VISIBLE);
				}
			} else {
				fragment.addMoreFooter.setVisibility(View.GONE);
			}
		}
	}
}
