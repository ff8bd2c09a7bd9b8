/*
 * Opens a special's page in SpecialFragment when its row in the mixed list is clicked, by passing
 * ApiConfig.baseUrl joined with the special's url to WeixinHelper.startWebFragment.
 */
package com.bradavia.android.weixin.adapter;

import android.view.View;

import com.bradavia.android.weixin.config.ApiConfig;
import com.bradavia.android.weixin.entity.SpecialItemEntity;
import com.bradavia.android.weixin.fragment.SpecialFragment;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.tandy.android.fw2.utils.CheckUtils;

/**
 * <b>功能描述：</b>混合模式中点击进入专题详情<br>
 */
class SpecialItemClickListener implements View.OnClickListener {
	private final SpecialItemEntity specialItem;
	final MixedListAdapter adapter;

	SpecialItemClickListener(MixedListAdapter mixedListAdapter,SpecialItemEntity specialItem) {
		this.adapter=mixedListAdapter;
		this.specialItem = specialItem;
	}

	@Override
	public void onClick(View v) {
		// The page opens only when CheckUtils.isEmpty rejects the url. The url is appended as given to
		// ApiConfig.baseUrl.
		if (!CheckUtils.isEmpty(specialItem.getUrl())) {
			// The SpecialFragment class name tells startWebFragment which fragment hosts the page,
			// unlike the DetailFragment used for account rows.
			WeixinHelper.startWebFragment(ApiConfig.baseUrl.concat(specialItem.getUrl()), SpecialFragment.class.getName());
		}
	}
}
