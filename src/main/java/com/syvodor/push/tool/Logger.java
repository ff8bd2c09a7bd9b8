package com.syvodor.push.tool;

import android.util.Log;

/** Log output of the push client. status() lines show only while PushConfig.showStatus. */
public class Logger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void status(String tag, String msg) {
        if (PushConfig.showStatus) {
            Log.i(tag, msg);
        }
    }
}
