/*
 * Dialog button handler whose only action is to dismiss the dialog that was clicked.
 */
package com.bradavia.android.weixin.helper;

import android.content.DialogInterface;

/**
 * 点击后关闭对话框的监听器
 */
class DismissClickListener implements DialogInterface.OnClickListener {
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
