/*
 * Stand-in for Umeng social's sign-in state (com.umeng.socialize.controller.UMInfoAgent): no
 * sign-in ever succeeds.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMInfoAgent {

    public static boolean isOauthed(Context context, SHARE_MEDIA media) {
        return false;
    }
}
