/*
 * Stand-in for Umeng social's service for one descriptor
 * (com.umeng.socialize.controller.UMSocialService): likes are kept locally; sign-in never succeeds.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.exception.SocializeException;

public class UMSocialService {

    /** Status passed to SocializeClientListener.onComplete. */
    public static final int STATUS_OK = 200;

    private final SocializeEntity entity;

    UMSocialService(SocializeEntity entity) {
        this.entity = entity;
    }

    public SocializeEntity getEntity() {
        return entity;
    }

    /**
     * This calls the listener at once, on the caller's thread, before returning; the real service
     * asks the Umeng server and calls back later.
     */
    public void initEntity(Context context, SocializeClientListener listener) {
        listener.onStart();
        entity.initialized = true;
        listener.onComplete(STATUS_OK, entity);
    }

    public void likeChange(Context context, SocializeClientListener listener) {
        listener.onStart();
        entity.changeLikeStatus();
        listener.onComplete(STATUS_OK, entity);
    }

    public void doOauthVerify(Context context, SHARE_MEDIA media, UMAuthListener listener) {
        listener.onStart(media);
        listener.onError(new SocializeException("sign-in with " + media + " is not available"), media);
    }
}
