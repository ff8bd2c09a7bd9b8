/*
 * Click listener for leaving the help screen. On first run it opens the main activity and clears
 * the first-run flag; otherwise it only finishes the help activity.
 */
package com.bradavia.android.weixin.activity;

import android.view.View;

import com.tandy.android.fw2.utils.DeviceHelper;

class FinishHelpListener implements View.OnClickListener {
	final HelpActivity	activity;

	/**
	 * 实例化
	 */
	FinishHelpListener(HelpActivity activity) {
		this.activity = activity;
	}

	/*
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		boolean firstRun = DeviceHelper.isFirstRun();
		if (firstRun) {
			DeviceHelper.startActivity(activity, MainFragmentActivity.class, true);
			// The flag is cleared after the main activity is started, so later help visits take
			// the finish branch instead.
			DeviceHelper.setFirstRun(false);
		} else {
			activity.finish();
		}
	}
}
