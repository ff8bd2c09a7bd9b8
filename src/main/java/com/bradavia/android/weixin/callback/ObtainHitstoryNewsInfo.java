/*
 * Bridges page script to a history detail screen: showData hands its payload string to the
 * fragment's loadSharePayload, and does nothing when no fragment was given.
 */
package com.bradavia.android.weixin.callback;

import android.webkit.JavascriptInterface;

import com.bradavia.android.weixin.fragment.HistoryDetailFragment;
import com.tandy.android.fw2.utils.CheckUtils;

public class ObtainHitstoryNewsInfo {
	private HistoryDetailFragment	mFragment;

	public ObtainHitstoryNewsInfo(HistoryDetailFragment mFragment) {
		this.mFragment = mFragment;
	}

	@JavascriptInterface
	public void showData(String payload) {
		if (CheckUtils.isNotNull(mFragment)) {
			mFragment.loadSharePayload(payload);
		}
	}
}
