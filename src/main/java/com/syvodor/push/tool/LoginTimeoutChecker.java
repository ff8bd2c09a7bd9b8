package com.syvodor.push.tool;

import com.syvodor.push.service.PushService;

/** Started after the "l" frame: reconnects when the server's login answer has not come in 15 s. */
final class LoginTimeoutChecker implements Runnable {
    final PushClient client;

    LoginTimeoutChecker(PushClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(15000L);
        } catch (InterruptedException e) {
        }
        // A client the service has dropped (stopped or replaced) is not reconnected.
        if (!client.connected && client == PushService.pushClient) {
            Logger.info("Log", "LoginTimeoutChecker----no login answer, reconnecting");
            client.reconnect(false);
        }
    }
}
