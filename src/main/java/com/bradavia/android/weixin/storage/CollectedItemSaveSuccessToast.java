/*
 * A Runnable that CollectedItemSaveTask posts to the UI thread to show the saved hint, using the
 * task's activity as the toast context.
 */
package com.bradavia.android.weixin.storage;

import android.widget.Toast;

import com.bradavia.android.wxzs360.R;

/**
 * ClassName: CollectedItemSaveSuccessToast
 * FileName: CollectedItemSaveSuccessToast.java
 * Description: 收藏条目保存成功
 */
class CollectedItemSaveSuccessToast implements Runnable
{
	final CollectedItemSaveTask task;
	
	CollectedItemSaveSuccessToast(CollectedItemSaveTask task)
	{
		this.task = task;
	}

	@Override
	public void run() 
	{
		Toast.makeText(this.task.activity, R.string.hint_collected_success, Toast.LENGTH_SHORT).show();
	}

}
