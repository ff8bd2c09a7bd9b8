/*
 * Opens the share panel as a bottom dialog sized by the layout's current height and stores it in
 * fragment.moreDialog. The share event is reported on every tap.
 */
package com.bradavia.android.weixin.fragment;

import android.view.View;
import android.widget.FrameLayout;

import com.bradavia.android.weixin.helper.WeixinHelper;

class SharePanelClickListener implements View.OnClickListener {
	private final FrameLayout layout;
	final HistoryDetailFragment fragment;

	SharePanelClickListener(HistoryDetailFragment fragment, FrameLayout layout) {
		this.fragment = fragment;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		int height = layout.getHeight();
		// Before layout the height is 0, and no dialog opens.
		if (height > 0) {
			fragment.moreDialog = fragment.showBottomDialog(height, fragment.createMoreView());
		}
		WeixinHelper.reportEvent("爱看详情_分享动作");
	}
}
