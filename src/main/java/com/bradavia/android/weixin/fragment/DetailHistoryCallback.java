package com.bradavia.android.weixin.fragment;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.bradavia.android.weixin.callback.IHistoryMoreEventCallBack;
import com.bradavia.android.weixin.helper.WeixinHelper;

/**
 * Page callback that opens RssDetailFragment for an account.
 */
class DetailHistoryCallback implements IHistoryMoreEventCallBack {

	final DetailFragment detailFragment;

	DetailHistoryCallback(DetailFragment detailFragment) {
		this.detailFragment = detailFragment;
	}

	@JavascriptInterface
	@Override
	public void startHis(int accountId, int rssNum) {
		// Avatar, category, nickname and guid come from the fragment, while the account id and RSS
		// count come from the page values accountId and rssNum.
		Bundle arguments = new Bundle();
		arguments.putString("KEY_ACCOUNT_AVATER", this.detailFragment.thumbUrl);
		arguments.putString("KEY_ACCOUNT_CATEGORY", this.detailFragment.category);
		arguments.putString("KEY_ACCOUNT_NICK_NAME", this.detailFragment.nickName);
		arguments.putInt("KEY_ACCOUNT_RSS_NUM", rssNum);
		arguments.putString("KEY_ACCOUNT_GUID", this.detailFragment.guid);
		arguments.putInt("KEY_ACCOUNT_ID", accountId);
		WeixinHelper.startSingleFragmentActivity(RssDetailFragment.class.getName(), arguments);
	}

}
