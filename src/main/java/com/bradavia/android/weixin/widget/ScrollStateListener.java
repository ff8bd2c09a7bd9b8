package com.bradavia.android.weixin.widget;

/**
 * 滑动状态的监听，当滑动状态发生改变时，就会调用监听器的方法
 */
public interface ScrollStateListener {
	/**
	 * 滚动状态改变
	 * 
	 * @param scrollState
	 *            滚动状态。
	 */
	public void onScrollStateChanged(ScrollState scrollState);

}
