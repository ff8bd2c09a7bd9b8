/*
 * Single-method callback that receives one string key.
 */
package com.bradavia.android.weixin.callback;

public interface IJavaScriptEventCallback {
	void start(String key);
}
