/*
 * Stand-in for the JPush client (cn.jpush.android.api.JPushInterface): nothing connects, so no
 * JPush message ever arrives; the action/extra names are what JPushReceiver matches on.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /**
     * Empty here, so nothing starts, whereas the real JPush init starts the SDK's push service.
     */
    public static void init(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void stopPush(Context context) {
    }
}
