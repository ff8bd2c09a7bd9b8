/*
 * Handles taps in the share dialog. It first closes the dialog kept in forwardDialog, then builds
 * the common share text from label_share_model with the nickname and loadUrl, and routes by button
 * id. Sina and Tencent go through shareOrAuthorize on a social service keyed by loadUrl. WeChat
 * chat sends its own wechat_share_account text, and timeline sends the common text through a
 * WeChat API object. Both WeChat paths do nothing without an activity and show an install dialog
 * when the com.tencent.mm package is missing.
 */
package com.bradavia.android.weixin.fragment;

import android.view.View;

import com.bradavia.android.weixin.helper.PackageChecker;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

class DetailShareClickListener implements View.OnClickListener {

	final DetailFragment detailFragment;

	DetailShareClickListener(DetailFragment detailFragment) {
		this.detailFragment = detailFragment;
	}

	@Override
	public void onClick(View view) {
		if (com.tandy.android.fw2.utils.CheckUtils.isNotNull(this.detailFragment.forwardDialog)) {
			if (this.detailFragment.forwardDialog.isShowing()) {
				this.detailFragment.forwardDialog.dismiss();
			}
		}
		// The service and common text are built before the switch; the Sina, Tencent and timeline
		// branches use them, while the WeChat chat branch builds its own text.
		UMSocialService umSocialService = UMServiceFactory
				.getUMSocialService(DetailFragment.loadUrl, RequestType.SOCIAL);
		String shareText = this.detailFragment.getString(R.string.label_share_model, this.detailFragment.nickName,
				DetailFragment.loadUrl);
		switch (view.getId()) {
			case R.id.imb_forward_sina:
				this.detailFragment.shareOrAuthorize(umSocialService, SHARE_MEDIA.SINA, shareText);
				break;
			case R.id.imb_forward_qq:
				this.detailFragment.shareOrAuthorize(umSocialService, SHARE_MEDIA.TENCENT, shareText);
				break;
			case R.id.imb_forward_weixin:
				String wexinShareText = null;
				if (com.tandy.android.fw2.utils.CheckUtils.isNotNull(this.detailFragment.getSherlockActivity())) {
					if(PackageChecker.isInstalled("com.tencent.mm")) {
						wexinShareText = this.detailFragment.getString(R.string.wechat_share_account, 
								this.detailFragment.nickName, this.detailFragment.getString(R.string.app_name));
						WeixinHelper.shareTextToWeixin(this.detailFragment.getSherlockActivity(), wexinShareText);
					} else {
						WeixinHelper.showInstallWeixinDialog(this.detailFragment.getSherlockActivity());
					}
				}
				break;
			case R.id.imb_forward_timeline:
				if (com.tandy.android.fw2.utils.CheckUtils.isNotNull(this.detailFragment.getSherlockActivity())) {
					if(PackageChecker.isInstalled("com.tencent.mm")) {
					IWXAPI weiXinApi = WXAPIFactory.createWXAPI(this.detailFragment.getSherlockActivity(),
								"YOUR_WECHAT_APP_ID");
					// The last argument is the current time in milliseconds as a string, so it
					// differs on every call.
					WeixinHelper.shareTextToWechat(weiXinApi, shareText, true , String.valueOf(System.currentTimeMillis()));
					} else {
						WeixinHelper.showInstallWeixinDialog(this.detailFragment.getSherlockActivity());
					}
				}
				break;
			default:
				break;
		}
	}
}
