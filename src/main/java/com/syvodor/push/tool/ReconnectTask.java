package com.syvodor.push.tool;

final class ReconnectTask implements Runnable {
    final PushClient client;

    ReconnectTask(PushClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        try {
            // The flag is tested and cleared under one lock before reconnecting, so a second run,
            // started at the same time or during a reconnect, only logs.
            boolean start;
            synchronized (ReconnectTask.class) {
                start = PushConfig.connectIdle;
                if (start) {
                    PushConfig.connectIdle = false;
                }
            }
            if (start) {
                Logger.debug("Log", "PushClient----------275---run线程------->");
                this.client.disconnect();
                PushClient.doConnect(this.client);
                return;
            }

            Logger.info("Log", "正在连接，不需要重复");
        } catch (Exception e) {
        }

    }
}
