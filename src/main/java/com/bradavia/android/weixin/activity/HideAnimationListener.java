/*
 * Animation listener that removes the main activity's welcome view from layout with GONE when the
 * animation ends; start and repeat events do nothing.
 */
package com.bradavia.android.weixin.activity;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
	final MainFragmentActivity	activity;

	/**
	 * 实例化
	 */
	HideAnimationListener(MainFragmentActivity activity) {
		this.activity = activity;
	}

	/*
	 * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// welcomeView is read only at end time, so it must be set on the activity by then.
		activity.welcomeView.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}
}
