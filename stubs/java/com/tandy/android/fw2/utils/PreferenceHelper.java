/*
 * Stand-in for com.tandy.android.fw2.utils.PreferenceHelper: a named SharedPreferences file of the
 * application.
 */
package com.tandy.android.fw2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tandy.android.fw2.utils.app.TandyApplication;

public final class PreferenceHelper {

    private final SharedPreferences preferences;

    private PreferenceHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** The file Context.getSharedPreferences(name, MODE_PRIVATE) opens. */
    public static PreferenceHelper getInstance(String name) {
        return new PreferenceHelper(TandyApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /** The application's default file, named after its package. */
    public static PreferenceHelper getInstance() {
        return getInstance(TandyApplication.getInstance().getPackageName() + "_preferences");
    }

    /** Returns null when the key is not set. */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }
}
