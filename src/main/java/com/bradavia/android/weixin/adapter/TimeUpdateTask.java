package com.bradavia.android.weixin.adapter;

import android.app.Activity;

import com.bradavia.android.weixin.entity.ListRecommandEntity;
import com.bradavia.android.weixin.helper.WeixinHelper;

/**
 * Formats the entry's add time and shows it in the holder on the UI thread.
 */
class TimeUpdateTask implements Runnable
{
	final MixedListAdapter adapter;
	private final ListRecommandEntity entry;
	private final RecommendViewHolder holder;

	/**
	 * Holds the adapter only to reach its context, which must be an Activity, or the cast in run
	 * throws ClassCastException.
	 */
	TimeUpdateTask(MixedListAdapter adapter, ListRecommandEntity entry, RecommendViewHolder holder)
	{
		this.adapter = adapter;
		this.entry = entry;
		this.holder = holder;
	}

	@Override
	public void run()
	{
		// Formatting runs on whatever thread runs this task; only setting the text is posted to
		// the UI thread, where views may be touched.
		String addTime = WeixinHelper.formatRelativeDate(this.entry.getAddTime());
		((Activity) adapter.context).runOnUiThread(new SetTimeTextTask(this, holder, addTime));
	}
}
