/*
 * Shows subscribed accounts as rows with an avatar, a nickname, the latest article title, a
 * formatted update time, a gold mark and a top or recommended badge. Rows reuse their views
 * through MyRssViewHolder. Each bind attaches a MyRssClickListener that carries the row's entity
 * and opens its detail screen. An empty or missing list gives no rows.
 */
package com.bradavia.android.weixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavia.android.weixin.entity.MyRssEntity;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.weixin.widget.CircleImageView;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * @Tit           :MyRssAdapter
 */
public class MyRssAdapter extends BaseAdapter
{
	private Context context;
	private FinalBitmap imageLoader;
	private List<MyRssEntity> rssList;
	
	
	public MyRssAdapter(Context context,List<MyRssEntity> rssList)
	{
		this.context  = context;
		this.rssList = rssList;
		this.imageLoader = FinalBitmap.create(this.context);
	}

	@Override
	public int getCount()
	{
		// When CheckUtils does not find rssList non-empty, the adapter reports zero rows.
		return CheckUtils.isNotEmpty(rssList)?rssList.size():0;
	}

	@Override
	public Object getItem(int position)
	{
		// With an empty rssList this returns the boxed position instead of an entity; getCount
		// reports zero rows in that case.
		return  CheckUtils.isNotEmpty(rssList)? rssList.get(position):position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		MyRssViewHolder viewHolder = null;
		if(CheckUtils.isNull(convertView))
		{
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_my_rss, null);
			viewHolder= new MyRssViewHolder();
			viewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.imv_account_avater);
			viewHolder.latestHistoryView = (TextView) convertView.findViewById(R.id.txv_latest_history);
			viewHolder.nickNameView = (TextView) convertView.findViewById(R.id.txv_rss_account_nick_name);
			viewHolder.updateTimeView = (TextView) convertView.findViewById(R.id.txv_latest_updata_time);
			viewHolder.goldIconView = (ImageView) convertView.findViewById(R.id.imv_brand_gold);
			viewHolder.recommendOrHotView = (TextView) convertView.findViewById(R.id.txv_recommend_or_hot);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (MyRssViewHolder) convertView.getTag();
		}
		final MyRssEntity rss = (MyRssEntity) getItem(position);
		// Views are bound only for a non-null entry.
		if(CheckUtils.isNotNull(rss))
		{
			imageLoader.display(viewHolder.avatarView, rss.getAvater());
			viewHolder.latestHistoryView.setText(rss.getAcrticlTitle());
			viewHolder.nickNameView.setText(rss.getNickName());
			viewHolder.updateTimeView.setText(WeixinHelper.formatWeixinDate(rss.getLatestTime()));
			// isAuth must be exactly 1 to show the gold mark. Any other value sets it to GONE,
			// which also frees its layout space.
			if(1 == rss.getIsAuth())
			{
				viewHolder.goldIconView.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.goldIconView.setVisibility(View.GONE);
			}
			
			// Top wins over recommended. With isTop 1 and isRecommend 1 the badge reads label_top
			// on ic_sort_one. With isTop 0 and isRecommend 1 it reads label_recommend on
			// ic_sort_two. With neither, the badge is hidden.
			if(1== rss.getIsTop()|| 1== rss.getIsRecommend())
			{
				viewHolder.recommendOrHotView.setVisibility(View.VISIBLE);
				if(1 == rss.getIsTop())
				{
				    viewHolder.recommendOrHotView.setText(this.context.getString(R.string.label_top));
				    viewHolder.recommendOrHotView.setBackgroundResource(R.drawable.ic_sort_one);
				}
				else if(1== rss.getIsRecommend())
				{
					viewHolder.recommendOrHotView.setText(this.context.getString(R.string.label_recommend));
					viewHolder.recommendOrHotView.setBackgroundResource(R.drawable.ic_sort_two);
				}
			}
			else
			{
				viewHolder.recommendOrHotView.setVisibility(View.GONE);
			}
		}
		// A new listener on every bind captures this row's entity; a null entry gets none.
		convertView.setOnClickListener(CheckUtils.isNotNull(rss) ? new MyRssClickListener(this, rss) : null);
		return convertView;
	}
}
