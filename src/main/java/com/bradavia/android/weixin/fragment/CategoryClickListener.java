/*
 * Handles a tap on a category button. It sets the fragment's category filter and reloads data with
 * false (no load-more). It then marks the row selected and, if the activity is attached, posts an
 * adapter refresh to the UI thread.
 */
package com.bradavia.android.weixin.fragment;

import android.view.View;

import com.bradavia.android.weixin.entity.RssCategoryEntity;
import com.tandy.android.fw2.utils.CheckUtils;

class CategoryClickListener implements View.OnClickListener {
	private final int position;
	private final RssCategoryEntity entity;
	final CategoryAdapter adapter;

	CategoryClickListener(CategoryAdapter adapter, int position, RssCategoryEntity entity) {
		this.adapter = adapter;
		this.position = position;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		// Row 0 always maps to category id -1 and ignores its entity's cid.
		if (position == 0) {
			adapter.fragment.categoryId = -1;
		} else {
			adapter.fragment.categoryId = entity.getCid();
		}
		adapter.fragment.loadData(false);
		adapter.selectedPosition = position;
		if (CheckUtils.isNotNull(adapter.fragment.getSherlockActivity())) {
			adapter.fragment.getSherlockActivity().runOnUiThread(new CategoryRefreshTask(this));
		}
	}
}
