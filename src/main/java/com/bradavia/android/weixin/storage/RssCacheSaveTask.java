/*
 * Stores one MyRssCacheEntity with FinalDb on a background thread. It skips the entity when a row
 * with the same accountID exists, and shows no toast in either case.
 */
package com.bradavia.android.weixin.storage;

import android.app.Activity;
import android.os.Looper;

import com.bradavia.android.weixin.entity.MyRssCacheEntity;
import com.tandy.android.fw2.utils.CheckUtils;

import net.tsz.afinal.FinalDb;

import java.util.List;

/**
 * ClassName: RssCacheSaveTask
 * FileName: RssCacheSaveTask.java
 * Description: 保存本地缓存
 * 保存操作在后台线程中执行
 */
public class RssCacheSaveTask extends Thread 
{
	private FinalDb finalDb;
	private MyRssCacheEntity rssCacheEntity;
	
	private Activity activity;
	
	public RssCacheSaveTask(Activity context, MyRssCacheEntity rssCacheEntity) 
	{
		this.activity = context;
		
		// With a null activity no database is created, and run then returns without saving.
		if(CheckUtils.isNotNull(this.activity))
		{
			finalDb = FinalDb.create(this.activity);
		}
		
		this.rssCacheEntity = rssCacheEntity;
	}

	private boolean isSaved(MyRssCacheEntity rssCacheEntity)
	{
		// The id is formatted with %d and no quotes, so 42 gives accountID = 42.
		String whereString = String.format("accountID = %d", rssCacheEntity.getAccountID());
		List<MyRssCacheEntity> savedItems = finalDb.findAllByWhere(MyRssCacheEntity.class, whereString);
		
		return savedItems.size() > 0;
	}
	
	/**
	 * 线程的主要执行代码
	 */
	@Override
	public void run() 
	{
		Looper.prepare();
		super.run();
		
		if (CheckUtils.isNull(finalDb) || CheckUtils.isEmpty(rssCacheEntity))
		{
			return;
		}
		if (this.isSaved(rssCacheEntity))
		{
			return;
		}
		
		finalDb.save(rssCacheEntity);
	}
}
