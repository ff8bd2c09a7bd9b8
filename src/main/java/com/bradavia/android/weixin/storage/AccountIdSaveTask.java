/*
 * Saves an AccountIdEntity with FinalDb on its own thread and reports through toasts posted to the
 * given activity's UI thread. run first rejects a null entity with the error toast. It then skips,
 * with no toast, any entity whose accountId already has a row. Otherwise it saves the entity and
 * posts the success toast.
 */
package com.bradavia.android.weixin.storage;

import android.app.Activity;
import android.os.Looper;

import com.bradavia.android.weixin.app.MainApplication;
import com.bradavia.android.weixin.entity.AccountIdEntity;
import com.tandy.android.fw2.utils.CheckUtils;

import net.tsz.afinal.FinalDb;

import java.util.List;

/**
 * ClassName: AccountIdSaveTask
 * FileName: AccountIdSaveTask.java
 * Description: 收藏公众号任务
 * 1、继承自Thread,是为了达到异步保存到数据库的目的
 */
public class AccountIdSaveTask extends Thread 
{
	Activity activity;
	
	private FinalDb finalDb;
	private AccountIdEntity accountIdEntity;
	
	public AccountIdSaveTask(Activity activity, AccountIdEntity accountIdEntity) 
	{
		this.activity = activity;
		
		this.accountIdEntity = accountIdEntity;
		
        if (CheckUtils.isNull(this.finalDb)) 
        {
            this.finalDb = FinalDb.create(MainApplication.getInstance());
        }
	}
	
	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(Object value)
	{
		// Single quotes are doubled so the value stays inside its quoted SQL literal, for example
		// O'Brien becomes O''Brien. A null value becomes the text null.
		return String.valueOf(value).replace("'", "''");
	}
	
	private boolean isSaved()
	{
		String whereString = String.format("accountId = '%s'", escapeSql(this.accountIdEntity.getAccountId()));
		List<AccountIdEntity> accountIds = this.finalDb.findAllByWhere(AccountIdEntity.class, whereString);
		
		return accountIds.size() > 0;
	}
	
	/**
	 * 线程的主要执行代码
	 */
	@Override
	public void run() 
	{
		// Gives this worker thread its own Looper before any other work runs.
		Looper.prepare();
		super.run();
		
		if (CheckUtils.isNull(this.accountIdEntity))
		{
			if (CheckUtils.isNotNull(this.activity))
			{
				this.activity.runOnUiThread(new AccountIdSaveErrorToast(this));
			}
			
			return;
		}
		
		if (this.isSaved())
		{
			return;
		}
		
		this.finalDb.save(this.accountIdEntity);
		
		// 运行在Activity中，弹出已收藏提示
		if (CheckUtils.isNotNull(this.activity))
		{
			this.activity.runOnUiThread(new AccountIdSaveSuccessToast(this));
		}
	}

}
