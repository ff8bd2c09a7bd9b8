package com.bradavia.android.weixin.fragment;

import android.view.View;

import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;

/**
 * Delete button: asks for confirmation before selected bookmarks are removed.
 */
class CollectedDeleteButtonClickListener implements View.OnClickListener {

	final CollectedListFragment collectedListFragment;

	CollectedDeleteButtonClickListener(CollectedListFragment collectedListFragment) {
		this.collectedListFragment = collectedListFragment;
	}

	@Override
	public void onClick(View view) {
		if (!com.tandy.android.fw2.utils.CheckUtils.isNull(this.collectedListFragment.getSherlockActivity())) {
			// With no adapter or an empty selection only a hint toast appears; otherwise the
			// dialog shows the selected count and is kept in dialog so the confirm handler
			// can close it.
			if (com.tandy.android.fw2.utils.CheckUtils.isNull(this.collectedListFragment.adapter)
					|| com.tandy.android.fw2.utils.CheckUtils.isEmpty(this.collectedListFragment.adapter.getSelectedPositions())) {
				com.tandy.android.fw2.utils.ToastUtils.show(R.string.hint_without_selected);
			} else {
				this.collectedListFragment.dialog = WeixinHelper.showDeleteConfirmDialog(
						this.collectedListFragment.getSherlockActivity(), this.collectedListFragment.adapter
						.getSelectedPositions().size(),
						this.collectedListFragment.deleteClickListener);
			}
		}
	}
}
