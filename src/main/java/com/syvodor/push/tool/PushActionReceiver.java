package com.syvodor.push.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvodor.push.model.AppReport;

import org.json.JSONArray;

/** The alarms and internal actions PushClient.registerReceivers() listens to. */
final class PushActionReceiver extends BroadcastReceiver {
    final PushClient client;

    PushActionReceiver(PushClient client) {
        this.client = client;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug("Log", "PushActionReceiver----" + action);
        try {
            if (Intent.ACTION_SHUTDOWN.equals(action)) {
                PushClient.recordOnlineDuration(client);
            } else if (PushConfig.getReconnectAction(context).equals(action)) {
                // The one-shot reconnect alarm has fired: allow the next one to be set.
                PushConfig.reconnectScheduled = false;
                client.reconnectAlarmManager = null;
                new Thread(client.connectTask).start();
            } else if (PushConfig.getGpsUpdateAction(context).equals(action)) {
                if (!PushUtils.isGpsFresh(context)) {
                    client.sendLbsLocation(context);
                }
            } else if (PushConfig.getCountUploadAction(context).equals(action)) {
                new Thread(client.uploadTask).start();
            } else if (PushConfig.getLbsPushStateAction(context).equals(action)) {
                PushClient.checkLocationUpload(client);
            } else if (PushConfig.getLbsPushUploadAction(context).equals(action)) {
                // The app's answer to LBS_PUSH.<appkey>: extras lng, lat and type.
                client.longitude = intent.getStringExtra("lng");
                client.latitude = intent.getStringExtra("lat");
                client.locationType = intent.getStringExtra("type");
                PushClient.uploadGpsLocation(client);
            } else if (PushConfig.getNotificationOpenedAction(context).equals(action)) {
                String noticeId = intent.getStringExtra("noticeId");
                String ids = PushUtils.readPref(context, PushConfig.sendOpenNotificationKey);
                if (noticeId != null) {
                    PushUtils.saveStringValue(context, PushConfig.sendOpenNotificationKey,
                            ids.length() > 0 ? ids + ";" + noticeId : noticeId);
                }
                client.sendOpenNotification();
            } else if (PushConfig.getSendOpenNotificationAction(context).equals(action)) {
                client.sendOpenNotification();
            } else if (PushConfig.getCountHutuiAction(context).equals(action)) {
                // One cross-promotion event: extras packageName, type, detail, flag, mainShow.
                AppReport report = new AppReport();
                report.setPackageName(intent.getStringExtra("packageName"));
                report.setDetail(String.valueOf(intent.getStringExtra("detail")));
                report.setFlag(intent.getStringExtra("flag"));
                report.setMainShow(intent.getBooleanExtra("mainShow", false));
                report.setTime(PushUtils.formatDate(System.currentTimeMillis()));
                String records = PushUtils.readPref(context, "HUTUI_DOWNLOAD_COUNT_NAME");
                JSONArray array = records.length() > 0 ? new JSONArray(records) : new JSONArray();
                array.put(PushUtils.buildReportJson(context, report, intent.getStringExtra("type")));
                PushUtils.saveStringValue(context, "HUTUI_DOWNLOAD_COUNT_NAME", array.toString());
                sendHutuiRecords(context);
            } else if (PushConfig.getHutuiClockAction(context).equals(action)) {
                PushClient.hutuiAlarmManager = null;
                sendHutuiRecords(context);
            } else {
                // RICH_DOWNLOAD_COMPLETE_ACTION and INSTALL_SUCCESS_ACTION: only logged.
                Logger.debug("Log", "PushActionReceiver----" + intent.getExtras());
            }
        } catch (Exception e) {
        }
    }

    // Sends the stored records one by one (see UploadResultChecker) unless a round is running.
    private void sendHutuiRecords(Context context) throws Exception {
        String records = PushUtils.readPref(context, "HUTUI_DOWNLOAD_COUNT_NAME");
        if (!PushConfig.hutuiCounting && records.length() > 0) {
            PushConfig.hutuiCounting = true;
            PushClient.sendHutuiRecords(client, new JSONArray(records));
        }
    }
}
