/*
 * Routes taps in the history detail's share dialog to a share target and then closes that dialog.
 * The two WeChat buttons need an attached activity and an installed WeChat, otherwise they show an
 * install prompt; Sina and Tencent are handed to the fragment's shareOrAuthorize with a social
 * service keyed by the page URL.
 */
package com.bradavia.android.weixin.fragment;

import android.view.View;

import com.bradavia.android.weixin.helper.PackageChecker;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

class HistoryShareClickListener implements View.OnClickListener {
	final HistoryDetailFragment fragment;

	HistoryShareClickListener(HistoryDetailFragment historyDetailFragment) {
		this.fragment = historyDetailFragment;
	}

	@Override
	public void onClick(View view) {
		// A social service is fetched on each tap, keyed by the page's load URL.
		UMSocialService umSocialService = UMServiceFactory.getUMSocialService(this.fragment.loadUrl, RequestType.SOCIAL);
		
		// Timeline, Sina and Tencent share this text built from title, nickname and URL; the
		// WeChat message branch formats its own text that also names the app.
		String shareContent = this.fragment.getString(R.string.share_history_news, this.fragment.title, this.fragment.nickName,
				this.fragment.loadUrl);

		switch (view.getId()) {
		case R.id.imb_more_weixin:
			//分享到微信
			if (!CheckUtils.isNotNull(this.fragment.getSherlockActivity())) {
				// Breaking rather than returning lets the dialog cleanup below still run.
				break;
			}
			if(PackageChecker.isInstalled("com.tencent.mm")){
			//分享文字到微信消息
			String weixinText = this.fragment.getString(R.string.wechat_share_history_news, this.fragment.loadUrl, this.fragment.title, this.fragment.nickName, this.fragment.getString(R.string.app_name));
			WeixinHelper.shareTextToWeixin(this.fragment.getSherlockActivity(), weixinText);
			}else{
				WeixinHelper.showInstallWeixinDialog(this.fragment.getSherlockActivity());
			}
			break;
		case R.id.imb_more_timeline:
			//分享到朋友圈
			if (!CheckUtils.isNotNull(this.fragment.getSherlockActivity())) {
				break;
			}
			//判断微信是否安装
			if(PackageChecker.isInstalled("com.tencent.mm")){
				IWXAPI wxApi= WXAPIFactory.createWXAPI(this.fragment.getSherlockActivity(), "YOUR_WECHAT_APP_ID");
				//分享文字到微信朋友圈
				WeixinHelper.shareTextToWechat(wxApi, shareContent,true, String.valueOf(System.currentTimeMillis()));
			}else{
				WeixinHelper.showInstallWeixinDialog(this.fragment.getSherlockActivity());
			}
			break;
		case R.id.imb_more_sina:
			this.fragment.shareOrAuthorize(umSocialService, SHARE_MEDIA.SINA, shareContent);
			break;

		case R.id.imb_more_qq:
			this.fragment.shareOrAuthorize(umSocialService, SHARE_MEDIA.TENCENT, shareContent);
			break;
		default:
			break;
		}	
		
		// The field is nulled after dismissal so the next tap skips this step.
		if (CheckUtils.isNotNull(this.fragment.moreDialog) && this.fragment.moreDialog.isShowing()) {
			this.fragment.moreDialog.dismiss();
			this.fragment.moreDialog=null;
		}

	}

}
