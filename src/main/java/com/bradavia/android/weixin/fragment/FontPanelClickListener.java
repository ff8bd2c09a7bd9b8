/*
 * Opens the font-size panel as a bottom dialog sized from the layout's height, and reports each
 * tap as an event.
 */
package com.bradavia.android.weixin.fragment;

import android.view.View;
import android.widget.FrameLayout;

import com.bradavia.android.weixin.helper.WeixinHelper;

class FontPanelClickListener implements View.OnClickListener {
	private final FrameLayout layout;
	final HistoryDetailFragment fragment;

	FontPanelClickListener(HistoryDetailFragment fragment, FrameLayout layout) {
		this.fragment = fragment;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		int height = layout.getHeight();
		// A height of 0 means the layout isn't measured yet, so no dialog opens.
		if (height > 0) {
			fragment.fontDialog = fragment.showBottomDialog(height, fragment.createFontView());
		}
		WeixinHelper.reportEvent("爱看详情_字体动作");
	}
}
