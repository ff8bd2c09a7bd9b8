/*
 * Pairs a toolbar image button with its text label so both can be updated together.
 */
package com.bradavia.android.weixin.fragment;

import android.widget.ImageButton;
import android.widget.TextView;

class ToolbarHolder {
	ImageButton button;
	TextView textView;

	public ToolbarHolder(ImageButton button, TextView textView) {
		this.button = button;
		this.textView = textView;
	}
}
