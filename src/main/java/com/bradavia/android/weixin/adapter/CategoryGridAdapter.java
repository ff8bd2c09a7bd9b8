/*
 * Shows categories in a grid of cells that each hold a name and an icon. A cell's icon is loaded
 * from the entity's icon URL through FinalBitmap. When the entity has no icon, the bundled
 * drawable at the same position in categoryIcons is used instead. The cell height is fixed from
 * the screen width at construction, and an optional color string on the entity tints the name.
 */
package com.bradavia.android.weixin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavia.android.weixin.entity.CategoryItemEntity;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.DeviceHelper;
import com.tandy.android.fw2.utils.CheckUtils;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * @Tit           :CategoryGridAdapter
 * @Description :目录分类Grid适配器	
 */
public class CategoryGridAdapter extends BaseAdapter
{
	private Context context;
	private FinalBitmap imageLoader;
	private List<CategoryItemEntity> categories;
	private int gridWidth;
	/**
	 * Fallback icons by position, with nine entries, used only for positions 0 to 8 whose entity
	 * icon is null.
	 */
	private int[] categoryIcons = 
	{
		R.drawable.ic_category_media,
		R.drawable.ic_category_life,
		R.drawable.ic_category_enjoy,
		R.drawable.ic_category_famous,
		R.drawable.ic_category_travel,
		R.drawable.ic_category_news,
		R.drawable.ic_category_sport,
		R.drawable.ic_category_business,
		R.drawable.ic_category_more
	};
		
	public CategoryGridAdapter(Context context,List<CategoryItemEntity> categories)
	{
		this.context= context;
		this.categories = categories;
		this.imageLoader =FinalBitmap.create(this.context);
		this.imageLoader.configCompressFormat(Bitmap.CompressFormat.PNG);
		// Screen width minus 50, used for the cell height; a screen 1080 pixels wide gives 1030.
		this.gridWidth = DeviceHelper.getScreenWidth() - 50;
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
		CategoryGridViewHolder viewHolder = null;
		if(CheckUtils.isNull(convertView))
		{
			viewHolder = new CategoryGridViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_grd_category, null);
			// Each cell is a third of gridWidth tall; 1030 / 3 gives 343 pixels, because integer
			// division drops the remainder.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,this.gridWidth/3));
			viewHolder.iconView=(ImageView) convertView.findViewById(R.id.imv_category_icon);
			viewHolder.nameView=(TextView) convertView.findViewById(R.id.txv_category_name);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (CategoryGridViewHolder) convertView.getTag();
		}
		CategoryItemEntity category = categories.get(position);
		viewHolder.nameView.setText(category.getCategoryName());
		if(CheckUtils.isNull(category.getIcon()) && position<categoryIcons.length)
		{
			// Clearing the image keeps a picture loaded into a recycled cell from covering the
			// bundled background. The else branch clears the background for the same reason.
			viewHolder.iconView.setImageDrawable(null);
			viewHolder.iconView.setBackgroundResource(this.categoryIcons[position]);
		}
		else
		{
			viewHolder.iconView.setBackgroundResource(0);
			this.imageLoader.display(viewHolder.iconView, category.getIcon());
		}
		if(CheckUtils.isNotEmpty(category.getTextColor()))
		{
			try
			{
				viewHolder.nameView.setTextColor(Color.parseColor(category.getTextColor()));
			}
			catch(Exception e)
			{
				// Color.parseColor throws IllegalArgumentException on a string it cannot read, and
				// the name then falls back to the text_category resource color. An empty color
				// string leaves the name's color unchanged.
				viewHolder.nameView.setTextColor(this.context.getResources().getColor(R.color.text_category));
			}
		}
		return convertView;
	}
}
