/*
 * Applies a size picked in the font panel. It closes the panel dialog, runs the page's matching
 * script in the web view and records the size in fragment.fontSize.
 */
package com.bradavia.android.weixin.fragment;

import android.view.View;

import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;

class FontSizeClickListener implements View.OnClickListener {
	final HistoryDetailFragment fragment;

	FontSizeClickListener(HistoryDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (CheckUtils.isNotNull(fragment.fontDialog) && fragment.fontDialog.isShowing()) {
			fragment.fontDialog.dismiss();
			fragment.fontDialog = null;
		}
		if (!CheckUtils.isNull(fragment.getWebView())) {
			switch (v.getId()) {
				case R.id.btn_normal_font:
					fragment.getWebView().loadUrl("javascript:bindFunMid()");
					// The size codes are 0 small, 1 normal and 2 large. Each is set only after its
					// script is requested; an unknown id changes nothing.
					fragment.fontSize = 1;
					break;
				case R.id.btn_large_font:
					fragment.getWebView().loadUrl("javascript:bindFunBig()");
					fragment.fontSize = 2;
					break;
				case R.id.btn_small_font:
					fragment.getWebView().loadUrl("javascript:bindFunSml()");
					fragment.fontSize = 0;
					break;
			}
		}
	}
}
