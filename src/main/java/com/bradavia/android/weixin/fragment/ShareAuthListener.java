/*
 * Authorization callback for a share. Once authorization completes and the fragment still has an
 * activity, it shares the stored text to the stored media. Start, error and cancel do nothing, so
 * a failed or cancelled authorization shares nothing.
 */
package com.bradavia.android.weixin.fragment;

import android.os.Bundle;

import com.tandy.android.fw2.utils.CheckUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.exception.SocializeException;

class ShareAuthListener implements UMAuthListener {
	private final String shareText;
	private final SHARE_MEDIA media;
	final HistoryDetailFragment fragment;

	ShareAuthListener(HistoryDetailFragment fragment, SHARE_MEDIA media, String shareText) {
		this.fragment = fragment;
		this.media = media;
		this.shareText = shareText;
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
	}

	@Override
	public void onError(SocializeException e, SHARE_MEDIA platform) {
	}

	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform) {
		if (CheckUtils.isNotNull(fragment.getSherlockActivity())) {
			// The target is the media given at construction, not the platform argument of this
			// callback.
			UMServiceFactory.shareTo(fragment.getSherlockActivity(), media, shareText, null);
		}
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
	}
}
