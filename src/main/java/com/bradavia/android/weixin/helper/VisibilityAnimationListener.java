/*
 * Keeps a view visible only while an animation plays: the view is shown when the animation starts
 * and removed from layout when it ends.
 */
package com.bradavia.android.weixin.helper;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画可视监听器
 */
class VisibilityAnimationListener implements Animation.AnimationListener {

	private final View view;

	VisibilityAnimationListener(final View view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(final Animation animation) {
		this.view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// GONE rather than INVISIBLE, so the view no longer takes up space.
		this.view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
		//不做任何操作
	}
}
