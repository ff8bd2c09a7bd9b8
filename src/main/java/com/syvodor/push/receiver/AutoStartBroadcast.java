package com.syvodor.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;

/** BOOT_COMPLETED: starts PushService (through AutoStartThread) once the network is up. */
public class AutoStartBroadcast extends BroadcastReceiver {
    long intervalCount;
    long intervalUnit = 1000;
    Timer timer;

    @Override
    public void onReceive(Context context, Intent intent) {
        new AutoStartThread(this, context.getApplicationContext()).start();
    }
}
