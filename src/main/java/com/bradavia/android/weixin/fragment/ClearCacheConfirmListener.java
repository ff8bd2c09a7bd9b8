/*
 * Dialog button callback that closes the dialog, clears the settings fragment's cache and then
 * toasts success. The button pressed is not checked.
 */
package com.bradavia.android.weixin.fragment;

import android.content.DialogInterface;

import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.ToastUtils;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
	final SettingFragment fragment;

	ClearCacheConfirmListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.clearCache();
		ToastUtils.show(R.string.hint_clear_cache_success);
	}
}
