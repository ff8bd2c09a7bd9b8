/*
 * Checks the three ways the push service gets started: the application's own start request, a
 * connectivity broadcast after the service was destroyed, and the boot receiver once the network
 * is up. Each test reads Robolectric's queue of started-service intents, so a start the
 * application left in that queue must be taken off before a later start can be checked.
 */
package com.syvodor.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bradavia.android.weixin.TestServers;
import com.syvodor.push.service.PushService;
import com.syvodor.push.tool.PushConfig;
import com.syvodor.push.tool.PushUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.push.PushServer;

/** The push service is started by the app, at boot and on a network change (package restarts: PushJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class PushStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartRunsTheClientUntilTheServiceStopsThenANetworkChangeStartsItAgain() throws Exception {
        PushServer server = new PushServer();
        server.start();
        // MainApplication.onCreate has called PushInterface.start; the test plays the host.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), start.getComponent().getClassName());
        // Creating the service from the queued intent is what makes it connect. The awaited l
        // frame, the login, shows that the client reached the server within 10 s.
        ServiceController<PushService> service = Robolectric.buildService(PushService.class, start).create();
        try {
            assertNotNull(server.awaitFrame("l", 1, 10000));
            assertNotNull(PushService.getPushClient());
        } finally {
            // Destroying the service in finally stops the client even when an assertion fails.
            // Afterwards getPushClient must be null, which is the state that the connectivity
            // broadcast has to recover from.
            service.destroy();
            server.stop();
        }
        assertNull(PushService.getPushClient());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The connectivity broadcast is delivered on the main looper, so the looper must be idled
        // before the new start shows up in the queue.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootStartsTheServiceOnceTheNetworkIsUp() {
        shadowOf(app).getNextStartedService(); // the app's own start
        AutoStartBroadcast boot = new AutoStartBroadcast();
        boot.intervalUnit = 1; // the start waits 60 units once the network is up: 60 ms instead of 60 s
        boot.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A one-element array lets the lambda keep the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // Polls until the delayed start appears, because the 60 ms wait runs off the test thread.
        TestServers.await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(PushService.class.getName(), started[0].getComponent().getClassName());
        assertTrue(PushUtils.getBooleanPref(app, PushConfig.autoStartKey));
    }
}
