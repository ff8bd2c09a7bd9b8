package com.bradavia.android.weixin.fragment;

import android.view.View;

class RssDetailClickListener implements View.OnClickListener {
	final RssDetailFragment fragment;

	RssDetailClickListener(RssDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// State is cleared before the content reloads.
		fragment.clearState();
		fragment.loadContent();
	}
}
