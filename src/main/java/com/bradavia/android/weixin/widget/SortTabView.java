/*
 * Builds one tab for SortIconTabPageIndicator as a centred vertical LinearLayout. It shows a label
 * above an indicator icon, and the indicator shows the icon only on the selected tab. The tab
 * stores its page position in index. It limits its width to the owner's tabMaxWidth when that is
 * positive.
 */
package com.bradavia.android.weixin.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavia.android.wxzs360.R;

class SortTabView extends LinearLayout {
	/**
	 * Set by addTab to the page position and read back by SortTabClickListener.
	 */
	int index;
	final SortIconTabPageIndicator owner;
	private ImageView icon;
	private TextView label;

	public SortTabView(SortIconTabPageIndicator indicator, Context context) {
		super(context, null);
		this.owner = indicator;
		this.label = new TextView(context, null, R.attr.vpiTabPageIndicatorStyle);
		this.icon = new ImageView(context, null, R.attr.vpiTabPageIndicatorStyle);
		this.label.setPadding(0, 6, 0, 0);
		// Horizontal padding of 35 px on each side narrows the drawn indicator within the tab.
		this.icon.setPadding(35, 6, 35, 0);
		this.label.setTextColor(getResources().getColor(R.color.white));
		this.icon.setImageResource(R.drawable.ic_tab_indicator);
		this.label.setGravity(Gravity.CENTER);
		setGravity(Gravity.CENTER);
		setOrientation(VERTICAL);
		// Label is added before the icon, so the indicator appears beneath the text.
		addView(this.label);
		addView(this.icon);
		setClickable(true);
	}

	public int getIndex() {
		return this.index;
	}

	public TextView getLabel() {
		return this.label;
	}

	public ImageView getIcon() {
		return this.icon;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With tabMaxWidth 400 and a natural width of 450, the tab measures again at exactly 400.
		// A cap of -1 leaves the natural width.
		if ((this.owner.tabMaxWidth > 0) && (getMeasuredWidth() > this.owner.tabMaxWidth)) {
			super.onMeasure(View.MeasureSpec.makeMeasureSpec(this.owner.tabMaxWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}
}
