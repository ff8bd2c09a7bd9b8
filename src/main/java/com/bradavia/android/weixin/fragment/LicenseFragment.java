package com.bradavia.android.weixin.fragment;

/**
 * 许可协议页（关于页的协议链接），显示一段固定的协议文字。
 */
public class LicenseFragment extends ExplainFragment {

	public LicenseFragment() {
		title = "许可协议";
		text = "本软件免费提供，仅用于浏览公开的微信公众号及文章信息。\n软件中展示的内容版权归原作者所有。\n使用本软件即表示您同意本协议。";
	}
}
