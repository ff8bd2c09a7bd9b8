/*
 * Pairs an image button with its text label so they travel as one object.
 */
package com.bradavia.android.weixin.fragment;

import android.widget.ImageButton;
import android.widget.TextView;

class ButtonLabelHolder {

	ImageButton button;

	TextView label;

	public ButtonLabelHolder(ImageButton button, TextView label) {
		this.button = button;
		this.label = label;
	}
}
