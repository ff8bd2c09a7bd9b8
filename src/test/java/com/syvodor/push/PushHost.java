/*
 * Gives push-client tests access to Robolectric's alarm manager and broadcast record.
 * scheduledAlarm looks up a pending alarm by its intent action, and alarm polls until one appears.
 * fire delivers the alarm and idles the main looper so the client's receivers handle it. sentToApp
 * scans the broadcasts sent to the app for the push message action and returns the last value for
 * a key.
 */
package com.syvodor.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bradavia.android.weixin.TestServers;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Test helper: the push client's alarms, fired as the system would, and the broadcasts it sent the app. */
public final class PushHost {

    private PushHost() {
    }

    /** The alarm set with this action, or null. */
    public static ShadowAlarmManager.ScheduledAlarm scheduledAlarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // Alarms without a PendingIntent have no action to compare and are skipped; the first
            // match is returned.
            if (alarm.operation != null && action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /** The alarm set with this action, waiting for it to be set. */
    public static ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        // The alarm may be set some time after the caller's action, so the lookup is polled before
        // it is repeated for the return value.
        TestServers.await(() -> scheduledAlarm(action) != null);
        return scheduledAlarm(action);
    }

    /** Fires the alarm set with this action (waiting for it) and runs the main looper. */
    public static void fire(String action) {
        alarms().fireAlarm(alarm(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The int value (-1 if none) of the last message with this key the push client sent the app; null if none came. */
    public static Integer sentToApp(String key) {
        Application app = RuntimeEnvironment.getApplication();
        Integer value = null;
        for (Object sent : shadowOf(app).getBroadcastIntents().toArray()) { // a copy: the client adds from its threads
            Intent intent = (Intent) sent;
            if (intent != null && "com.zypush.android.intent.message.bradavia_wxzs360".equals(intent.getAction())
                    && key.equals(intent.getStringExtra("key"))) {
                // Later matches overwrite earlier ones, so the newest broadcast wins; an intent
                // without a value extra reads as -1.
                value = intent.getIntExtra("value", -1);
            }
        }
        return value;
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }
}
