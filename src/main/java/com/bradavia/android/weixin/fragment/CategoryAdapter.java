/*
 * Turns the fragment's categories list into sliding-menu buttons, one per row. Each row keeps its
 * holder in the view tag and gets a new click listener for its position. The row at
 * selectedPosition is disabled and shown in the selected color. The listener then changes
 * selectedPosition and reloads the fragment's data.
 */
package com.bradavia.android.weixin.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.bradavia.android.weixin.entity.RssCategoryEntity;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;

class CategoryAdapter extends BaseAdapter {
	/**
	 * Row drawn as selected. It starts at 0, the first row, until a category click changes it.
	 */
	int selectedPosition = 0;
	final RssSquareFragment fragment;

	CategoryAdapter(RssSquareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.categories.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;
		if (CheckUtils.isNull(convertView)) {
			holder = new CategoryViewHolder(fragment);
			// The row is inflated with a null parent, so layout params from the list are not
			// applied.
			convertView = LayoutInflater.from(fragment.getSherlockActivity()).inflate(
				R.layout.item_sliding_menu, null);
			holder.button = (Button) convertView.findViewById(R.id.btn_sliding_item);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}
		RssCategoryEntity category = fragment.categories.get(position);
		holder.button.setText(category.getName());
		// A listener is bound on every bind because a recycled view may now show a different
		// position.
		holder.button.setOnClickListener(new CategoryClickListener(this, position, category));
		if (selectedPosition == position) {
			holder.button.setEnabled(false);
			holder.button.setTextColor(fragment.getResources().getColor(R.color.text_tab_selected));
		} else {
			holder.button.setEnabled(true);
			holder.button.setTextColor(fragment.getResources().getColor(
				R.color.text_account_item_small));
		}
		return convertView;
	}
}
