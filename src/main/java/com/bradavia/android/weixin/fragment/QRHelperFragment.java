/*
 * Like LicenseFragment, the constructor swaps in the QR helper title and text resources before
 * onCreateView reads them.
 */
package com.bradavia.android.weixin.fragment;

import com.bradavia.android.wxzs360.R;

/**
 * 二维码帮助页（申请收录表单的“如何获取二维码”），显示字符串资源里的获取二维码说明。
 */
public class QRHelperFragment extends ExplainFragment {

	public QRHelperFragment() {
		title = R.string.title_qr_helper;
		text = R.string.text_qr_helper;
	}
}
