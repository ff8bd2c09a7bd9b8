/*
 * Opens the URL of the tapped saved item in a web screen backed by HistoryDetailFragment. The
 * position indexes collectedItems directly, so that list must follow the adapter's order; a null
 * entry is ignored.
 */
package com.bradavia.android.weixin.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bradavia.android.weixin.entity.CollectedItemEntity;
import com.bradavia.android.weixin.helper.WeixinHelper;

class CollectedListItemClickListener implements AdapterView.OnItemClickListener {

	final CollectedListFragment collectedListFragment;

	CollectedListItemClickListener(CollectedListFragment collectedListFragment) {
		this.collectedListFragment = collectedListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
		CollectedItemEntity item = this.collectedListFragment.collectedItems.get(position);
		if (com.tandy.android.fw2.utils.CheckUtils.isNotNull(item)) {
			WeixinHelper.startWebFragment(item.getUrl(), HistoryDetailFragment.class.getName());
		}
	}

}
