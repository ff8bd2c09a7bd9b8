/*
 * A Runnable that AccountIdSaveTask posts to the UI thread to show the save-failed hint, using the
 * task's activity as the toast context.
 */
package com.bradavia.android.weixin.storage;

import android.widget.Toast;

import com.bradavia.android.wxzs360.R;

/**
 * ClassName: AccountIdSaveErrorToast
 * FileName: AccountIdSaveErrorToast.java
 * Description: 收藏公众号错误的Toast
 */
class AccountIdSaveErrorToast implements Runnable 
{
	final AccountIdSaveTask task;
	
	AccountIdSaveErrorToast(AccountIdSaveTask task) 
	{
		this.task = task;
	}

	@Override
	public void run() 
	{
		Toast.makeText(this.task.activity, R.string.hint_collected_error, Toast.LENGTH_SHORT).show();
	}

}
