/*
 * Caches the child views of one account row, so AccountListAdapter can bind a recycled row without
 * repeating the findViewById lookups.
 */
package com.bradavia.android.weixin.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavia.android.weixin.widget.CircleImageView;

/**
 * <b>功能描述：</b>公众号数据项布局ViewHolder<br>
 */
class AccountViewHolder {
	CircleImageView avatar;
	Button followButton;
	TextView nameView;
	ImageView goldBadgeView;
	TextView followNumView;
	TextView oneReviewView;
	TextView addTimeView;
	TextView sortView;
}
