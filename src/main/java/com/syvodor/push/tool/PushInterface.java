package com.syvodor.push.tool;

import android.content.Context;
import android.content.Intent;

import com.syvodor.push.service.PushService;

/** The app's entry to the push client. */
public class PushInterface {
    private static PushInterface instance;

    public static synchronized PushInterface getInstance() {
        if (instance == null) {
            instance = new PushInterface();
        }
        return instance;
    }

    // Starts PushService; showStatus turns the "[PushService] ..." status log lines on or off.
    public void start(Context context, boolean showStatus) {
        PushConfig.showStatus = showStatus;
        context.startService(new Intent(context, PushService.class));
    }

    /**
     * off = true: received messages are still acknowledged but no longer handed to the app.
     * off = false: they are handed over again, and a live connection is checked with "ch".
     */
    public void toggleMessage(Context context, boolean off) {
        PushUtils.saveBoolean(context, PushConfig.messageEnabledKey, !off);
        PushClient client = PushService.pushClient;
        if (!off && client != null && client.connected && ConnectChecker.isCheckDone()) {
            new ConnectChecker().startCheck();
        }
    }
}
