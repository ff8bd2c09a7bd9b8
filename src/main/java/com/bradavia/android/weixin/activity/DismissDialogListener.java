/*
 * Click listener that dismisses the dialog given at construction, and does nothing on click when
 * that dialog is null.
 */
package com.bradavia.android.weixin.activity;

import android.app.Dialog;
import android.view.View;

import com.tandy.android.fw2.utils.CheckUtils;

class DismissDialogListener implements View.OnClickListener {
	final CommonSingleFragmentActivity	activity;

	private final Dialog				dialog;

	/**
	 * 实例化
	 */
	DismissDialogListener(CommonSingleFragmentActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	/*
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Unlike CloseDialogListener, a null dialog is tolerated here, and the click then has no
		// effect.
		if (CheckUtils.isNotNull(dialog)) {
			dialog.dismiss();
		}
	}
}
