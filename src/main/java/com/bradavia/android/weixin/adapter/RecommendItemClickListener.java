package com.bradavia.android.weixin.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bradavia.android.weixin.entity.ListRecommandEntity;
import com.bradavia.android.weixin.helper.PackageChecker;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.tandy.android.fw2.utils.CheckUtils;

/**
 * <b>功能描述：</b>混合模式中点击推荐项下载或打开应用<br>
 */
class RecommendItemClickListener implements View.OnClickListener {
	private final ListRecommandEntity recommendItem;
	final MixedListAdapter adapter;

	RecommendItemClickListener(MixedListAdapter adapter,ListRecommandEntity recommendItem) {
		this.adapter=adapter;
		this.recommendItem = recommendItem;
	}

	@Override
	public void onClick(View v) {
		Intent targetIntent = null;

		// An installed app is launched in preference to the download link.
		// getLaunchIntentForPackage can return null for a package with no launcher activity, so an
		// intent is started only when CheckUtils.isNotNull accepts it.
		if (CheckUtils.isNotEmpty(recommendItem.getPackageName()) && PackageChecker.isInstalled(recommendItem.getPackageName())) {
			targetIntent = adapter.context.getPackageManager().getLaunchIntentForPackage(recommendItem.getPackageName());
		} else if (CheckUtils.isNotEmpty(recommendItem.getdUrl())) {
			targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(recommendItem.getdUrl()));
		}

		if (CheckUtils.isNotNull(targetIntent)) {
			adapter.context.startActivity(targetIntent);
		}
		
		// The event is posted whether or not anything was started. Its exceptions are printed and
		// swallowed so the click still completes.
		try {
			WeixinHelper.postAsyncEvent("addxzs", "id", String.valueOf(recommendItem.getId()));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
