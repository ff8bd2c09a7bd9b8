/*
 * Forwards every completed social-service result, with its entity, to
 * DetailFragment.updateLikeState for the fragment's up-button views; onStart does nothing.
 */
package com.bradavia.android.weixin.fragment;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class DetailSocializeListener implements SocializeListeners.SocializeClientListener {

	final DetailFragment detailFragment;

	DetailSocializeListener(DetailFragment detailFragment) {
		this.detailFragment = detailFragment;
	}


	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(int status, SocializeEntity entity) {
		DetailFragment.updateLikeState(this.detailFragment.upViewHolder, entity);
	}
}
