/*
 * Keeps a category row's button so a recycled view needs no new findViewById.
 */
package com.bradavia.android.weixin.fragment;

import android.widget.Button;

class CategoryViewHolder {
	final RssSquareFragment fragment;
	Button button;

	CategoryViewHolder(RssSquareFragment fragment) {
		this.fragment = fragment;
	}
}
