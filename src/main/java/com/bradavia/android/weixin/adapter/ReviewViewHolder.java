/*
 * Caches the icon, date, title, subtitle and ellipsizing content views of a single review row.
 */
package com.bradavia.android.weixin.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bradavia.android.weixin.widget.EllipsizingTextView;

class ReviewViewHolder
{
	ImageView iconView;
	TextView dateView;
	TextView titleView;
	TextView subtitleView;
	EllipsizingTextView contentView;
}
