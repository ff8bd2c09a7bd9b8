package com.syvodor.push.tool;

import com.syvodor.push.service.PushService;

/**
 * The "bh" round trip: sends bh and, through ConnectCheckTask, reconnects when the server's bh
 * answer (PushMessageListener) does not come within 15 s. One check runs at a time.
 */
public final class ConnectManager {
    static volatile boolean messageReceived;
    private static volatile boolean checkDone = true;
    private Runnable checkTask;
    PushClient client;

    public ConnectManager() {
        checkTask = new ConnectCheckTask(this);
        messageReceived = false;
        client = PushService.pushClient;
    }

    public static boolean isCheckDone() {
        return checkDone;
    }

    public static void setCheckDone(boolean done) {
        checkDone = done;
    }

    public static void markReceived() {
        messageReceived = true;
    }

    public final void startCheck() {
        if (client != null && SystemUtils.isNetworkAvailable(client.getService())) {
            checkDone = false;
            client.sendHeartbeat();
            new Thread(checkTask).start();
        }
    }
}
