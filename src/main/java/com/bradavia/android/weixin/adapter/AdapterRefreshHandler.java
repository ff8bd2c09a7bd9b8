/*
 * Handler callback that refreshes an ItemListAdapter: message code 1 calls notifyDataSetChanged
 * and reports the message as handled, while any other code returns false.
 */
package com.bradavia.android.weixin.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * Description   :适配器刷新界面数据Handler
 */
class AdapterRefreshHandler implements Handler.Callback
{
	final ItemListAdapter adapter;
	
	AdapterRefreshHandler(ItemListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		boolean handled = false;
    	switch (msg.what)
		{
    	case 1:
    		adapter.notifyDataSetChanged();
			handled = true;
			break;
		}
		return handled;
	}
}
