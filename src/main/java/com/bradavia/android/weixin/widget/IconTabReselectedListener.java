package com.bradavia.android.weixin.widget;

/**
 * Fired when the user taps the tab of the page already showing.
 */
public interface IconTabReselectedListener {
	/**
	 * 选中时的回调方法
	 * 
	 * @param position
	 *            页面位置.
	 */
	public void onTabReselected(int position);
}
