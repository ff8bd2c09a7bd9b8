/*
 * Stand-in for Umeng social's entry point (com.umeng.socialize.controller.UMServiceFactory): one
 * locally kept entity per descriptor; nothing is ever shared.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

    private static final Map<String, SocializeEntity> ENTITIES = new HashMap<String, SocializeEntity>();

    public static synchronized UMSocialService getUMSocialService(String descriptor, RequestType type) {
        SocializeEntity entity = ENTITIES.get(descriptor);
        if (entity == null) {
            entity = new SocializeEntity(descriptor);
            ENTITIES.put(descriptor, entity);
        }
        return new UMSocialService(entity);
    }

    /** Shares nothing: sign-in never succeeds, so there is no account to share with. */
    public static void shareTo(Context context, SHARE_MEDIA media, String text, Object attachment) {
    }
}
