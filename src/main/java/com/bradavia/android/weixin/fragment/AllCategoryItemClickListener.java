/*
 * Opens the sub-category screen when a cell of the category grid is tapped. It takes the
 * fragment's singleActivity if set, otherwise getSherlockActivity(), then reads the
 * CategoryItemEntity at the tapped position from the grid adapter. From that item it starts
 * CommonSingleFragmentActivity with SubCategoryFragment's class name and a bundle holding the
 * category name as title and the category id. Nothing happens when no activity or no item is
 * found.
 */
package com.bradavia.android.weixin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bradavia.android.weixin.activity.CommonSingleFragmentActivity;
import com.bradavia.android.weixin.entity.CategoryItemEntity;
import com.bradavia.android.weixin.helper.WeixinHelper;

class AllCategoryItemClickListener implements AdapterView.OnItemClickListener {

	final AllCategoryFragment allCategoryFragment;

	AllCategoryItemClickListener(AllCategoryFragment allCategoryFragment) {
		this.allCategoryFragment = allCategoryFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SherlockFragmentActivity activity = null;
		CategoryItemEntity categoryItem = null;
		Intent subIntent = null;
		Bundle subArguments = null;
		// The activity serves only as the Context for setClass; the intent is started through the
		// fragment itself.
		if (com.tandy.android.fw2.utils.CheckUtils.isNotNull(this.allCategoryFragment.singleActivity)) {
			activity = this.allCategoryFragment.singleActivity;
		} else {
			if (com.tandy.android.fw2.utils.CheckUtils.isNotNull(this.allCategoryFragment.getSherlockActivity())) {
				activity = this.allCategoryFragment.getSherlockActivity();
			}
		}
		if (!com.tandy.android.fw2.utils.CheckUtils.isNull(activity)) {
			categoryItem = (CategoryItemEntity) this.allCategoryFragment.gridView.getAdapter().getItem(position);
			if (com.tandy.android.fw2.utils.CheckUtils.isNotNull(categoryItem)) {
				// The event name is the category name with "_New" appended, so a category named
				// "Music" reports "Music_New".
				WeixinHelper.reportEvent(categoryItem.getCategoryName().concat("_New"));
				subArguments = new Bundle();
				subArguments.putString("KEY_FRAGMENT_TITLE", categoryItem.getCategoryName());
				subArguments.putInt("KEY_CATEGORY_ID", categoryItem.getId());
				subIntent = new Intent();
				subIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				subIntent.setClass(activity, CommonSingleFragmentActivity.class);
				subIntent.putExtra("KEY_FRAGMENT_NAME", SubCategoryFragment.class.getName());
				subIntent.putExtra("KEY_FRAGMENT_ARGUMENTS", subArguments);
				this.allCategoryFragment.startActivity(subIntent);
			}
		}
	}

}
