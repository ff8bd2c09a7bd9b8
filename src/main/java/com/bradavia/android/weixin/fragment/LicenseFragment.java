/*
 * Reuses ExplainFragment entirely; only the title and text resource ids differ, and the
 * constructor sets them.
 */
package com.bradavia.android.weixin.fragment;

import com.bradavia.android.wxzs360.R;

/**
 * 许可协议页（关于页的协议链接），显示字符串资源里的协议文字。
 */
public class LicenseFragment extends ExplainFragment {

	public LicenseFragment() {
		title = R.string.title_license;
		text = R.string.text_license;
	}
}
