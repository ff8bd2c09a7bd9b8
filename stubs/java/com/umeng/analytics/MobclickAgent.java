/*
 * Stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent): page and event
 * calls are accepted and dropped; online-config values come from a local properties file.
 */
package com.umeng.analytics;

import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;
import java.util.Properties;

public class MobclickAgent {

    /** System property naming the online-config file; read on every getConfigParams call. */
    public static final String CONFIG_FILE_PROPERTY = "umeng.online.config";

    /** Used when the system property is not set (relative to the working directory). */
    public static final String DEFAULT_CONFIG_FILE = "stubs/online-config.properties";

    public static void onError(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
    }

    /**
     * The real agent fetches the online parameters from the Umeng server here; this stub ignores
     * the call, so getConfigParams sees only the local file.
     */
    public static void updateOnlineConfig(Context context) {
    }

    /** The value set for key in the online-config file; "" when absent or unreadable. */
    public static String getConfigParams(Context context, String key) {
        Properties properties = new Properties();
        String path = System.getProperty(CONFIG_FILE_PROPERTY, DEFAULT_CONFIG_FILE);
        try {
            Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8");
            try {
                properties.load(reader);
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            return "";
        }
        return properties.getProperty(key, "");
    }
}
