package com.syvodor.push.tool;

/**
 * Runs after a "c" receipt for the first id of SEND_OPEN_NOTIFICATION ("id" or "id1;id2;..."):
 * while connected, the id is dropped and the next one is sent; otherwise it is kept and the
 * 30-minute alarm retries.
 */
final class NotificationCleanupTask implements Runnable {
    final PushClient client;

    NotificationCleanupTask(PushClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        if (!client.connected) {
            PushClient.startNotifyAlarm(client.service);
            return;
        }
        String ids = PushUtils.readPref(client.service, PushConfig.sendOpenNotificationKey);
        int index = ids.indexOf(";");
        String remaining = index == -1 ? "" : ids.substring(index + 1);
        PushUtils.saveStringValue(client.service, PushConfig.sendOpenNotificationKey, remaining);
        if (remaining.length() > 0) {
            client.sendOpenNotification();
        }
    }
}
