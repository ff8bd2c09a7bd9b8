/*
 * Caches a discovery cell's name and icon views; the holder is kept as the cell's tag.
 */
package com.bradavia.android.weixin.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FindViewHolder
{
	TextView nameView;
	ImageView iconView;
}
