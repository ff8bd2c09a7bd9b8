/*
 * Runs on the UI thread to show the formatted last-modify time. AccountTimeUpdateTask uses it when
 * showTime is on and useAddTime is off.
 */
package com.bradavia.android.weixin.adapter;

class LastModifyTimeUpdater implements Runnable{
	final AccountTimeUpdateTask task;
	private final RecommendViewHolder holder;
	private final String				timeText;
	
	LastModifyTimeUpdater(AccountTimeUpdateTask accountTimeUpdateTask, RecommendViewHolder holder,String lastModifyTime) {
		this.task=accountTimeUpdateTask;
		this.holder = holder;
		this.timeText = lastModifyTime;
	}
	
	@Override
	public void run() {
		this.holder.timeView.setText(this.timeText);
	}
}
