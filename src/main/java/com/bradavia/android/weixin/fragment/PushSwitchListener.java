/*
 * Saves the push switch state, then resumes or stops JPush and toggles the second push service to
 * match.
 */
package com.bradavia.android.weixin.fragment;

import cn.jpush.android.api.JPushInterface;

import com.bradavia.android.weixin.widget.SwitchCheckedListener;
import com.bradavia.android.weixin.widget.SwitchButton;
import com.syvodor.push.tool.PushInterface;
import com.tandy.android.fw2.utils.PreferenceHelper;

class PushSwitchListener implements SwitchCheckedListener {
	final SettingFragment fragment;

	PushSwitchListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(SwitchButton view, boolean isChecked) {
		// The preference is written before the services are changed, so the stored flag follows
		// the switch even if a later call throws.
		PreferenceHelper.getInstance("preference_name").putBoolean("KEY_IS_ENABLE_PUSH", isChecked);
		if (isChecked) {
			JPushInterface.resumePush(fragment.getSherlockActivity());
			// toggleMessage gets the inverse of isChecked: false when push is on, true when off.
			PushInterface.getInstance().toggleMessage(fragment.getSherlockActivity(), false);
		} else {
			JPushInterface.stopPush(fragment.getSherlockActivity());
			PushInterface.getInstance().toggleMessage(fragment.getSherlockActivity(), true);
		}
	}
}
