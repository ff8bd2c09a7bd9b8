/*
 * Handler that maps message codes to the main activity's welcome text: what 1 shows it, what 2
 * hides it, and any other code is ignored.
 */
package com.bradavia.android.weixin.activity;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
	final MainFragmentActivity	activity;

	/**
	 * 实例化
	 */
	MainHandler(MainFragmentActivity activity) {
		this.activity = activity;
	}

	/*
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			activity.showWelcomeWord();
			break;
		case 2:
			activity.hideWelcomeWord();
			break;
		}
	}
}
