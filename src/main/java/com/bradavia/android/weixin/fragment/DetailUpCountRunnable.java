/*
 * Reads the fragment's count at run time and writes text straight into upCountView, so it must run
 * on the UI thread after that view exists.
 */
package com.bradavia.android.weixin.fragment;

import com.bradavia.android.wxzs360.R;

/**
 * Shows supportCount on the up label, plus one when increment is set; supportCount itself is never changed
 * here.
 */
class DetailUpCountRunnable implements Runnable {

	final DetailFragment detailFragment;

	private final boolean increment;

	DetailUpCountRunnable(DetailFragment detailFragment, boolean increment) {
		this.detailFragment = detailFragment;
		this.increment = increment;
	}

	@Override
	public void run() {
		// Read when run, not when built, so a change to supportCount before running is shown.
		int count = this.detailFragment.supportCount;
		if (this.increment) {
			count += 1;
		}
		// Counts of 1000 or more show label_999 instead; e.g. 999 with increment gives 1000 and
		// shows that label.
		if (count >= 1000) {
			this.detailFragment.upCountView.setText(R.string.label_999);
		} else {
			this.detailFragment.upCountView.setText(String.valueOf(count));
		}
	}
}
