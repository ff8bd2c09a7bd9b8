/*
 * Runs the real PushService against a local PushServer and drives it with connectivity broadcasts,
 * alarms and a shutdown broadcast. It checks the state the service sends the app, the JSON lines
 * written to count.txt and the count upload. connect resets the client's statics, starts the
 * server and the service, and waits for the first l frame and the connected state. network and
 * info set up the ConnectivityManager's networks before each broadcast, and each test ends in the
 * mobile-only state that connect leaves behind.
 */
package com.syvodor.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.syvodor.push.PushHost.alarm;
import static com.syvodor.push.PushHost.fire;
import static com.syvodor.push.PushHost.sentToApp;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.bradavia.android.weixin.TestServers;
import com.syvodor.push.service.PushService;
import com.syvodor.push.tool.ConnectionHelper;
import com.syvodor.push.tool.PushClient;
import com.syvodor.push.tool.PushConfig;
import com.syvodor.push.tool.PushUtils;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import stubs.push.PushServer;

/** Network changes disconnect and reconnect the push client and are counted in count.txt, which is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {
    private static final String STATE = "MESSAGE_KEY_PUSHSTATECHANGED"; // 1 connected, 2 disconnected
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The file the client appends stat lines to; it is deleted before each test so the first line
     * read is this test's first event.
     */
    private final File countFile = new File(PushConfig.countFilePath);
    private PushServer server;
    private ServiceController<PushService> service;

    @Before
    public void connect() throws Exception {
        // External storage is reported mounted, with StatFs figures registered, before the service
        // starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        countFile.delete();
        // statics left by an earlier test in this sandbox
        PushClient.statAlarmManager = null;
        PushConfig.reconnectScheduled = PushConfig.reconnecting = false;
        ConnectionHelper.reset();
        server = new PushServer();
        server.start();
        // The service is built from the service intent the app itself started, so it gets the
        // extras the app sends.
        service = Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create();
        // Waits up to 10 seconds for the first l frame before the test goes on.
        assertNotNull(server.awaitFrame("l", 1, 10000));
        TestServers.await(() -> Integer.valueOf(1).equals(sentToApp(STATE)) && PushConfig.connectIdle); // and the connect round over
        network(true, false); // the state the receiver starts from (each test ends there)
    }

    @After
    public void disconnect() throws Exception {
        // The service is destroyed before the server stops, so the client's connection ends first.
        service.destroy();
        server.stop();
    }

    @Test
    public void outageDisconnectsIsCountedThenReconnectsAndTheDailyAlarmUploadsTheCount() throws Exception {
        // Losing every network closes the socket, sends the app state 2 and stores a disconnect
        // time other than 0.
        network(false, false);
        assertEquals(Integer.valueOf(2), sentToApp(STATE));
        assertFalse(PushService.getPushClient().isSocketAlive());
        assertNotEquals("0", PushUtils.getDisNetworkTime(app));
        // When mobile returns, a type 1 line is written for the outage and the stored disconnect
        // time goes back to 0.
        network(true, false);
        String line = Files.readAllLines(countFile.toPath()).get(0);
        JSONObject stat = new JSONObject(line);
        assertEquals("1", stat.getString("type"));
        assertEquals("1", stat.getString("nw")); // EDGE
        assertEquals("0", PushUtils.getDisNetworkTime(app));

        // Reconnection waits for the scheduled alarm, not the broadcast: firing it brings a second
        // l frame and state 1 again.
        fire("reconnect.bradavia_wxzs360");
        assertNotNull(server.awaitFrame("l", 2, 5000));
        TestServers.await(() -> Integer.valueOf(1).equals(sentToApp(STATE)));

        // The upload alarm sends the file's lines to /push/count, each followed by CRLF in the
        // decoded data parameter. It then deletes the file and stores a nonzero upload time.
        fire("ACTION_COUNT_UPLOAD.bradavia_wxzs360");
        TestServers.await(() -> !countFile.exists());
        String upload = server.requests().stream().filter(r -> r.startsWith("/push/count")).findFirst().get();
        assertTrue(URLDecoder.decode(upload, "utf-8").contains("data=" + line + "\r\n"));
        assertTrue(app.getSharedPreferences("App_Info", 0).getLong("UPLOAD_COUNT_TIME_NAME", 0) > 0);

        // Coming back with mobile and Wi-Fi at once still schedules a reconnect alarm; the last
        // call restores the mobile-only state.
        network(false, false); // an outage that ends with mobile and Wi-Fi back at once
        network(true, true);
        assertNotNull(alarm("reconnect.bradavia_wxzs360"));
        network(true, false);
    }

    @Test
    public void switchToWifiIsCountedAsATypeChangeAndReconnectsWhileBackToMobileIsADropThenAReconnect() throws Exception {
        // Switching from mobile to Wi-Fi writes a type 6 line with nw 2 and lnw 1 and stores
        // network type 2.
        network(true, true);
        JSONObject stat = new JSONObject(Files.readAllLines(countFile.toPath()).get(0));
        assertEquals("6", stat.getString("type"));
        assertEquals("2", stat.getString("nw"));
        assertEquals("1", stat.getString("lnw"));
        assertEquals(2, PushUtils.getNetworkType(app));
        // Clearing the broadcast record lets the next wait see only the state sent after this
        // reconnect.
        shadowOf(app).clearBroadcastIntents();
        fire("reconnect.bradavia_wxzs360");
        TestServers.await(() -> Integer.valueOf(1).equals(sentToApp(STATE)) && PushConfig.connectIdle);
        // Going from Wi-Fi back to mobile sends state 2, and another alarm is needed before the
        // third l frame arrives.
        network(true, false);
        assertEquals(Integer.valueOf(2), sentToApp(STATE));
        fire("reconnect.bradavia_wxzs360");
        assertNotNull(server.awaitFrame("l", 3, 5000));
    }

    @Test
    public void shutdownCountsTheTimeOnlineOfALoginThatFollowedAFailedConnect() throws Exception {
        // An empty stored user id makes the client register again, and this registerReply has the
        // server refuse that registration.
        PushUtils.saveStringValue(app, "USERID_MESSAGE", ""); // register anew: the server refuses once
        server.registerReply = "{\"result\":0}";
        shadowOf(app).clearBroadcastIntents();
        // reconnect(false) starts a connect that fails and sets a reconnect alarm. The reply is
        // cleared before the alarm fires, so the retry succeeds.
        PushService.getPushClient().reconnect(false);
        alarm("reconnect.bradavia_wxzs360");
        server.registerReply = null;
        fire("reconnect.bradavia_wxzs360");
        assertNotNull(server.awaitFrame("l", 2, 5000));
        TestServers.await(() -> Integer.valueOf(1).equals(sentToApp(STATE)));
        // Shutdown writes a type 7 line whose st equals the stored ONLINE_PUSH_STARTTIME; it
        // follows the type 4 line that the failed connect wrote first.
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> lines = Files.readAllLines(countFile.toPath());
        assertEquals("4", new JSONObject(lines.get(0)).getString("type")); // the failed connect
        JSONObject stat = new JSONObject(lines.get(lines.size() - 1));
        assertEquals("7", stat.getString("type"));
        assertEquals(PushUtils.readPref(app, "ONLINE_PUSH_STARTTIME"), stat.getString("st"));
    }

    // Sets the mobile (EDGE) and Wi-Fi states and sends the connectivity broadcast.
    private void network(boolean mobile, boolean wifi) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // Mobile is always reported as EDGE, which the stat lines record as nw 1.
        NetworkInfo gprs = info(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, mobile);
        NetworkInfo wlan = info(ConnectivityManager.TYPE_WIFI, 0, wifi);
        shadowOf(manager).setActiveNetworkInfo(wifi ? wlan : mobile ? gprs : null); // null also clears the next two
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, gprs);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wlan);
        // The broadcast is delivered and handled only once the main looper is idled.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both the detailed and the coarse state are set to connected or disconnected together, and
     * the info is marked available either way.
     */
    private static NetworkInfo info(int type, int subtype, boolean up) {
        return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, subtype, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }
}
