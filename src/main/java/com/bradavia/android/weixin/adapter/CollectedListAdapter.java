/*
 * Binds saved items to rows that show a title and a check box, and records the checked rows as
 * positions in selectedPositions. CollectedCheckChangeListener writes that list, and getView reads
 * it to restore each box on recycled rows.
 */
package com.bradavia.android.weixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bradavia.android.weixin.entity.CollectedItemEntity;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Tit           :CollectedListAdapter
 * @Description :收藏列表适配器	
 */
public class CollectedListAdapter extends BaseAdapter
{
	private Context context;
	private List<CollectedItemEntity> collecteds;
	/**
	 * Row indices into collecteds, shared package-private with the listener. An index refers to
	 * whatever item sits there now, so reordering or removing items changes what a stored position
	 * means.
	 */
	List<Integer> selectedPositions = new ArrayList<Integer>();
	
	public CollectedListAdapter(Context context,List<CollectedItemEntity> collecteds)
	{
		this.context= context;
		this.collecteds = collecteds;
	}
	
	/**
	 * Hands out the live list, so the caller reads the current selection directly, and its edits
	 * show in rows bound afterwards.
	 */
	public List<Integer> getSelectedPositions()
	{
		return selectedPositions;
	}

	@Override
	public int getCount()
	{
		return collecteds.size();
	}

	@Override
	public Object getItem(int position)
	{
		return collecteds.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CollectedViewHolder viewHolder = null;
		if(CheckUtils.isNull(convertView))
		{
			viewHolder = new CollectedViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_collected_list, null);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.txv_collected_title);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.chb_collected_selected);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (CollectedViewHolder) convertView.getTag();
		}
		final CollectedItemEntity collected = collecteds.get(position);
		// A null or empty title clears the text a recycled row showed.
		if(CheckUtils.isNotEmpty(collected.getTitle()))
		{
			viewHolder.titleView.setText(collected.getTitle());
		}
		else
		{
			viewHolder.titleView.setText("");
		}
		// a recycled view still carries the listener of its previous position
		viewHolder.checkBox.setOnCheckedChangeListener(null);
		if(!CheckUtils.isEmpty(selectedPositions) && selectedPositions.contains(position))
		{
			viewHolder.checkBox.setChecked(true);
		}
		else
		{
			viewHolder.checkBox.setChecked(false);
		}
		// Set only after setChecked, so restoring the state does not itself add or remove a
		// position.
		viewHolder.checkBox.setOnCheckedChangeListener(new CollectedCheckChangeListener(this, position));
		return convertView;
	}
	
	
}
