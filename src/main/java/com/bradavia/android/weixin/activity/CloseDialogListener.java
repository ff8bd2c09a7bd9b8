/*
 * Click listener that dismisses the one dialog it was built with whenever the view it is attached
 * to is clicked.
 */
package com.bradavia.android.weixin.activity;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener {
	final MainFragmentActivity	activity;

	private final Dialog		dialog;

	/**
	 * 实例化
	 */
	CloseDialogListener(MainFragmentActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	/*
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		// No null check here, so the dialog passed to the constructor must not be null.
		dialog.dismiss();
	}
}
