/*
 * Immutable holder: all three values are fixed at construction and only getters exist, so one
 * payload can be passed around and later sent with the same context, extras and action.
 */
package com.syvodor.push.model;

import android.content.Context;
import android.os.Bundle;

/**
 * One broadcast to send: the context that sends it, the extras and the action. Building it sends
 * nothing; SystemUtils.sendMessageBroadcast does.
 */
public class BroadcastPayload {
    private final Context context;
    private final Bundle bundle;
    private final String action;

    public BroadcastPayload(Context context, Bundle bundle, String action) {
        this.context = context;
        this.bundle = bundle;
        this.action = action;
    }

    public Context getContext() {
        return context;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public String getAction() {
        return action;
    }
}
