/*
 * Opens the account detail page from an account row of MixedListAdapter, building the same
 * guid-based detail address as AccountDetailClickListener and passing it with the DetailFragment
 * class name to WeixinHelper.startWebFragment.
 */
package com.bradavia.android.weixin.adapter;

import android.view.View;

import com.bradavia.android.weixin.entity.AccountItemEntity;
import com.bradavia.android.weixin.fragment.DetailFragment;
import com.bradavia.android.weixin.helper.WeixinHelper;

/**
 * <b>功能描述：</b>混合模式中点击跳转到公众号详情<br>
 */
class AccountItemClickListener implements View.OnClickListener {
	private final AccountItemEntity accountItem;
	final MixedListAdapter adapter;

	AccountItemClickListener(MixedListAdapter accountListAdapter,AccountItemEntity accountItem) {
		this.adapter=accountListAdapter;
		this.accountItem = accountItem;
	}

	@Override
	public void onClick(View v) {
		WeixinHelper.startWebFragment("http://weixin.example/AccountDetail.aspx?guid=".concat(accountItem.getGuid()), DetailFragment.class.getName());
	}

}
