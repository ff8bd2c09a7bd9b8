/*
 * Caches a subscription row's avatar, text, gold-mark and badge views, kept as the row's tag so
 * that recycled rows skip findViewById.
 */
package com.bradavia.android.weixin.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bradavia.android.weixin.widget.CircleImageView;

class MyRssViewHolder
{
	CircleImageView avatarView;
	TextView nickNameView;
	TextView latestHistoryView;
	TextView updateTimeView;
	ImageView goldIconView;
	TextView recommendOrHotView;
}
