package com.syvodor.push.tool;

/**
 * Runs after a "t" frame: when the server confirmed the record within 15 s (PushConfig.loginCounted,
 * set by PushMessageListener) it is removed and the next one sent; otherwise the 30-minute alarm
 * retries.
 */
final class UploadResultChecker implements Runnable {
    final PushClient client;

    UploadResultChecker(PushClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(15000L);
        } catch (InterruptedException e) {
        }
        if (PushConfig.loginCounted) {
            PushClient.removeFirstHutuiRecord(client);
        } else {
            PushConfig.hutuiCounting = false;
            PushClient.startHutuiAlarm(client);
        }
    }
}
