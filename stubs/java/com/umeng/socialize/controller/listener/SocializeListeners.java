/*
 * Stand-in for Umeng social's callbacks (com.umeng.socialize.controller.listener.SocializeListeners).
 */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

public class SocializeListeners {

    public interface SocializeClientListener {
        void onStart();

        void onComplete(int status, SocializeEntity entity);
    }

    public interface UMAuthListener {
        void onStart(SHARE_MEDIA media);

        void onComplete(Bundle values, SHARE_MEDIA media);

        void onError(SocializeException exception, SHARE_MEDIA media);

        void onCancel(SHARE_MEDIA media);
    }
}
