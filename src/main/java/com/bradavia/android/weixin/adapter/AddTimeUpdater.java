/*
 * Runs on the UI thread to put the formatted add time into the row's time view.
 * AccountTimeUpdateTask creates it after formatting the time on a worker thread.
 */
package com.bradavia.android.weixin.adapter;

class AddTimeUpdater implements Runnable{
	final AccountTimeUpdateTask task;
	private final RecommendViewHolder holder;
	private final String				timeText;

	AddTimeUpdater(AccountTimeUpdateTask accountTimeUpdateTask, RecommendViewHolder holder,String addTime) {
		this.task=accountTimeUpdateTask;
		this.holder = holder;
		this.timeText = addTime;
	}
	
	@Override
	public void run() {
		this.holder.timeView.setText(this.timeText);
	}
}
