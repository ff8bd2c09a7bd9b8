package com.bradavia.android.weixin.fragment;

import android.view.View;

class RssDetailClickListener implements View.OnClickListener {
	final RssDetailFragment fragment;

	RssDetailClickListener(RssDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The subscription is toggled, then the button shows the new state.
		fragment.toggleSubscribe();
		fragment.updateSubscribeButton();
	}
}
