/*
 * Every constructor funnels into the three-argument one, which adds end ellipsizing only when no
 * ellipsize value came from XML or a style.
 */
package com.bradavia.android.weixin.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that ends text too long for its lines with an ellipsis, unless the layout sets
 * another ellipsize mode.
 */
public class EllipsizingTextView extends TextView {

	public EllipsizingTextView(Context context) {
		this(context, null);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs) {
		// Passing textViewStyle keeps the default TextView look for views built from code or XML.
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (getEllipsize() == null) {
			setEllipsize(TextUtils.TruncateAt.END);
		}
	}
}
