/*
 * Declares a single callback, onAction, run when an action begins.
 */
package com.bradavia.android.weixin.widget;

public interface ActionCallback {
	/**
	 * 开始执行回调
	 */
	public void onAction();
}
