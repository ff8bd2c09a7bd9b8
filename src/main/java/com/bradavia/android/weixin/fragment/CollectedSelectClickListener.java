/*
 * Starts deleting the selected collected items, but only while the fragment has an activity. With
 * no adapter or an empty selection it shows a hint. Otherwise it opens a confirm dialog with the
 * selected count and stores it in fragment.dialog, so the delete listener can dismiss it.
 */
package com.bradavia.android.weixin.fragment;

import android.view.View;

import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.ToastUtils;

class CollectedSelectClickListener implements View.OnClickListener {
	final AccountCollectedListFragment fragment;

	CollectedSelectClickListener(AccountCollectedListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (!CheckUtils.isNull(fragment.getSherlockActivity())) {
			if (CheckUtils.isNull(fragment.adapter) || CheckUtils.isEmpty(fragment.adapter.getSelectedPositions())) {
				ToastUtils.show(R.string.hint_without_selected);
			} else {
				fragment.dialog = WeixinHelper.showDeleteConfirmDialog(fragment.getSherlockActivity(),
					fragment.adapter.getSelectedPositions().size(), fragment.deleteClickListener);
			}
		}
	}
}
