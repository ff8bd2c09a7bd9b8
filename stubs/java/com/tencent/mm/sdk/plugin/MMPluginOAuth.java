/*
 * Stand-in for the old WeChat SDK's plug-in sign-in (com.tencent.mm.sdk.plugin.MMPluginOAuth): its
 * Receiver takes the sign-in answers WeChat broadcasts. Here sign-in never succeeds, so no answer
 * comes and the receiver hands nothing on.
 */
package com.tencent.mm.sdk.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MMPluginOAuth {

    public static class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
