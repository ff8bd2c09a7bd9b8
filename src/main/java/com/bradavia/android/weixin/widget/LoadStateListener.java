package com.bradavia.android.weixin.widget;

/**
 * The list's two loads: onLoadStart when the last item is reached or the footer tapped (next
 * page), onLoadEnd on a pull-down or refresh() (reload).
 */
public interface LoadStateListener {
	/**
	 * 加载开始
	 */
	public void onLoadStart();

	/**
	 * 加载结束
	 */
	public void onLoadEnd();
}
