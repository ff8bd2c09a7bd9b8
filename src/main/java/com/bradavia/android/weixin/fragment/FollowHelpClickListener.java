/*
 * Handles taps on the follow-help screen: the do-not-ask-again button first stores
 * IS_NOT_ASK_AGAIN as true, then every tap tries to open WeChat and close the host activity.
 */
package com.bradavia.android.weixin.fragment;

import android.content.Intent;
import android.view.View;

import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.PreferenceHelper;
import com.tandy.android.fw2.utils.CheckUtils;

class FollowHelpClickListener implements View.OnClickListener {

	final FollowHelpFragment fragment;
	FollowHelpClickListener(FollowHelpFragment followHelpFragment){
		this.fragment = followHelpFragment;
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_do_not_ask_again:
			PreferenceHelper.getInstance("preference_name").putBoolean("IS_NOT_ASK_AGAIN", true);
			break;
		default:
			break;
		}
		// A detached fragment has no activity to query, so the tap ends here after any preference
		// write.
		if(!CheckUtils.isNotNull(this.fragment.getSherlockActivity())){
			return;
		}
		// 启动微信
		Intent weixinIntent = this.fragment.getSherlockActivity().getPackageManager()
				.getLaunchIntentForPackage("com.tencent.mm");
		if (CheckUtils.isNotNull(weixinIntent)) {
			this.fragment.startActivity(weixinIntent);
			this.fragment.getSherlockActivity().finish();
		}
	
	}
	


}
