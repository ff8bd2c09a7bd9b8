/*
 * Posted to the UI thread so the adapter redraws and the newly selected row shows disabled.
 */
package com.bradavia.android.weixin.fragment;

class CategoryRefreshTask implements Runnable {
	final CategoryClickListener clickListener;

	CategoryRefreshTask(CategoryClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		clickListener.adapter.notifyDataSetChanged();
	}
}
