/*
 * Handles a tap on an account row by passing the URL of the account captured at bind time to
 * WeixinHelper.startWebFragment, together with DetailFragment's class name.
 */
package com.bradavia.android.weixin.adapter;

import android.view.View;

import com.bradavia.android.weixin.entity.AccountIdEntity;
import com.bradavia.android.weixin.fragment.DetailFragment;
import com.bradavia.android.weixin.helper.WeixinHelper;

class  AccountClickListener implements View.OnClickListener
{
	final AccountCollectAdapter adapter;
	private final AccountIdEntity account;
	
	AccountClickListener(AccountCollectAdapter adapter, AccountIdEntity account)
	{
		this.adapter = adapter;
		this.account = account;
	}

	@Override
	public void onClick(View v)
	{
		WeixinHelper.startWebFragment(account.getUrl(), DetailFragment.class.getName());
	}
}
