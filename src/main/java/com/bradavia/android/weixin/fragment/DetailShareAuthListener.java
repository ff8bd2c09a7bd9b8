/*
 * Finishes a share after authorization: once authorization completes, it calls
 * UMServiceFactory.shareTo with the stored medium and text. The start, error and cancel callbacks
 * are empty, so a failed or cancelled authorization shares nothing and shows nothing.
 */
package com.bradavia.android.weixin.fragment;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.exception.SocializeException;

class DetailShareAuthListener implements UMAuthListener {

	final DetailFragment detailFragment;

	/**
	 * The medium and text are fixed when the listener is built, so each instance serves one share;
	 * the media argument passed to the callbacks is not used.
	 */
	private final SHARE_MEDIA media;

	private final String shareText;

	DetailShareAuthListener(DetailFragment detailFragment, SHARE_MEDIA media, String text) {
		this.detailFragment = detailFragment;
		this.media = media;
		this.shareText = text;
	}

	@Override
	public void onStart(SHARE_MEDIA media) {

	}

	@Override
	public void onComplete(Bundle values, SHARE_MEDIA media) {
		// The fragment's activity field is preferred; getSherlockActivity() is used only when it is
		// null.
		if (com.tandy.android.fw2.utils.CheckUtils.isNotNull(this.detailFragment.activity)) {
			UMServiceFactory.shareTo(this.detailFragment.activity, this.media, this.shareText, null);
		} else {
			UMServiceFactory
					.shareTo(this.detailFragment.getSherlockActivity(), this.media, this.shareText, null);
		}
	}

	@Override
	public void onError(SocializeException exception, SHARE_MEDIA media) {
	}

	@Override
	public void onCancel(SHARE_MEDIA media) {

	}

}
