/*
 * Click listener that sends a click to the scan activity's back handling, so the title view works
 * as a back button.
 */
package com.bradavia.android.weixin.activity;

import android.view.View;

class ScanBackListener implements View.OnClickListener {
	final ScanActivity	activity;

	/**
	 * 实例化
	 */
	ScanBackListener(ScanActivity activity) {
		this.activity = activity;
	}

	/*
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
