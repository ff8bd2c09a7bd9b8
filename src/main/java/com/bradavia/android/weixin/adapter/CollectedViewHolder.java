/*
 * Holds a saved-item row's title view and check box; the holder is kept as the row's tag.
 */
package com.bradavia.android.weixin.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class CollectedViewHolder
{
	TextView titleView;
	CheckBox checkBox;
}
