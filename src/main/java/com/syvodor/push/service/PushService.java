package com.syvodor.push.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;

import com.syvodor.push.data.PushInfoCache;
import com.syvodor.push.model.BroadcastPayload;
import com.syvodor.push.receiver.PackageActionsReceiver;
import com.syvodor.push.tool.PushClient;
import com.syvodor.push.tool.PushConfig;
import com.syvodor.push.tool.PushUtils;
import com.syvodor.push.tool.SystemUtils;

import org.json.JSONObject;

/**
 * Hosts the push connection: runs PushClient on a ServiceThread, registers the command, reconnect
 * and package receivers and the alarms, and handles the results its tasks report.
 */
public class PushService extends Service {
    public static PushClient pushClient;
    static boolean serviceStarted;
    private PushCommandReceiver commandReceiver;
    private ReconnectReceiver reconnectReceiver;
    private PackageActionsReceiver packageReceiver;

    public static PushClient getPushClient() {
        return pushClient;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serviceStarted = true;
        PushConfig.serviceRunning = true;
        commandReceiver = new PushCommandReceiver(this);
        registerReceiver(commandReceiver, new IntentFilter(PushConfig.mainClientAction));
        reconnectReceiver = new ReconnectReceiver(this);
        registerReceiver(reconnectReceiver, new IntentFilter(PushConfig.assistantClientAction));
        new ServiceThread(this).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        serviceStarted = false;
        PushConfig.serviceRunning = false;
        unregisterReceiver(commandReceiver);
        unregisterReceiver(reconnectReceiver);
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
        if (pushClient != null) {
            pushClient.unregisterReceivers();
            pushClient.disconnect();
            pushClient = null;
        }
        super.onDestroy();
    }

    // Runs on the ServiceThread: creates the client and connects it.
    static void runService(PushService service) {
        pushClient = new PushClient(service);
        if (PushConfig.pushInfoCache == null) {
            // This app runs the connection itself (no other app shares it yet).
            PushConfig.pushInfoCache = new PushInfoCache(true);
            PushUtils.saveServiceData(service, "ismain", "1");
        }
        pushClient.registerReceivers();
        if (service.packageReceiver == null) {
            service.packageReceiver = new PackageActionsReceiver(pushClient);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
            filter.addDataScheme("package");
            service.registerReceiver(service.packageReceiver, filter);
        }
        pushClient.initHeartbeat();
        PushClient.startGpsAlarm(service);
        PushClient.startUploadLocationAlarm(service);
        startStatAlarm(service);
        pushClient.connect();
    }

    // Daily ACTION_COUNT_UPLOAD.<appkey>: uploads the connection statistics.
    private static void startStatAlarm(PushService service) {
        if (PushClient.statAlarmManager == null) {
            PushClient.statAlarmIntent = PendingIntent.getBroadcast(service, 60,
                    new Intent(PushConfig.getCountUploadAction(service)), PendingIntent.FLAG_IMMUTABLE);
            PushClient.statAlarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
            PushClient.statAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY,
                    PushClient.statAlarmIntent);
        }
    }

    void restartClient() {
        if (pushClient == null) {
            new ServiceThread(this).start();
        }
    }

    // Reply of <base>alias?...: {"result":"1"} is success; failures are reported by AliasCheckTask.
    static void handleAliasResult(PushService service, String result) {
        if (isSuccess(result)) {
            PushConfig.aliasSetSuccess = true;
            sendToApp(service, "MESSAGE_KEY_SETALIAS", 1, PushConfig.getMessageAction(service));
        }
    }

    // Reply of <base>tag?...: {"result":"1"} is success; failures are reported by TagCheckTask.
    static void handleTagResult(PushService service, String result) {
        if (isSuccess(result)) {
            PushConfig.tagSetSuccess = true;
            sendToApp(service, "MESSAGE_KEY_SETTAGS", 1, PushConfig.getMessageAction(service));
        }
    }

    // Alias and tags (PushCommandReceiver 3, 5, 6) are awaited 15 s; AliasCheckTask / TagCheckTask then
    // report MESSAGE_KEY_SETALIAS / MESSAGE_KEY_SETTAGS 0 to the app unless a success came.
    static void startAliasCheck(PushService service) {
        PushConfig.aliasSetSuccess = false;
        if (!PushConfig.aliasWaiting) {
            PushConfig.aliasWaiting = true;
            new Thread(new AliasCheckTask(service)).start();
        }
    }

    static void startTagCheck(PushService service) {
        PushConfig.tagSetSuccess = false;
        if (!PushConfig.tagWaiting) {
            PushConfig.tagWaiting = true;
            new Thread(new TagCheckTask(service)).start();
        }
    }

    // A package no longer shares the connection.
    static void removePackage(PushService service, Context context, String packageName) {
        if (PushConfig.pushInfoCache != null) {
            PushConfig.pushInfoCache.getPackageAppKeys().remove(packageName);
        }
        PushUtils.saveServiceData(context, packageName, null);
    }

    // Tells the app with this appkey that its push connection is down (it is being re-established).
    static void notifyDisconnected(PushService service, String appKey) {
        sendToApp(service, "MESSAGE_KEY_PUSHSTATECHANGED", 2, "com.zypush.android.intent.message." + appKey);
    }

    private static boolean isSuccess(String result) {
        try {
            return new JSONObject(result).getString("result").equals("1");
        } catch (Exception e) {
            return false;
        }
    }

    private static void sendToApp(PushService service, String key, int value, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putInt("value", value);
        SystemUtils.sendMessageBroadcast(new BroadcastPayload(service, bundle, action));
    }
}
