/*
 * Formats a special's add time as a relative date on the worker thread started by bindSpecialItem.
 * It then posts a SpecialInfoUpdater to the UI thread, which requires the adapter context to be an
 * Activity for the cast.
 */
package com.bradavia.android.weixin.adapter;

import android.app.Activity;

import com.bradavia.android.weixin.entity.SpecialItemEntity;
import com.bradavia.android.weixin.helper.WeixinHelper;

class SpecialTimeUpdateTask implements Runnable{

	final MixedListAdapter adapter;
	private final ReviewViewHolder		holder;
	
	private final SpecialItemEntity specialItem;

	SpecialTimeUpdateTask(MixedListAdapter adapter, SpecialItemEntity itemObj,
			ReviewViewHolder holder) {
		this.adapter=adapter;
		this.specialItem = itemObj;
		this.holder = holder;
	}

	public void run() {
		String addTime = WeixinHelper.formatRelativeDate(specialItem.getAddTime());
		((Activity) adapter.context).runOnUiThread(new SpecialInfoUpdater(this,holder,addTime,specialItem));
	}
}
