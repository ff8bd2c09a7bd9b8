/*
 * Caches the views of a recommended-account row; SetTimeTextTask writes the formatted time into
 * its timeView.
 */
package com.bradavia.android.weixin.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavia.android.weixin.widget.CircleImageView;

class RecommendViewHolder
{
	CircleImageView avatarView;
	TextView timeView;
	Button actionButton;
	TextView categoryView;
	TextView followCountView;
	TextView nameView;
	TextView reviewView;
	ImageView goldIconView;
}
