/*
 * On a row tap, copies the account's avatar, category, nickname, subscriber count, guid and id
 * into a Bundle under fixed KEY_ACCOUNT_* keys. It then opens RssDetailFragment in a
 * single-fragment activity through WeixinHelper.
 */
package com.bradavia.android.weixin.adapter;

import android.os.Bundle;
import android.view.View;

import com.bradavia.android.weixin.entity.SquareItemEntity;
import com.bradavia.android.weixin.fragment.RssDetailFragment;
import com.bradavia.android.weixin.helper.WeixinHelper;

class SquareItemClickListener implements View.OnClickListener {

	private final SquareItemEntity entity;
	final SquareAdapter	adapter;

	SquareItemClickListener(SquareAdapter adapter, SquareItemEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("KEY_ACCOUNT_AVATER", entity.getAvater());
		bundle.putString("KEY_ACCOUNT_CATEGORY", entity.getCategory());
		bundle.putString("KEY_ACCOUNT_NICK_NAME", entity.getNickName());
		bundle.putInt("KEY_ACCOUNT_RSS_NUM", entity.getSubCount());
		bundle.putString("KEY_ACCOUNT_GUID", entity.getGuid());
		bundle.putInt("KEY_ACCOUNT_ID", entity.getId());
		WeixinHelper.startSingleFragmentActivity(RssDetailFragment.class.getName(), bundle);
		// These are set after the detail screen starts, so the adapter's getCurrentView and
		// getCurrentEntity report this row until clearSelection runs.
		adapter.currentView = v;
		adapter.currentEntity = entity;
	}

}
