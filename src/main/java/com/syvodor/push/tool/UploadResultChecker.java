/*
 * This is the second half of a record upload: a Runnable that first reposts itself to the main
 * thread with a delay. On that later run it acts on the confirmation flag that is shared through
 * PushConfig.
 */
package com.syvodor.push.tool;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs after a "t" frame: when the server confirmed the record within 15 s (PushConfig.hutuiConfirmed,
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
        // The looper check is what splits the two runs of the same instance. If a caller is
        // already on the main thread, the 15 s delay is skipped and the flag is read at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Started on its own thread after the "t" frame: the check runs on the main thread 15 s later.
            new Handler(Looper.getMainLooper()).postDelayed(this, 15000L);
            return;
        }
        if (PushConfig.hutuiConfirmed) {
            PushClient.removeFirstHutuiRecord(client);
        } else {
            PushConfig.hutuiCounting = false;
            PushClient.startHutuiAlarm(client);
        }
    }
}
