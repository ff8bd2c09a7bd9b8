/*
 * Fills the discovery grid with fixed cells, each a label and an icon, and wires each cell to
 * FindClickListener. The cells are driven by three arrays read by position: labels from the finds
 * string-array resource, iconResIds, and classNames. FindClickListener reads labels, classNames
 * and context through package access.
 */
package com.bradavia.android.weixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavia.android.weixin.activity.ScanActivity;
import com.bradavia.android.weixin.fragment.AbountMeFragment;
import com.bradavia.android.weixin.fragment.AskApplyFragment;
import com.bradavia.android.weixin.fragment.CollectedContainerFragment;
import com.bradavia.android.weixin.fragment.FeedBackFragment;
import com.bradavia.android.weixin.fragment.SettingFragment;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.DeviceHelper;
import com.tandy.android.fw2.utils.CheckUtils;

/**
 * @Tit           :FindGridAdapter
 * @Description :发现页适配器	
 */
public class FindGridAdapter extends BaseAdapter
{
	Context context;
	private int gridWidth;
	String[] labels;
	/**
	 * Its length of six is the cell count. labels and classNames must line up with it index by
	 * index, and FindClickListener treats index 2 specially.
	 */
	private int[] iconResIds = 
	{
		R.drawable.ic_find_ask,
		R.drawable.ic_find_collected,
		R.drawable.ic_find_scan,
		R.drawable.ic_find_setting,
		R.drawable.ic_find_feed_back,
		R.drawable.ic_find_about_me
	};
	
	/**
	 * Names the screen each cell opens; index 2 is an activity and is launched separately from the
	 * others.
	 */
	String[] classNames = 
	{
		  AskApplyFragment.class.getName(),
		  CollectedContainerFragment.class.getName(),
		  ScanActivity.class.getName(),
		  SettingFragment.class.getName(),
		  FeedBackFragment.class.getName(),
		  AbountMeFragment.class.getName()
	};
	
	
	public FindGridAdapter(Context context)
	{
		this.context = context;
		this.labels = this.context.getResources().getStringArray(R.array.finds);
		// The full screen width, so each cell is a third of it tall; 720 / 3 gives 240 pixels.
		this.gridWidth = DeviceHelper.getScreenWidth();
	}

	@Override
	public int getCount()
	{
		return iconResIds.length;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the boxed position, because these cells have no entity behind them.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		FindViewHolder viewHolder = null;
		if(CheckUtils.isNull(convertView))
		{
			viewHolder = new FindViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grd_find, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,this.gridWidth/3));
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.txv_item_find);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.imv_item_find);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (FindViewHolder) convertView.getTag();
		}
		// Text and icon are set only when labels has an entry for this position; otherwise the
		// cell keeps what it showed before.
		if(CheckUtils.isNotEmpty(labels) && labels.length>position)
		{
			viewHolder.nameView.setText(labels[position]);
			viewHolder.iconView.setImageResource(iconResIds[position]);
		}
		convertView.setOnClickListener(new FindClickListener(this, position));
		return convertView;
	}
}
