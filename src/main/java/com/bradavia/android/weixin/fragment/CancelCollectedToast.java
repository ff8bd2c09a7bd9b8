/*
 * Shows a short toast with the cancel-collected success text, using the fragment's activity as the
 * context, when run.
 */
package com.bradavia.android.weixin.fragment;

import android.widget.Toast;

import com.bradavia.android.wxzs360.R;

class CancelCollectedToast implements Runnable {
	final HistoryDetailFragment fragment;

	CancelCollectedToast(HistoryDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Toast.makeText(fragment.getSherlockActivity(), R.string.hint_cancel_collected_success,
			Toast.LENGTH_SHORT).show();
	}
}
