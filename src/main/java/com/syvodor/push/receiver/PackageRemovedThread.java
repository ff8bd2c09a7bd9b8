package com.syvodor.push.receiver;

import android.content.Context;
import android.content.Intent;

/** Reports a removed package off the main thread. */
final class PackageRemovedThread extends Thread {
    final PackageActionsReceiver receiver;
    private final Intent intent;
    private final Context context;

    PackageRemovedThread(PackageActionsReceiver receiver, Intent intent, Context context) {
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public final void run() {
        PackageActionsReceiver.handlePackageRemoved(receiver, intent, context);
    }
}
