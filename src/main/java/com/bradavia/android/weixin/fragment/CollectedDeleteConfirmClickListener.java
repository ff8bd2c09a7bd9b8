/*
 * Handles the buttons of the delete-confirmation dialog. Every click first dismisses and clears
 * the fragment's dialog, and only btn_dialog_sure goes on to delete. Each selected position in the
 * adapter is mapped to its entry in collectedItems; those entities are deleted from the FinalDb
 * store and removed from the list. The selection is then cleared and the adapter refreshed.
 */
package com.bradavia.android.weixin.fragment;

import android.database.SQLException;
import android.view.View;

import com.bradavia.android.weixin.entity.CollectedItemEntity;
import com.bradavia.android.wxzs360.R;

import java.util.ArrayList;
import java.util.List;

class CollectedDeleteConfirmClickListener implements View.OnClickListener {

	final CollectedListFragment collectedListFragment;

	CollectedDeleteConfirmClickListener(CollectedListFragment collectedListFragment) {
		this.collectedListFragment = collectedListFragment;
	}

	@Override
	public void onClick(View view) {
		if (com.tandy.android.fw2.utils.CheckUtils.isNotNull(this.collectedListFragment.dialog)
				&& this.collectedListFragment.dialog.isShowing()) {
			this.collectedListFragment.dialog.dismiss();
			// Clearing dialog means the delete button creates a fresh dialog next time.
			this.collectedListFragment.dialog = null;
		}
		switch (view.getId()) {
			case R.id.btn_dialog_sure:
				List<CollectedItemEntity> deleteItemEntity = null;
				net.tsz.afinal.FinalDb db = null;
				CollectedItemEntity item = null;
				try {
					// Entities are collected before any removal because removing from
					// collectedItems shifts indices. For example, with positions 1 and 3 selected
					// out of five items, removing index 1 first would move the old item 3 to index
					// 2.
					deleteItemEntity = new ArrayList<CollectedItemEntity>();
					for(int i = 0 ,size=this.collectedListFragment.adapter.getSelectedPositions().size();i < size; i++) {
						item = this.collectedListFragment.collectedItems
								.get(this.collectedListFragment.adapter.getSelectedPositions().get(i));
						if(com.tandy.android.fw2.utils.CheckUtils.isNotNull(item)) {
							deleteItemEntity.add(item);
						}
					}
					db = net.tsz.afinal.FinalDb.create(this.collectedListFragment.getSherlockActivity());
					if (com.tandy.android.fw2.utils.CheckUtils.isNotEmpty(deleteItemEntity)) {
						for (int i = 0; i < deleteItemEntity.size() ; i++) {
							db.delete(deleteItemEntity.get(i));
							this.collectedListFragment.collectedItems.remove(deleteItemEntity.get(i));
						}
					}
					this.collectedListFragment.adapter.getSelectedPositions().clear();
					this.collectedListFragment.adapter.notifyDataSetChanged();
					com.tandy.android.fw2.utils.ToastUtils.show(R.string.hint_cancel_collected_success);
				} catch (SQLException e) {
					e.printStackTrace();
				} 
				break;
			default:
				break;
		}
	}

}
