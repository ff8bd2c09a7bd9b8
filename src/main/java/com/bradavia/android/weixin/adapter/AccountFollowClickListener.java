/*
 * Follows one account when its follow button is clicked, then reports the click. The target is the
 * account's weixin URL with the user_name string resource, formatted with the user name, appended
 * to it; the guid is then posted under the "addgzs" statistic key.
 */
package com.bradavia.android.weixin.adapter;

import android.view.View;

import com.bradavia.android.weixin.entity.AccountItemEntity;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;

/**
 * <b>功能描述：</b>点击一键关注<br>
 */
class AccountFollowClickListener implements View.OnClickListener {
	private final AccountItemEntity accountItem;
	final AccountListAdapter	adapter;

	AccountFollowClickListener(AccountListAdapter accountListAdapter,AccountItemEntity accountItem) {
		this.adapter=accountListAdapter;
		this.accountItem = accountItem;
	}

	@Override
	public void onClick(View v) {
		WeixinHelper.followWeixinAccount(adapter.context, accountItem.getWeixinUrl().concat(adapter.context.getString(R.string.user_name, accountItem.getUserName())));
		WeixinHelper.postStatistic("addgzs", accountItem.getGuid());
	}

}
