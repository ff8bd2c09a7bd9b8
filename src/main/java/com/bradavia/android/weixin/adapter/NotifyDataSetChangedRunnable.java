/*
 * Calls notifyDataSetChanged on the wrapped ItemListAdapter when run, so a refresh can be handed
 * to any code that executes Runnables.
 */
package com.bradavia.android.weixin.adapter;

/**
 * Description   :适配器刷新界面数据
 */
class NotifyDataSetChangedRunnable implements Runnable
{
    final ItemListAdapter adapter;
    
	NotifyDataSetChangedRunnable(ItemListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void run()
	{
		this.adapter.notifyDataSetChanged();
	}
}
