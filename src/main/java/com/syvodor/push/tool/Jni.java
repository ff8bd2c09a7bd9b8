/*
 * Loads a native library from a file path and declares one native create method that takes a
 * context, two strings and an int.
 */
package com.syvodor.push.tool;

import android.content.Context;

public class Jni {
    public static boolean loadFromPath(String path) {
        boolean loaded = true;
        try {
            Logger.info("Log", "path的值------->" + path);
            // System.load needs a full file path, unlike System.loadLibrary, which resolves a bare
            // library name.
            System.load(path);
        } catch (UnsatisfiedLinkError unsatisfiedlinkerror) {
            Logger.info("Log", "加载path的时候报错");
            loaded = false;
        }
        return loaded;
    }

    public native boolean create(Context context, String s, String s1, int i);
}
