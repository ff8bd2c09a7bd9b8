/*
 * Saves a CollectedItemEntity with FinalDb on its own thread. run returns quietly for a null item,
 * or when a row already has both the same title and the same url. Two items with the same title
 * but different urls are therefore both saved. Only a new save posts the success toast to the
 * activity's UI thread.
 */
package com.bradavia.android.weixin.storage;

import android.app.Activity;
import android.os.Looper;

import com.bradavia.android.weixin.app.MainApplication;
import com.bradavia.android.weixin.entity.CollectedItemEntity;
import com.tandy.android.fw2.utils.CheckUtils;

import net.tsz.afinal.FinalDb;

import java.util.List;

/**
 * ClassName: CollectedItemSaveTask
 * FileName: CollectedItemSaveTask.java
 * Description: 收藏条目保存任务
 * 1、继承自Thread,是为了达到异步保存到数据库的目的
 */
public class CollectedItemSaveTask extends Thread 
{
	Activity activity;

	private FinalDb finalDb;
	private CollectedItemEntity collectedItem;

	public CollectedItemSaveTask(Activity activity, CollectedItemEntity collectedItem) 
	{
		this.activity = activity;

		this.collectedItem = collectedItem;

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
		return String.valueOf(value).replace("'", "''");
	}
	
	private boolean isSaved()
	{
		// For example, the title It's with url x gives title = 'It''s' AND url = 'x'.
		String whereString = String.format("title = '%s' AND url = '%s'", 
			   escapeSql(this.collectedItem.getTitle()), 
			   escapeSql(this.collectedItem.getUrl()));
		
		List<CollectedItemEntity> savedItems = this.finalDb.findAllByWhere(CollectedItemEntity.class, whereString);
		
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
		
		if (CheckUtils.isNull(this.collectedItem))
		{
			return;
		}
		
		if (this.isSaved())
		{
			return;
		}
		
		this.finalDb.save(this.collectedItem);
		
		// 运行在Activity中，弹出已收藏提示
		if (CheckUtils.isNotNull(this.activity))
		{
			this.activity.runOnUiThread(new CollectedItemSaveSuccessToast(this));
		}
	}

}
