/*
 * Application entry point. After the base setup it initializes JPush, starts the push service
 * through PushInterface, and refreshes the Umeng analytics online configuration, in that order,
 * when the process starts.
 */
package com.bradavia.android.weixin.app;

import cn.jpush.android.api.JPushInterface;

import com.syvodor.push.tool.PushInterface;
import com.tandy.android.fw2.utils.app.TandyApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Application<br/>
 */
public class MainApplication extends TandyApplication {

	/*
	 * @see com.tandy.android.fw2.utils.app.TandyApplication#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.init(this);
		PushInterface.getInstance().start(this, true);
		MobclickAgent.updateOnlineConfig(this);
	}
}
