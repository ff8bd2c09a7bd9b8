/*
 * Follows an account from the button on a MixedListAdapter row. It appends the user_name resource,
 * formatted with the user name, to the account's weixin URL, passes that to
 * WeixinHelper.followWeixinAccount, and then posts the guid under "addgzs".
 */
package com.bradavia.android.weixin.adapter;

import android.view.View;

import com.bradavia.android.weixin.entity.AccountItemEntity;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;

/**
 * <b>功能描述：</b>点击一键关注<br>
 */
class MixedFollowClickListener implements View.OnClickListener {
	private final AccountItemEntity accountItem;
	final MixedListAdapter	adapter;

	MixedFollowClickListener(MixedListAdapter mixedListAdapter,AccountItemEntity accountItem) {
		this.adapter=mixedListAdapter;
		this.accountItem = accountItem;
	}

	@Override
	public void onClick(View v) {
		WeixinHelper.followWeixinAccount(adapter.context, accountItem.getWeixinUrl().concat(adapter.context.getString(R.string.user_name, accountItem.getUserName())));
		WeixinHelper.postStatistic("addgzs", accountItem.getGuid());
	}

}
