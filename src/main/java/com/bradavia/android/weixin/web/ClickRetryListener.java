package com.bradavia.android.weixin.web;

import android.view.View;

import com.tandy.android.fw2.utils.CheckUtils;

class ClickRetryListener implements View.OnClickListener
{

	final BaseWebViewClient	owner;

	ClickRetryListener(BaseWebViewClient owner)
	{

		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{

		if(CheckUtils.isNotNull(this.owner.refreshView))
		{
			this.owner.refreshView.setRefreshing();
			// setRefreshing only shows the header; it does not call the refresh listener.
			this.owner.refreshView.getRefreshableView().reload();
			this.owner.loadFailed = false;
			// The flag is cleared before showing loading, so the next finished page is revealed.
			this.owner.showLoading();
		}
	}
}
