/*
 * Opens an account's detail screen when a subscription row is tapped.
 */
package com.bradavia.android.weixin.adapter;

import android.os.Bundle;
import android.view.View;

import com.bradavia.android.weixin.entity.MyRssEntity;
import com.bradavia.android.weixin.fragment.RssDetailFragment;
import com.bradavia.android.weixin.helper.WeixinHelper;

class MyRssClickListener implements View.OnClickListener
{
	final MyRssAdapter adapter;
	private final MyRssEntity rss;
	
	MyRssClickListener(MyRssAdapter myRssAdapter, MyRssEntity rss)
	{
		adapter = myRssAdapter;
		this.rss = rss;
	}

	@Override
	public void onClick(View v)
	{
		// Six entity fields go into the Bundle under fixed string keys, and RssDetailFragment is
		// launched through startSingleFragmentActivity with that Bundle. The receiving side must
		// read these exact keys, so a key renamed here must be renamed there too.
		Bundle bundle = new Bundle();
		bundle.putString("KEY_ACCOUNT_AVATER", this.rss.getAvater());
		bundle.putString("KEY_ACCOUNT_CATEGORY", this.rss.getCategory());
		bundle.putString("KEY_ACCOUNT_NICK_NAME", this.rss.getNickName());
		bundle.putInt("KEY_ACCOUNT_RSS_NUM", this.rss.getSubCount());
		bundle.putString("KEY_ACCOUNT_GUID", this.rss.getGuid());
		bundle.putInt("KEY_ACCOUNT_ID", this.rss.getId()); 
		WeixinHelper.startSingleFragmentActivity(RssDetailFragment.class.getName(),bundle);
	}
}
