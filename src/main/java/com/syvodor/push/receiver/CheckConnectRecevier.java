package com.syvodor.push.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvodor.push.service.PushService;
import com.syvodor.push.tool.ConnectManager;
import com.syvodor.push.tool.PushClient;
import com.syvodor.push.tool.PushConfig;

/**
 * The heartbeat alarm (ConnectionHelper): checks the socket (CheckConnectThread); a live socket
 * gets a "bh" round trip (ConnectManager), a dead one a reconnect.
 */
public class CheckConnectRecevier extends BroadcastReceiver {
    PushClient client;
    private boolean alive;

    static String getLogTag(Service service) {
        return service == null ? "CheckConnectRecevier" : service.getClass().getSimpleName();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        client = PushService.getPushClient();
        if (client != null) {
            new CheckConnectThread(this).start();
        }
    }

    void recordHeartbeatResult(boolean result) {
        alive = result;
        PushConfig.connected = result;
    }

    void afterHeartbeatCheck() {
        if (alive && ConnectManager.isCheckDone()) {
            new ConnectManager().startCheck();
        }
    }

    void onHeartbeatFailed() {
        client.reportPushDisconnect();
        client.reconnect(false);
    }
}
