/*
 * Builds one tab for the icon page indicator as a centred vertical LinearLayout, with an ImageView
 * above a white TextView. The owning indicator fills in the icon and label through the getters.
 * The tab keeps its page position in index. Measuring obeys the owner's maxTabWidth cap.
 */
package com.bradavia.android.weixin.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavia.android.wxzs360.R;

class IconTabView extends LinearLayout {
	/**
	 * Page position of this tab, assigned by the owner after construction; the click listener
	 * reads it through getIndex.
	 */
	int index;
	final IconTabPageIndicator owner;
	private ImageView icon;
	private TextView label;

	public IconTabView(IconTabPageIndicator indicator, Context context) {
		super(context, null);
		this.owner = indicator;
		this.label = new TextView(context, null, R.attr.vpiTabPageIndicatorStyle);
		this.icon = new ImageView(context, null, R.attr.vpiTabPageIndicatorStyle);
		this.label.setPadding(0, 0, 0, 0);
		// Only the icon gets top padding, 8 px, since the padding values are raw pixels.
		this.icon.setPadding(0, 8, 0, 0);
		this.label.setTextColor(getResources().getColor(R.color.white));
		this.label.setGravity(Gravity.CENTER);
		setGravity(Gravity.CENTER);
		setOrientation(VERTICAL);
		addView(this.icon);
		addView(this.label);
		setClickable(true);
	}

	public int getIndex() {
		return this.index;
	}

	public ImageView getIcon() {
		return this.icon;
	}

	public TextView getLabel() {
		return this.label;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// When the cap is positive and the first pass is wider, the tab measures again at exactly
		// the cap. With a cap of 300 and a natural width of 360, the tab ends at 300. A cap of
		// zero or less leaves the natural width.
		if ((this.owner.maxTabWidth > 0) && (getMeasuredWidth() > this.owner.maxTabWidth)) {
			super.onMeasure(View.MeasureSpec.makeMeasureSpec(this.owner.maxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}
}
