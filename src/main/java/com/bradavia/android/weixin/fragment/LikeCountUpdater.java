package com.bradavia.android.weixin.fragment;

import com.bradavia.android.wxzs360.R;

class LikeCountUpdater implements Runnable {
	private final boolean liked;
	final HistoryDetailFragment fragment;

	LikeCountUpdater(HistoryDetailFragment fragment, boolean liked) {
		this.fragment = fragment;
		this.liked = liked;
	}

	@Override
	public void run() {
		// A liked count is one above supportCount. Any total of 1000 or more shows label_999, e.g. 999
		// plus a like gives 1000.
		int count = fragment.supportCount;
		if (liked) {
			count++;
		}
		if (count >= 1000) {
			fragment.upTextView.setText(R.string.label_999);
		} else {
			fragment.upTextView.setText(String.valueOf(count));
		}
	}
}
