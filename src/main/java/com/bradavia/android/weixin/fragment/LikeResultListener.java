/*
 * Receives the result of a like request. When data came back, HistoryDetailFragment updates the
 * like display through the fragment's view holder. Start is ignored and a null result changes
 * nothing.
 */
package com.bradavia.android.weixin.fragment;

import com.tandy.android.fw2.utils.CheckUtils;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;

class LikeResultListener implements SocializeClientListener {
	final LikeClickListener likeListener;

	LikeResultListener(LikeClickListener likeListener) {
		this.likeListener = likeListener;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(int responseCode, SocializeEntity data) {
		if (CheckUtils.isNotNull(data)) {
			HistoryDetailFragment.updateLikeState(likeListener.fragment.viewHolder, data);
		}
	}
}
