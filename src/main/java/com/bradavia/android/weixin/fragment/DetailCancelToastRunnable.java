/*
 * When run, shows the hint_cancel_collected_success string as a short toast, using the detail
 * fragment's activity as its context.
 */
package com.bradavia.android.weixin.fragment;

import android.widget.Toast;

import com.bradavia.android.wxzs360.R;

class DetailCancelToastRunnable implements Runnable {

	final DetailFragment detailFragment;

	DetailCancelToastRunnable(DetailFragment detailFragment) {
		this.detailFragment = detailFragment;
	}

	@Override
	public void run() {
		Toast.makeText(this.detailFragment.getSherlockActivity(), R.string.hint_cancel_collected_success,
				Toast.LENGTH_SHORT).show();
	}
}
