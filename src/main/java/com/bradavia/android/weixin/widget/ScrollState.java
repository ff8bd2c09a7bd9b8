package com.bradavia.android.weixin.widget;

/**
 * 滑动状态
 */
public enum ScrollState {

	/**
	 * 滑动停止
	 */
	SCROLL_STATE_IDLE,
	/**
	 * 滑动中
	 */
	SCROLL_STATE_TOUCH_SCROLL,
	/**
	 * 快速滑动
	 */
	SCROLL_STATE_FLING;
}
