/*
 * A Runnable that AccountIdSaveTask posts to the UI thread to show the saved hint, using the
 * task's activity as the toast context.
 */
package com.bradavia.android.weixin.storage;

import android.widget.Toast;

import com.bradavia.android.wxzs360.R;

/**
 * ClassName: AccountIdSaveSuccessToast
 * FileName: AccountIdSaveSuccessToast.java
 * Description: 收藏公众号成功的Toast
 */
class AccountIdSaveSuccessToast implements Runnable
{
	final AccountIdSaveTask task;
	
	AccountIdSaveSuccessToast(AccountIdSaveTask task) 
	{
		this.task = task;
	}

	@Override
	public void run() 
	{
		Toast.makeText(this.task.activity, R.string.hint_collected_success, Toast.LENGTH_SHORT).show();
	}

}
