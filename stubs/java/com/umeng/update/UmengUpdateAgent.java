/*
 * Stand-in for the Umeng update agent (com.umeng.update.UmengUpdateAgent): there is no update
 * service, so every check answers the listener, on the main thread, that there is no update.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    /** Status passed to UmengUpdateListener.onUpdateReturned when there is no update. */
    public static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;

    public static void update(Context context) {
        // The real agent asks the Umeng server for an update. This one always answers no, and only
        // to a listener set before the posted answer runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UmengUpdateListener listener = updateListener;
                if (listener != null) {
                    listener.onUpdateReturned(STATUS_NO_UPDATE, null);
                }
            }
        });
    }

    /** No update is ever reported, so there is nothing to pop up. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /** Never reached here (no update is ever reported); shows nothing. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
