/*
 * Holds the SDK's process-wide settings: preference keys, broadcast action names, server URLs and
 * the mutable status flags that receivers, tasks and the service read and write without locking.
 * Most action names are built on demand by appending the manifest appkey, so each host app gets
 * its own broadcast names. Server URLs come from randomServerUrl, which picks one base URL per
 * call. Values computed in the static initializer, such as serverUrl and pointUrl, stay fixed for
 * the process, while the getters pick a fresh host on every call.
 */
package com.syvodor.push.tool;

import android.content.Context;
import android.os.Environment;

import com.syvodor.push.data.PushInfoCache;
import com.syvodor.push.model.DownloadTask;
import com.syvodor.push.model.PushMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PushConfig {
    /**
     * Cached after first use by getMessageAction, so the appkey it contains is fixed from then on.
     */
    private static String messageAction;
    /**
     * Each base URL ends with a slash, so paths such as "point" or "file" can be appended
     * directly.
     */
    private static List serverHosts;
    /**
     * Picked once at class load, so it stays on one host for the life of the process.
     */
    public static String serverUrl;
    public static List pendingList;
    public static List pendingTagList;
    public static String startTimeKey = "PUSH_START_TIME";
    public static String endTimeKey = "PUSH_END_TIME";
    public static String daysKey = "PUSH_DAYS";
    public static String mainClientAction = "com.syvodor.push.MAINCLIENT";
    public static String assistantClientAction = "com.syvodor.push.ASSISTANTCLIENT";
    public static String restartAction = "ACTION_RESTART";
    public static String uninstallFileKey = "UNISTALL_FILE_NAME";
    public static String sdcardPath;
    /**
     * Final and built once from sdcardPath at class load, so later changes to sdcardPath do not
     * affect it.
     */
    public static final String safeDirPath;
    /**
     * Stays null until set elsewhere. While it is null, PushCommandReceiver falls back to stored
     * service data.
     */
    public static PushInfoCache pushInfoCache = null;
    public static String countFilePath;
    public static String loginCountKey = "LOGIN_COUNT_NAME";
    public static String loginCountTimeKey = "LOGIN_COUNT_TIME_NAME";
    public static String autoStartKey = "IS_AUTOSTART_NAME";
    public static String reconnectTimeKey = "UPADTE_RECONNECT_TIME_NAME";
    public static String saveDataUrl;
    public static String pointUrl;
    public static boolean richDownloadEnabled = false;
    public static boolean networkDown = false;
    public static boolean lbsEnabled = false;
    public static boolean gpsEnabled = false;

    public static boolean connected = false;
    public static boolean connectIdle = true;
    public static boolean reconnectEnabled = true;
    public static boolean showStatus = true;

    /**
     * These preference keys hold booleans that choose HTTP over the push connection for alias and
     * tag requests.
     */
    public static String aliasHttpFlagKey = "IS_HTTP_SET_ALIAS_NAME";
    public static String tagsHttpFlagKey = "IS_HTTP_SET_TAGS_NAME";
    public static String messageBackFlagKey = "MESSAGE_BACK_FLAG";
    public static String notificationKey = "MESSAGE_KEY_NOTIFICATION";
    public static String notificationIconKey = "NOTIFICATION_ICON_NAME";

    public static String notificationTitleKey = "NOTIFICATION_TITLE";
    public static String notificationContentKey = "NOTIFICATION_CONTENT";
    public static String notificationExtKey = "NOTIFICATION_EXT";
    public static String notificationDownloadAction;
    public static String notificationFlagKey = "NOTIFICATION_FLAG_BUNDLE";
    public static String heartBeatAction;
    public static String setAliasAction = "SET_ALIAS_NAME";
    public static String aliasValue = "";
    public static String setTagsKey = "SET_TAGS_NAME";
    public static String tagsValue = "";
    public static String setTagsAction;
    public static String removeTagsAction;
    public static String sendOpenNotificationKey = "SEND_OPEN_NOTIFICATION";
    public static PushMessage pushSettings = null;

    /**
     * Alias confirmation state: aliasWaiting marks an open check, aliasSetSuccess records the
     * server's confirmation, and AliasCheckTask sets aliasSetRequested when no confirmation
     * arrived.
     */
    public static boolean aliasSetSuccess = false;
    public static boolean aliasSetRequested = false;
    public static boolean aliasWaiting = false;
    /**
     * Tags use the same three flags, driven by TagCheckTask.
     */
    public static boolean tagSetSuccess = false;
    public static boolean tagSetRequested = false;
    public static boolean tagWaiting = false;
    public static boolean notificationEnabled = true;
    public static boolean countReported = false;
    public static boolean screenTurnedOff = false;
    public static boolean updateReported = false;
    public static boolean pointEnabled = true;
    public static boolean hutuiConfirmed = false;
    public static boolean uploadingCount = false;
    public static boolean openReported = false;
    public static boolean heartbeatPending = false;
    /**
     * ConnectCheckTask clears this when a reply to its check arrives.
     */
    public static boolean screenTurnedOn = false;
    /**
     * ReconnectReceiver sets this on the first reconnect broadcast, so only one disconnect notice
     * is sent.
     */
    public static boolean reconnecting = false;
    public static boolean pushEnabled;
    public static boolean restarting;
    public static boolean reconnectScheduled;
    public static boolean serviceRunning = false;
    public static boolean connectFailed = false;
    public static boolean gpsUploading = false;
    public static boolean locationRequested = false;
    public static boolean hutuiCounting = false;
    public static String prefsName = "App_Info";
    public static String messageEnabledKey = "IS_MESSAGE_ENABLED_NAME";
    public static String gpsUploadUrl;
    public static String uninstallServerUrl;
    public static String notificationOpenedPrefix;
    public static DownloadTask downloadTask;

    static {
        serverHosts = new ArrayList();
        // serverHosts is still empty here, so randomServerUrl fills it with the ten base URLs
        // itself. The adds further down append the same ten again, leaving twenty entries with
        // each host twice, so each host still has a 1-in-10 chance.
        serverUrl = randomServerUrl();
        notificationDownloadAction = "NOTIFICATION_DOWNLOAD_ACTION";
        heartBeatAction = "ACTION_HEART_BROAD";
        setTagsAction = "ACTION_SET_TAGS";
        removeTagsAction = "ACTION_REMOVE_TAGS";
        pushEnabled = false;
        restarting = false;
        reconnectScheduled = false;
        notificationOpenedPrefix = "com.zypush.android.intent.NOTIFICATION_OPENED.";
        saveDataUrl = "http://developer.msgcenter.example/push/saveDataNoImage";
        // The list is filled by now, so these picks draw from it. pointUrl, gpsUploadUrl and
        // uninstallServerUrl may each land on a different host.
        pointUrl = new StringBuilder(String.valueOf(randomServerUrl())).append("point").toString();
        gpsUploadUrl = new StringBuilder(String.valueOf(randomServerUrl())).append("gps").toString();
        uninstallServerUrl = randomServerUrl();
        // Evaluated once at class load, so this is whatever external storage reports at that
        // moment.
        sdcardPath = new StringBuilder().append(Environment.getExternalStorageDirectory()).toString();
        safeDirPath = (new StringBuilder(String.valueOf(sdcardPath))).append("/safe/").toString();
        countFilePath = (new StringBuilder(String.valueOf(sdcardPath))).append("/safe/count.txt").toString();
        // pendingList starts null while pendingTagList starts as an empty list, so only the first
        // can be null before it is assigned.
        pendingList = null;
        pendingTagList = new ArrayList();
        serverHosts.add("http://dev1.msgcenter.example/push/");
        serverHosts.add("http://dev2.msgcenter.example/push/");
        serverHosts.add("http://dev3.msgcenter.example/push/");
        serverHosts.add("http://dev4.msgcenter.example/push/");
        serverHosts.add("http://dev5.msgcenter.example/push/");
        serverHosts.add("http://dev6.msgcenter.example/push/");
        serverHosts.add("http://dev7.msgcenter.example/push/");
        serverHosts.add("http://dev8.msgcenter.example/push/");
        serverHosts.add("http://dev9.msgcenter.example/push/");
        serverHosts.add("http://dev10.msgcenter.example/push/");
    }

    // Picks one of the push server base URLs at random, filling the list first if it is empty.
    public static String randomServerUrl() {
        if (serverHosts == null)
            serverHosts = new ArrayList();
        if (serverHosts.size() == 0) {
            serverHosts.add("http://dev1.msgcenter.example/push/");
            serverHosts.add("http://dev2.msgcenter.example/push/");
            serverHosts.add("http://dev3.msgcenter.example/push/");
            serverHosts.add("http://dev4.msgcenter.example/push/");
            serverHosts.add("http://dev5.msgcenter.example/push/");
            serverHosts.add("http://dev6.msgcenter.example/push/");
            serverHosts.add("http://dev7.msgcenter.example/push/");
            serverHosts.add("http://dev8.msgcenter.example/push/");
            serverHosts.add("http://dev9.msgcenter.example/push/");
            serverHosts.add("http://dev10.msgcenter.example/push/");
        }
        // A new Random on each call. nextInt(size) gives an index from 0 to size minus one, each
        // equally likely.
        int i = (new Random()).nextInt(serverHosts.size());
        return (String) serverHosts.get(i);
    }

    public static String getMessageAction(Context context) {
        // Rebuilt only when the cache is null or empty, using the application context's appkey.
        if (messageAction == null || messageAction.length() <= 0) {
            // Overwritten at once by the next statement.
            messageAction = "com.zypush.android.intent.message.";
            messageAction = (new StringBuilder(String.valueOf("com.zypush.android.intent.message.")))
                    .append(SystemUtils.getMetaDataValue(context.getApplicationContext(), "appkey")).toString();
        }
        return messageAction;
    }

    public static String getDeviceUrl(String s) {
        // For device id D, this yields a random base URL followed by "file?did=D". D is appended
        // unencoded.
        return (new StringBuilder(String.valueOf(getFileServiceUrl()))).append("?").append("did").append("=").append(s).toString();
    }

    public static String getFileServiceUrl() {
        return new StringBuilder(String.valueOf(randomServerUrl())).append("file").toString();
    }

    /**
     * The action getters below share one pattern: a fixed prefix plus the manifest appkey, looked
     * up on every call. For example, key K gives "ACTION_COUNT_UPLOAD." + K.
     */
    public static String getCountUploadAction(Context context) {
        return (new StringBuilder("ACTION_COUNT_UPLOAD.")).append(SystemUtils.getMetaDataValue(context, "appkey")).toString();
    }

    public static String getGpsUpdateAction(Context context) {
        return (new StringBuilder("ACTION_GPS_UPDATE.")).append(SystemUtils.getMetaDataValue(context, "appkey")).toString();
    }

    public static String getHutuiClockAction(Context context) {
        return (new StringBuilder("HUTUI_CLOCK_BROADCAST_ACTION.")).append(SystemUtils.getMetaDataValue(context, "appkey")).toString();
    }

    public static String getCountHutuiAction(Context context) {
        return (new StringBuilder("COUNT_HUTUI_ACTION.")).append(SystemUtils.getMetaDataValue(context, "appkey")).toString();
    }

    public static String getInstallSuccessAction(Context context) {
        return (new StringBuilder("INSTALL_SUCCESS_ACTION.")).append(SystemUtils.getMetaDataValue(context, "appkey")).toString();
    }

    public static String getLbsPushAction(Context context) {
        return (new StringBuilder("com.zypush.android.intent.LBS_PUSH.")).append(SystemUtils.getMetaDataValue(context, "appkey")).toString();
    }

    public static String getLbsPushStateAction(Context context) {
        return (new StringBuilder("ACTION_LBS_PUSH_STATE.")).append(SystemUtils.getMetaDataValue(context, "appkey")).toString();
    }

    public static String getLbsPushUploadAction(Context context) {
        return (new StringBuilder("ACTION_LBS_PUSH_UPLOAD.")).append(SystemUtils.getMetaDataValue(context, "appkey")).toString();
    }

    /**
     * The stored prefix has no trailing dot, so one is inserted, giving
     * "NOTIFICATION_DOWNLOAD_ACTION." + K.
     */
    public static String getNotificationDownloadAction(Context context) {
        return (new StringBuilder(String.valueOf(notificationDownloadAction))).append(".").append(SystemUtils.getMetaDataValue(context, "appkey")).toString();
    }

    public static String getNotificationOpenedAction(Context context) {
        return (new StringBuilder(String.valueOf(notificationOpenedPrefix))).append(SystemUtils.getMetaDataValue(context, "appkey")).toString();
    }

    public static String getReconnectAction(Context context) {
        return (new StringBuilder("reconnect.")).append(SystemUtils.getMetaDataValue(context, "appkey")).toString();
    }

    /**
     * Built from the mutable restartAction field, so assigning that field changes every later
     * result.
     */
    public static String getRestartAction(Context context) {
        return (new StringBuilder(String.valueOf(restartAction))).append(".").append(SystemUtils.getMetaDataValue(context, "appkey")).toString();
    }

    public static String getRichDownloadAction(Context context) {
        return (new StringBuilder("RICH_DOWNLOAD_ACTION.")).append(SystemUtils.getMetaDataValue(context, "appkey")).toString();
    }

    public static String getRichDownloadCompleteAction(Context context) {
        return (new StringBuilder("RICH_DOWNLOAD_COMPLETE_ACTION.")).append(SystemUtils.getMetaDataValue(context, "appkey")).toString();
    }

    public static String getSendOpenNotificationAction(Context context) {
        return (new StringBuilder(String.valueOf(sendOpenNotificationKey))).append(".").append(SystemUtils.getMetaDataValue(context, "appkey")).toString();
    }

}
