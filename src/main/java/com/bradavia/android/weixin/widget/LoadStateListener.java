package com.bradavia.android.weixin.widget;

/**
 * A pair of callbacks around a load: onLoadStart before it, onLoadEnd after it.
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
