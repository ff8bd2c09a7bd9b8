/*
 * Writes an already formatted time into a RecommendViewHolder's timeView. TimeUpdateTask formats
 * the date and passes this task to runOnUiThread.
 */
package com.bradavia.android.weixin.adapter;

class SetTimeTextTask implements Runnable
{
	final TimeUpdateTask task;
	private final String time;
	private final RecommendViewHolder holder;

	SetTimeTextTask(TimeUpdateTask task, RecommendViewHolder holder, String time)
	{
		this.task = task;
		this.holder = holder;
		this.time = time;
	}

	@Override
	public void run()
	{
		holder.timeView.setText(time);
	}
}
