/*
 * Runs on the UI thread to hide the row's time view when the MixedListAdapter was created with
 * showTime false.
 */
package com.bradavia.android.weixin.adapter;

import android.view.View;

class HideTimeUpdater implements Runnable{
	final AccountTimeUpdateTask task;
	
	private final RecommendViewHolder holder;
	HideTimeUpdater(AccountTimeUpdateTask accountTimeUpdateTask, RecommendViewHolder holder) {
		this.task=accountTimeUpdateTask;
		this.holder = holder;
	}
	
	@Override
	public void run() {
		this.holder.timeView.setVisibility(View.GONE);
	}
}
