/*
 * Handles the like button when it is enabled and the activity and share service exist. It marks
 * the button liked and disabled, recolors the count and plays the animation. It then sends the
 * like through the share service, records the share and reports an event.
 */
package com.bradavia.android.weixin.fragment;

import android.view.View;

import com.bradavia.android.weixin.helper.WeixinHelper;
import com.tandy.android.fw2.utils.CheckUtils;

class LikeClickListener implements View.OnClickListener {
	final HistoryDetailFragment fragment;

	LikeClickListener(HistoryDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.upButton.isEnabled() && !CheckUtils.isNull(fragment.getSherlockActivity())
			&& !CheckUtils.isNull(fragment.shareService)) {
			fragment.updateUpButtonState(true);
			// Disabling the button makes the first check fail on later taps, so one like is sent
			// per enabled state.
			fragment.upButton.setEnabled(false);
			fragment.upTextView.setTextColor(HistoryDetailFragment.darkGreenColor);
			WeixinHelper.playFadeScaleAnimation(fragment.animView);
			fragment.shareService.likeChange(fragment.getSherlockActivity(),
				new LikeResultListener(this));
			fragment.recordHistoryShare();
			WeixinHelper.reportEvent("爱看详情_顶动作");
		}
	}
}
