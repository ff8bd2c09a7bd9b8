/*
 * Caches a category grid cell's icon and name views; the holder is kept as the cell's tag.
 */
package com.bradavia.android.weixin.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryGridViewHolder
{
	ImageView iconView;
	TextView nameView;
}
