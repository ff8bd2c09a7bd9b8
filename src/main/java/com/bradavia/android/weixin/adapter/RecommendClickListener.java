package com.bradavia.android.weixin.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bradavia.android.weixin.entity.ListRecommandEntity;
import com.bradavia.android.weixin.helper.PackageChecker;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.tandy.android.fw2.utils.CheckUtils;

/**
 * <b>功能描述：</b>点击推荐项按钮下载或打开应用<br>
 */
class RecommendClickListener implements View.OnClickListener {
	final MixedListAdapter	adapter;
	private final ListRecommandEntity recommendItem;

	RecommendClickListener(MixedListAdapter mixedListAdapter,ListRecommandEntity recommendItem) {
		this.adapter=mixedListAdapter;
		this.recommendItem = recommendItem;
	}

	@Override
	public void onClick(View v) {
		Intent targetIntent = null;
		
		// This has the same logic as RecommendItemClickListener but is bound to the action button.
		// An installed app is launched, and otherwise the download URL is opened. A null launch
		// intent is not started unless CheckUtils.isNotNull accepts it.
		if (CheckUtils.isNotEmpty(recommendItem.getPackageName()) && PackageChecker.isInstalled(recommendItem.getPackageName())) {
			targetIntent = adapter.context.getPackageManager().getLaunchIntentForPackage(recommendItem.getPackageName());
		} else if (CheckUtils.isNotEmpty(recommendItem.getdUrl())) {
			targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(recommendItem.getdUrl()));
		}
		
		if (CheckUtils.isNotNull(targetIntent)) {
			adapter.context.startActivity(targetIntent);
		}
		
		// The event posts even when nothing was opened. Failures are printed and swallowed so the
		// click never throws.
		try {
			WeixinHelper.postAsyncEvent("addxzs", "id", String.valueOf(recommendItem.getId()));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
