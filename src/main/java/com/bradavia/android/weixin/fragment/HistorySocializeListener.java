/*
 * Callback for the sharing SDK on the history detail page. When a request finishes, it hands the
 * returned entity and the fragment's view holder to HistoryDetailFragment.updateLikeState. onStart
 * does nothing.
 */
package com.bradavia.android.weixin.fragment;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;

class HistorySocializeListener implements SocializeClientListener {
	final HistoryDetailFragment fragment;

	HistorySocializeListener(HistoryDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(int responseCode, SocializeEntity data) {
		// Refreshes the like state from the response entity, whatever the response code.
		HistoryDetailFragment.updateLikeState(fragment.viewHolder, data);
	}
}
