/*
 * Lists category names as plain text rows and builds a new TextView on every getView call instead
 * of reusing convertView.
 */
package com.bradavia.android.weixin.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradavia.android.weixin.entity.CategoryItemEntity;

import java.util.List;

/**
 * @Tit           :CategoryListAdapter
 * @Description :目录分类适配器	
 */
public class CategoryListAdapter extends BaseAdapter
{
	private Context context;
	private List<CategoryItemEntity> categories;
	
	public CategoryListAdapter(Context context,List<CategoryItemEntity> categories)
	{
		this.context= context;
		this.categories = categories;
	}
	
	@Override
	public int getCount()
	{
		return categories.size();
	}

	@Override
	public Object getItem(int position)
	{
		return categories.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Because convertView is ignored, no text or state carries over from a recycled row.
		TextView item = new TextView(this.context);
		// Sizes are given in dp, scaled by screen density and truncated to int. At density 1.5 the
		// minimum height is 60 pixels and the left padding is 6.
		item.setMinimumHeight((int) (40.0F * context.getResources().getDisplayMetrics().density));
		item.setPadding((int) (4.0F * context.getResources().getDisplayMetrics().density), 0, 0, 0);
		item.setGravity(Gravity.CENTER_VERTICAL);
		item.setText(categories.get(position).getCategoryName());
		return item;
	}
}
