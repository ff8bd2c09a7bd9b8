package com.bradavia.android.weixin.fragment;

/**
 * 二维码帮助页（申请收录表单的“如何获取二维码”），显示获取公众号二维码图片的步骤。
 */
public class QRHelperFragment extends ExplainFragment {

	public QRHelperFragment() {
		title = "如何获取二维码";
		text = "1. 在电脑上登录微信公众平台。\n2. 进入“设置 - 公众号设置”，下载公众号的二维码图片。\n3. 把图片保存到手机相册，在申请表中点击二维码按钮选择这张图片。";
	}
}
