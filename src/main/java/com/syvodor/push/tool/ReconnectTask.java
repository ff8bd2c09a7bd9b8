package com.syvodor.push.tool;

final class ReconnectTask implements Runnable {
    final PushClient client;

    ReconnectTask(PushClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        try {
            // The flag is cleared before reconnecting, so a second run during a reconnect only
            // logs.
            if (PushConfig.heartbeatEnabled) {
                Logger.debug("Log", "PushClient----------275---run线程------->");
                PushConfig.heartbeatEnabled = false;
                this.client.disconnect2();
                PushClient.doConnect(this.client);
                return;
            }

            Logger.info("Log", "正在连接，不需要重复");
        } catch (Exception e) {
        }

    }
}
