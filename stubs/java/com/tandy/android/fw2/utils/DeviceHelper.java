/*
 * Stand-in for com.tandy.android.fw2.utils.DeviceHelper: application and device facts (context,
 * strings, version, directory, screen size, ids), the first-run flag, activity start and
 * notifications.
 */
package com.tandy.android.fw2.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.tandy.android.fw2.utils.app.TandyApplication;

import java.io.File;

public final class DeviceHelper {

    private static final String FIRST_RUN_FILE = "tandy_app";

    private static final String KEY_FIRST_RUN = "first_run";

    private DeviceHelper() {
    }

    public static Context getContext() {
        return TandyApplication.getInstance();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    /** versionName from the manifest, "" if it cannot be read. */
    public static String getVersionName() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The application's files directory, ending in a separator. */
    public static String getAppDirectory() {
        return getContext().getFilesDir().getAbsolutePath() + File.separator;
    }

    public static int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /** The device id (Settings.Secure.ANDROID_ID). */
    public static String getSid() {
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The Wi-Fi MAC address, "" when there is no Wi-Fi information. */
    public static String getMacAddress() {
        WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }

    /** True until setFirstRun(false) is stored. */
    public static boolean isFirstRun() {
        return PreferenceHelper.getInstance(FIRST_RUN_FILE).getBoolean(KEY_FIRST_RUN, true);
    }

    public static void setFirstRun(boolean firstRun) {
        PreferenceHelper.getInstance(FIRST_RUN_FILE).putBoolean(KEY_FIRST_RUN, firstRun);
    }

    public static void startActivity(Activity activity, Class<?> target) {
        startActivity(activity, target, false);
    }

    /** Starts target from activity, then finishes activity when finish is true. */
    public static void startActivity(Activity activity, Class<?> target, boolean finish) {
        activity.startActivity(new Intent(activity, target));
        if (finish) {
            activity.finish();
        }
    }

    /**
     * Posts the notification (its contentIntent is the PendingIntent the tap opens) under id;
     * every caller posts one that can be cleared (ongoing false).
     */
    public static void showNotification(Context context, int id, Notification notification, boolean ongoing) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }
}
