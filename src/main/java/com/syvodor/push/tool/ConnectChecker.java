/*
 * Coordinates one reply check over the push client. Construction resets the shared received and
 * done flags, startCheck sends a ping and starts a ChannelCheckTask, and markReceived records the
 * reply. The flags are static and volatile, so the receiving thread, the check thread and any
 * caller polling isCheckDone see one shared state.
 */
package com.syvodor.push.tool;

import com.syvodor.push.service.PushService;

public final class ConnectChecker {
    /**
     * Stored and returned for callers only; nothing in this class reads it.
     */
    private static long lastTime = 0L;
    static volatile boolean messageReceived;
    /**
     * Starts true, so isCheckDone reports no check in progress until a checker is constructed.
     */
    static volatile boolean checkDone = true;
    private Runnable checkTask;
    PushClient client;

    public static boolean isCheckDone() {
        return checkDone;
    }

    public static long getLastTime() {
        return lastTime;
    }

    public ConnectChecker() {
        checkTask = new ChannelCheckTask(this);
        Logger.info("Log", "CH----是否收到服务端返回被初始化成 false");
        messageReceived = false;
        checkDone = false;
        // Captured once, so a client assigned later is not seen by this checker.
        client = PushService.pushClient;
    }

    public static void markReceived() {
        messageReceived = true;
    }

    public static void setLastTime(long l) {
        lastTime = l;
    }

    // The flag is always set to true, whatever the argument.
    public static void setCheckDone(boolean flag) {
        checkDone = true;
    }

    public final void startCheck() {
        // Without a client or a network, no ping is sent and checkDone stays false from
        // construction.
        if (client != null && SystemUtils.isNetworkAvailable(client.getService())) {
            client.sendPing();
            Logger.info("Log", "CH----开始一个8秒后执行的线程");
            (new Thread(checkTask)).start();
        }
    }
}
