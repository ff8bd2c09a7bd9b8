/*
 * Covers the service's connection life cycle against PushServer: registration over HTTP followed
 * by the socket login, the back-off when connects fail, a refused registration, and the longer
 * delay after too many logins in a day. setUp only prepares state. Each test decides whether the
 * server runs before the service is created. tearDown stops the server only if the test started
 * it.
 */
package com.syvodor.push.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.syvodor.push.PushHost.alarm;
import static com.syvodor.push.PushHost.fire;
import static com.syvodor.push.PushHost.scheduledAlarm;
import static com.syvodor.push.PushHost.sentToApp;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.bradavia.android.weixin.TestServers;
import com.syvodor.push.service.PushService;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.push.PushServer;

/** Connect, register and log in; reconnect back-off; the penalty after too many logins. */
@RunWith(RobolectricTestRunner.class)
public class PushConnectTest {
    /**
     * Action of the one-shot reconnect alarm that the tests fire and measure.
     */
    private static final String RECONNECT = "reconnect.bradavia_wxzs360";
    private Application app;
    private PushServer server;
    private ServiceController<PushService> service;
    /**
     * Lets tearDown skip stopping a server that the test never started.
     */
    private boolean serverUp;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new PushServer();
        PushConfig.reconnectScheduled = false; // statics left by an earlier test in this sandbox
        // Starts each test at attempt 1, which the delays asserted below assume.
        PushClient.reconnectCount = 1;
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        PushConfig.reconnectEnabled = true;
        if (serverUp) {
            server.stop();
        }
    }

    private void startServer() throws Exception {
        server.start();
        serverUp = true;
    }

    // MainApplication.onCreate has called PushInterface.start; the test plays the host.
    private void startService() {
        service = Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create();
    }

    @Test
    public void appStartRegistersTheDeviceThenLogsInOnTheSocket() throws Exception {
        startServer();
        startService();
        String login = server.awaitFrame("l", 1, 10000);
        String user = PushUtils.getStringPref(app, "USERID_MESSAGE");
        // The login body is the URL-encoded string made of the app key, "-", the device MD5, "-",
        // the package name, then ",," and the user id from registration.
        assertEquals(URLEncoder.encode("bradavia_wxzs360-" + SystemUtils.getDeviceMd5(app) + "-" + app.getPackageName()
                + ",," + user, "utf-8"), login);
        // The first HTTP request is the registration at s_ver3, which comes before the socket
        // login.
        assertTrue(server.requests().get(0).startsWith("/push/s_ver3?APPKEY=bradavia_wxzs360&IMEI="));
        TestServers.await(() -> Integer.valueOf(1).equals(sentToApp("MESSAGE_KEY_PUSHSTATECHANGED")));
        assertEquals(1, (int) sentToApp("MESSAGE_KEY_CONNECT"));
        assertEquals(10000, (int) sentToApp("ACTION_RECEIVER_VERSION"));
    }

    @Test
    public void failedConnectsRetryTenSecondsLaterPerAttemptUntilTheServerAnswers() throws Exception {
        startService(); // no server yet
        // Attempt 1 fails and its retry is set 10 s ahead. Firing it fails again and the next
        // retry is 20 s ahead: 10 s times the attempt number.
        assertEquals(10, reconnectDelay());
        assertEquals(0, (int) sentToApp("MESSAGE_KEY_CONNECT"));
        fire(RECONNECT);
        assertEquals(20, reconnectDelay());
        startServer();
        fire(RECONNECT);
        assertNotNull(server.awaitFrame("l", 1, 10000));
        TestServers.await(() -> PushConfig.connected);
        // A successful connect resets the attempt count to 1.
        assertEquals(1, PushClient.reconnectCount);
    }

    @Test
    public void refusedRegistrationIsReportedToTheAppAndNotRetried() throws Exception {
        startServer();
        server.registerReply = "{\"result\":-2}";
        startService();
        TestServers.await(() -> Integer.valueOf(0).equals(sentToApp("MESSAGE_KEY_CONNECT")));
        assertTrue(sentToApp("MESSAGE_KEY_NOMATCH") != null);
        Thread.sleep(300); // a retry would be set right after the broadcast
        assertNull(scheduledAlarm(RECONNECT));
        // No user id is stored when the registration is refused.
        assertEquals("", PushUtils.getStringPref(app, "USERID_MESSAGE"));
    }

    @Test
    public void moreThan200LoginsInADayDelayTheNextReconnectByTenMinutes() {
        // 201 logins counted from an hour ago fall within one day and exceed the 200 limit. So the
        // failed attempt's retry waits 600 s, that is 10 minutes, instead of 10 s.
        PushUtils.saveInt(app, PushConfig.loginCountKey, 201);
        PushUtils.saveLong(app, PushConfig.loginCountTimeKey, System.currentTimeMillis() - 3600000);
        startService(); // no server: the attempt fails
        assertEquals(600, reconnectDelay());
        assertTrue(PushUtils.getBooleanPref(app, PushConfig.reconnectTimeKey));
    }

    // Waits for the one-shot reconnect alarm and returns how far ahead of now it is set, in seconds.
    private long reconnectDelay() {
        // Rounds to the nearest second. An alarm 9,800 ms ahead gives 9.8 and so 10, which absorbs
        // the time spent between setting the alarm and reading it.
        return Math.round((alarm(RECONNECT).triggerAtTime - System.currentTimeMillis()) / 1000.0);
    }
}
