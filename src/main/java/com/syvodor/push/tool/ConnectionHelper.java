package com.syvodor.push.tool;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;

import com.syvodor.push.receiver.CheckConnectRecevier;
import com.syvodor.push.service.PushService;

/**
 * Heartbeat scheduler of the main app: a repeating alarm (PushConfig.heartBeatAction) that
 * CheckConnectRecevier receives every 5 minutes.
 */
public class ConnectionHelper {
    private static final long HEARTBEAT_INTERVAL = 5 * 60 * 1000;
    private final PushClient client;
    private AlarmManager alarmManager;

    public ConnectionHelper(PushClient client) {
        this.client = client;
    }

    // After a network drop no bh/ch check is left pending, so the next heartbeat checks afresh.
    public static void reset() {
        ConnectManager.setCheckDone(true);
        ConnectChecker.setCheckDone(true);
    }

    public void startHeartbeat(PushService service) {
        if (alarmManager == null) {
            Intent intent = new Intent(service, CheckConnectRecevier.class);
            intent.setAction(PushConfig.heartBeatAction);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(service, 20, intent,
                    PendingIntent.FLAG_IMMUTABLE);
            alarmManager = (AlarmManager) service.getSystemService(android.content.Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL, pendingIntent);
            Logger.verbose("Log", "ConnectionHelper----heartbeat started for " + client);
        }
    }
}
