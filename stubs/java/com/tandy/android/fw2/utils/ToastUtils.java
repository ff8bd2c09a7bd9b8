/*
 * Stand-in for com.tandy.android.fw2.utils.ToastUtils: short toasts on the application context.
 */
package com.tandy.android.fw2.utils;

import android.widget.Toast;

import com.tandy.android.fw2.utils.app.TandyApplication;

public final class ToastUtils {

    private ToastUtils() {
    }

    /** Shows the string resource, formatted with args when there are any. */
    public static void show(int resId, Object... args) {
        TandyApplication context = TandyApplication.getInstance();
        show(args.length == 0 ? context.getString(resId) : context.getString(resId, args));
    }

    public static void show(CharSequence text) {
        Toast.makeText(TandyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
