/*
 * Stand-in for the com.tandy fw2 application base: keeps the running Application so that the
 * static helpers of com.tandy.android.fw2.utils reach a Context.
 */
package com.tandy.android.fw2.utils.app;

import android.app.Application;

public class TandyApplication extends Application {

    private static TandyApplication instance;

    public static TandyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
