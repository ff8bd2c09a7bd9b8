/*
 * Holds one square row's subviews; only subscribeButton is public, and the rest can be reached
 * only from within this package.
 */
package com.bradavia.android.weixin.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavia.android.weixin.widget.CircleImageView;

public class SquareViewHolder {
	CircleImageView avatar;
	TextView nickName;
	TextView rssNum;
	ImageView authBadge;
	TextView tagText;

	public ImageButton subscribeButton;
}
