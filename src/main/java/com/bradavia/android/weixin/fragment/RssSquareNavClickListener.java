/*
 * Any tap opens RssSquareFragment through the helper's single-fragment launcher, identified by
 * class name.
 */
package com.bradavia.android.weixin.fragment;

import android.view.View;

import com.bradavia.android.weixin.helper.WeixinHelper;

class RssSquareNavClickListener implements View.OnClickListener {
	final MyRssFragment fragment;

	RssSquareNavClickListener(MyRssFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		WeixinHelper.startSingleFragment(RssSquareFragment.class.getName());
	}
}
