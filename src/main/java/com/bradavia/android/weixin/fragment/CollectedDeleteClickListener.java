/*
 * Runs when a button in the delete-confirm dialog is clicked. Every button closes the dialog. The
 * sure button also removes the selected collected accounts from the fragment's list and the
 * database, clears the selection and refreshes the list.
 */
package com.bradavia.android.weixin.fragment;

import android.database.SQLException;
import android.view.View;

import com.bradavia.android.weixin.entity.AccountIdEntity;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.ToastUtils;

import net.tsz.afinal.FinalDb;

import java.util.ArrayList;
import java.util.List;

class CollectedDeleteClickListener implements View.OnClickListener {
	final AccountCollectedListFragment fragment;

	CollectedDeleteClickListener(AccountCollectedListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// The reference is nulled so a later selection opens a fresh dialog.
		if (CheckUtils.isNotNull(fragment.dialog) && fragment.dialog.isShowing()) {
			fragment.dialog.dismiss();
			fragment.dialog = null;
		}
		switch (view.getId()) {
			case R.id.btn_dialog_sure:
				try {
					// All entities are read before any removal, because removing rows would shift
					// the positions still being looked up.
					List<AccountIdEntity> entities = new ArrayList<AccountIdEntity>();
					for (int i = 0; i < fragment.adapter.getSelectedPositions().size(); i++) {
						AccountIdEntity entity = (AccountIdEntity) fragment.adapter.getItem(fragment.adapter
							.getSelectedPositions().get(i));
						if (CheckUtils.isNotNull(entity)) {
							entities.add(entity);
						}
					}
					FinalDb db = FinalDb.create(fragment.getSherlockActivity());
					if (CheckUtils.isNotEmpty(entities)) {
						for (int i = 0; i < entities.size(); i++) {
							fragment.entities.remove(entities.get(i));
							db.delete(entities.get(i));
						}
					}
					// The selection is cleared after deleting, so old positions can't point at
					// rows that have shifted.
					fragment.adapter.getSelectedPositions().clear();
					fragment.adapter.notifyDataSetChanged();
					ToastUtils.show(R.string.hint_cancel_collected_success);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				break;
		}
	}
}
