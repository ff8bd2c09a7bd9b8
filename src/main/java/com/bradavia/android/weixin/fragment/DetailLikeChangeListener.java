/*
 * Receives the result of the like request started by DetailActionClickListener. When an entity
 * comes back, it updates the up-button views through DetailFragment.updateLikeState, reaching the
 * fragment through the click listener's field.
 */
package com.bradavia.android.weixin.fragment;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;

class DetailLikeChangeListener implements SocializeClientListener {

	final DetailActionClickListener actionListener;

	DetailLikeChangeListener(DetailActionClickListener listener) {
		this.actionListener = listener;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(int status, SocializeEntity entity) {
		if (com.tandy.android.fw2.utils.CheckUtils.isNotNull(entity)) {
			DetailFragment.updateLikeState(this.actionListener.detailFragment.upViewHolder, entity);
		}
	}

}
