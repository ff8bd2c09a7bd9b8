/*
 * Supplies a list or grid with one button per search tag from a caller-owned list. Each button
 * shows the tag name and gets one of five background drawables, picked at random. Every row gets
 * the same height, which the constructor computes once from the screen width. Views are recycled
 * through a SearchTagViewHolder kept in each view's tag.
 */
package com.bradavia.android.weixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.bradavia.android.weixin.entity.SearchTagItemEntity;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.DeviceHelper;

import java.util.List;
import java.util.Random;

public class SearchTagAdapter extends BaseAdapter {

	private Context context;
	private List<SearchTagItemEntity> tags;
	private int itemHeight;

	public SearchTagAdapter(Context context, List<SearchTagItemEntity> tags) {
		this.context = context;
		this.tags = tags;
		// The multiplication comes before the division so integer truncation happens only once: a
		// 1080 px screen with a 128 px margin gives 952 * 5 / 48 = 99 px.
		this.itemHeight = (DeviceHelper.getScreenWidth() - this.context.getResources().getDimensionPixelSize(R.dimen.margin_64)) * 5 / 48;
	}

	@Override
	public int getCount() {
		return this.tags.size();
	}

	@Override
	public Object getItem(int position) {
		return this.tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int[] tagBackgrounds = new int[] { R.drawable.ic_search_tag_1, R.drawable.ic_search_tag_2, R.drawable.ic_search_tag_3,
			R.drawable.ic_search_tag_4, R.drawable.ic_search_tag_5, };

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchTagViewHolder holdView = null;
		if (CheckUtils.isNull(convertView)) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_search_tag, null);
			holdView = new SearchTagViewHolder();
			holdView.tagButton = (Button) convertView.findViewById(R.id.btn_search_tag);
			convertView.setTag(holdView);
		} else {
			holdView = (SearchTagViewHolder) convertView.getTag();
		}
		SearchTagItemEntity entity = tags.get(position);
		if (CheckUtils.isNotNull(entity)) {
			holdView.tagButton.setText(entity.getTagName());
			Random random = new Random();
			// A new random index is drawn on every bind, so the same tag can show a different
			// background each time its row is redrawn.
			holdView.tagButton.setBackgroundResource(tagBackgrounds[random.nextInt(tagBackgrounds.length)]);
		}
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.itemHeight);
		convertView.setLayoutParams(params);
		return convertView;
	}

}
