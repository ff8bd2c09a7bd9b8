/*
 * Runs on the UI thread to fill a special row's date line. It formats the
 * special_account_list_item string with the relative time from SpecialTimeUpdateTask, the editor
 * and the reader count, and reaches the context through the task's adapter.
 */
package com.bradavia.android.weixin.adapter;

import com.bradavia.android.weixin.entity.SpecialItemEntity;
import com.bradavia.android.wxzs360.R;

class SpecialInfoUpdater implements Runnable{
	final SpecialTimeUpdateTask task;
	private final ReviewViewHolder holder;
	private final String				timeText;
	private final SpecialItemEntity specialItem;
	
	SpecialInfoUpdater(SpecialTimeUpdateTask specialTimeUpdateTask, ReviewViewHolder holder,String timeText,SpecialItemEntity itemObj) {
		this.task=specialTimeUpdateTask;
		this.holder = holder;
		this.timeText = timeText;
		this.specialItem = itemObj;
	}
	
	@Override
	public void run() {
		holder.dateView.setText(task.adapter.context.getString(R.string.special_account_list_item,
				timeText, specialItem.getEditorBy(),
				specialItem.getReaderNum()));
	}
}
