/*
 * Keeps the five child views of one collected-account row so the adapter can look them up once per
 * inflated row.
 */
package com.bradavia.android.weixin.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.bradavia.android.weixin.widget.CircleImageView;

/**
 * Caches one collected-account row's child views, kept in the row's tag.
 */
class AccountCollectViewHolder
{
	CheckBox checkBox;
	CircleImageView avatarView;
	TextView nameView;
	TextView followCountView;
	TextView reviewView;
}
