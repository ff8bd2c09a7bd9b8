/*
 * Handles a tap on a discovery grid cell: it reports an event named after the cell's label plus
 * "_Find", then opens that cell's screen.
 */
package com.bradavia.android.weixin.adapter;

import android.app.Activity;
import android.view.View;

import com.bradavia.android.weixin.activity.ScanActivity;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.tandy.android.fw2.utils.DeviceHelper;

class FindClickListener implements View.OnClickListener
{
	final FindGridAdapter adapter;
	private final int position;

	FindClickListener(FindGridAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		WeixinHelper.reportEvent(adapter.labels[position].concat("_Find"));
		// The entry at position 2 in classNames is ScanActivity, so that cell is started as an
		// activity through DeviceHelper. This requires adapter.context to be an Activity. Every
		// other position goes to startSingleFragment.
		if(2!= position)
		{
			WeixinHelper.startSingleFragment(adapter.classNames[position]);
		}
		else
		{
			DeviceHelper.startActivity((Activity) adapter.context,ScanActivity.class);
		}
	}
}
