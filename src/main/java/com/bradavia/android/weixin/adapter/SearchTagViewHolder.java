/*
 * Caches the tag button so recycled rows skip a fresh view lookup.
 */
package com.bradavia.android.weixin.adapter;

import android.widget.Button;

class SearchTagViewHolder {
	Button	tagButton;
}
