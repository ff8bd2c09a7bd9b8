/*
 * Sets the collect button as selected when the given list has entries, and clears that state when
 * the list is empty.
 */
package com.bradavia.android.weixin.fragment;

import java.util.List;

class DetailSelectedStateRunnable implements Runnable {

	final DetailFragment detailFragment;

	private final List items;

	DetailSelectedStateRunnable(DetailFragment detailFragment, List items) {
		this.detailFragment = detailFragment;
		this.items = items;
	}

	@Override
	public void run() {
		this.detailFragment.collectButton.setSelected(com.tandy.android.fw2.utils.CheckUtils.isNotEmpty(this.items));
	}

}
