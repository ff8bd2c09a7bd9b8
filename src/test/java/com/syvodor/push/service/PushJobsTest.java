/*
 * Drives the push service's broadcast receivers and alarms end to end. Each test sends an intent
 * or fires an alarm, then checks what reached the PushServer (socket frames or HTTP request paths)
 * and what was broadcast back to the host app. Setup starts the server and clears static state
 * that earlier tests in the same Robolectric sandbox left in PushClient, ConnectionHelper and
 * PushConfig. It then creates PushService and waits for the first login frame and an idle connect
 * round, so no test races the initial connection. The user id that the service stored is read last
 * and is used to build the expected paths, frames and file contents.
 */
package com.syvodor.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.syvodor.push.PushHost.fire;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.bradavia.android.weixin.TestServers;
import com.syvodor.push.model.DownloadTask;
import com.syvodor.push.providers.downloads.DownloadService;
import com.syvodor.push.tool.ConnectionHelper;
import com.syvodor.push.tool.FileCache;
import com.syvodor.push.tool.PushClient;
import com.syvodor.push.tool.PushConfig;
import com.syvodor.push.tool.PushUtils;
import com.syvodor.push.tool.SystemUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.push.PushServer;

/** The push client's receivers and alarms, with PushService connected to the push stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * Package name of a second app. It serves as the removed, added, promoted or downloaded
     * package.
     */
    private static final String OTHER = "com.other.app";
    private Application app;
    private PushServer server;
    private ServiceController<PushService> service;
    /**
     * User id read once the connection is up. Tests expect it in login frames, HTTP query strings
     * and downloaded file contents.
     */
    private String user;

    @Before
    public void connect() throws Exception {
        server = new PushServer();
        server.start();
        // statics left by an earlier test in this sandbox
        PushClient.heartbeat = null;
        ConnectionHelper.reset();
        PushClient.gpsAlarmManager = PushClient.uploadLocationAlarmManager = PushClient.hutuiAlarmManager = null;
        PushConfig.reconnectScheduled = PushConfig.reconnecting = PushConfig.hutuiCounting = PushConfig.gpsUploading = false;
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(PushService.class).create();
        assertNotNull(server.awaitFrame("l", 1, 10000));
        // connected, and the connect round over (a reconnect alarm is ignored while one runs)
        TestServers.await(() -> PushConfig.connected && PushConfig.connectIdle);
        user = PushUtils.getStringPref(app, "USERID_MESSAGE");
    }

    @After
    public void disconnect() throws Exception {
        service.destroy();
        server.stop();
    }

    /**
     * Sends a command broadcast the way the host app does. The int value selects the command and
     * the named extra carries its argument: for example, value 3 with alias "fan", or value 5 with
     * tags "a,b".
     */
    private void command(String action, int value, String name, String text) {
        app.sendBroadcast(new Intent(action).putExtra("value", value).putExtra(name, text));
    }

    // a copy: background threads broadcast meanwhile
    private Stream<Intent> broadcasts() {
        // Each call takes a fresh snapshot, so polling code must call it again on every pass to
        // see broadcasts sent later.
        return new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream();
    }

    private boolean sentToApp(String key, int value) {
        // True when some broadcast to the app's message action carries this key and this int
        // value. A broadcast without a value extra reads as -1, so it never matches a check for 0
        // or 1.
        return broadcasts().anyMatch(i -> PushConfig.getMessageAction(app).equals(i.getAction())
                && key.equals(i.getStringExtra("key")) && i.getIntExtra("value", -1) == value);
    }

    @Test
    public void aliasOnTheSocketIsConfirmedToTheApp() throws Exception {
        // Value 3 sets an alias. With no HTTP flag saved, the alias goes over the socket as an
        // alias frame.
        command(PushConfig.mainClientAction, 3, "alias", "fan");
        // The receiver runs on the main looper, which Robolectric holds back until the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fan", server.awaitFrame("alias", 1, 5000));
        TestServers.await(() -> sentToApp("MESSAGE_KEY_SETALIAS", 1));
        assertTrue(PushConfig.aliasSetSuccess);
    }

    @Test
    public void aliasAndTagsGoOverHttpWhenTheHostChoseHttp() throws Exception {
        // With both flags set, alias (value 3) and tags (value 5) go out as HTTP requests instead
        // of socket frames.
        PushUtils.saveBoolean(app, PushConfig.aliasHttpFlagKey, true);
        PushUtils.saveBoolean(app, PushConfig.tagsHttpFlagKey, true);
        command(PushConfig.mainClientAction, 3, "alias", "Tom & Jerry");
        command(PushConfig.mainClientAction, 5, "tags", "a,b");
        TestServers.await(() -> sentToApp("MESSAGE_KEY_SETALIAS", 1) && sentToApp("MESSAGE_KEY_SETTAGS", 1));
        String key = SystemUtils.getMetaDataValue(app, "appkey");
        // The alias is URL-encoded in the query, so "Tom & Jerry" appears as Tom%20%26%20Jerry,
        // while the tags pass through as a,b.
        assertTrue(server.requests().contains("/push/alias?id=" + user + "&a=Tom%20%26%20Jerry&k=" + key));
        assertTrue(server.requests().contains("/push/tag?id=" + user + "&t=a,b&k=" + key));
        // Short 100 ms waits: once HTTP was chosen, no alias or st frame may reach the socket.
        assertNull(server.awaitFrame("alias", 1, 100));
        assertNull(server.awaitFrame("st", 1, 100));
    }

    @Test
    public void aliasAndTagsUnconfirmedFor15SecondsAreReportedAsFailed() throws Exception {
        PushUtils.saveBoolean(app, PushConfig.aliasHttpFlagKey, true);
        PushUtils.saveBoolean(app, PushConfig.tagsHttpFlagKey, true);
        PushUtils.saveStringValue(app, "USERID_MESSAGE", ""); // no user yet: the HTTP tasks send nothing
        command(PushConfig.mainClientAction, 3, "alias", "fan");
        command(PushConfig.mainClientAction, 5, "tags", "a");
        // The 17 s deadline is the 15 s confirmation timeout plus 2 s of slack for polling and
        // thread scheduling.
        long end = System.currentTimeMillis() + 17000;
        while (!(sentToApp("MESSAGE_KEY_SETALIAS", 0) && sentToApp("MESSAGE_KEY_SETTAGS", 0))) {
            assertTrue("no failure reported", System.currentTimeMillis() < end);
            // Idling on every pass runs whatever was posted to the main looper since the last
            // pass, so a report posted there can appear among the broadcasts.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // The requested flags stay set after the failure. No request reached the server, because
        // there was no user id.
        assertTrue(PushConfig.aliasSetRequested && PushConfig.tagSetRequested);
        assertFalse(server.requests().stream().anyMatch(r -> r.startsWith("/push/alias") || r.startsWith("/push/tag")));
    }

    @Test
    public void secondaryAppCommandRestartsTheSharedConnection() throws Exception {
        // Value 1 on the assistant action is the secondary app's restart command. It is handled on
        // the main looper, so idling the looper runs it before the checks.
        app.sendBroadcast(new Intent(PushConfig.assistantClientAction).putExtra("value", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sentToApp("MESSAGE_KEY_PUSHSTATECHANGED", 2));
        // The restart leaves the service data cache file empty.
        assertEquals("", new FileCache(app, "serviceData.temp").read());
        // Firing the reconnect alarm by hand makes the second login (frame count 2) happen now.
        // That login must still end with the user id after the encoded ",," separator.
        fire(PushConfig.getReconnectAction(app));
        assertTrue(server.awaitFrame("l", 2, 5000).endsWith("%2C%2C" + user));
    }

    @Test
    public void removedPackageIsReportedAndTheAppListUploaded() throws Exception {
        // OTHER is seeded in both the in-memory app key map and the stored service data, so the
        // removal has something to clear in each.
        PushConfig.pushInfoCache.getPackageAppKeys().put(OTHER, "otherkey");
        PushUtils.saveServiceData(app, OTHER, "otherkey");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + OTHER)));
        shadowOf(Looper.getMainLooper()).idle();
        TestServers.await(() -> server.requests().stream().anyMatch(r -> r.startsWith("/push/applist?")));
        String upload = server.requests().stream().filter(r -> r.startsWith("/push/applist?")).findFirst().get();
        assertTrue(upload, upload.contains("type=2") && upload.contains(app.getPackageName()));
        TestServers.await(() -> PushUtils.getServiceData(app, OTHER) == null);
        // The olo frame carries the removed package's app key and the device MD5, joined by "-",
        // for example otherkey-<md5>.
        assertEquals("otherkey-" + SystemUtils.getDeviceMd5(app), server.awaitFrame("olo", 1, 5000));
        assertFalse(PushConfig.pushInfoCache.getPackageAppKeys().containsKey(OTHER));
    }

    @Test
    public void addedPackageIsAnnouncedAndRestartedPackageRestartsThePushService() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + OTHER)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(broadcasts().anyMatch(i -> PushConfig.getInstallSuccessAction(app).equals(i.getAction())
                && OTHER.equals(i.getStringExtra("INSTALL_SUCCESS_PACKAGENAME"))));
        while (shadowOf(app).getNextStartedService() != null) {
            // drop the start by MainApplication
        }
        // With the queue drained, the next started service can only come from the restart
        // broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_RESTARTED, Uri.parse("package:" + OTHER)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void cellAndGpsLocationsAreUploadedFromTheirAlarms() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setNetworkOperator("46000");
        GsmCellLocation cell = new GsmCellLocation();
        // GSM case: lac 4 and cid 7 must reach the lbs request as lac=4&cell=7.
        cell.setLacAndCid(4, 7);
        shadowOf(phone).setCellLocation(cell);
        fire(PushConfig.getGpsUpdateAction(app));
        TestServers.await(() -> PushUtils.isGpsFresh(app));
        assertTrue(server.requests().contains("/push/lbs?userid=" + user + "&lac=4&cell=7"));
        shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_EVDO_0);
        CdmaCellLocation cdma = new CdmaCellLocation();
        // setCellLocationData takes the base station id, latitude, longitude, system id and
        // network id in that order. The expected request maps network id 5 to lac and base station
        // id 9 to cell.
        cdma.setCellLocationData(9, 0, 0, 1, 5);
        shadowOf(phone).setCellLocation(cdma);
        // Zeroing the last update time makes isGpsFresh false again, so the next await waits for
        // the CDMA upload instead of passing on the GSM one.
        PushUtils.saveLongValue(app, "UPDATE_GPS_TIME", 0);
        fire(PushConfig.getGpsUpdateAction(app));
        TestServers.await(() -> PushUtils.isGpsFresh(app));
        assertTrue(server.requests().contains("/push/lbs?userid=" + user + "&lac=5&cell=9"));

        // Allows the GPS upload. The lbs push state alarm then asks the host app for its location
        // with an lbs push broadcast.
        PushUtils.saveBoolean(app, "NAME_IS_ALLOW_UPLOAD_BOOLEAN", true);
        fire(PushConfig.getLbsPushStateAction(app));
        assertTrue(broadcasts().anyMatch(i -> PushConfig.getLbsPushAction(app).equals(i.getAction())));
        // the host app answers with its location
        app.sendBroadcast(new Intent(PushConfig.getLbsPushUploadAction(app)).putExtra("lng", "116.3").putExtra("lat", "39.9").putExtra("type", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        // gpsUploading is cleared when the upload round ends. After that, no further upload may be
        // due.
        TestServers.await(() -> !PushConfig.gpsUploading);
        assertTrue(server.requests().contains("/push/gps?did=" + user + "&lng=116.3&lat=39.9&type=1"));
        assertFalse(PushUtils.isUploadDue(app));
    }

    @Test
    public void crossPromotionRecordIsSentAsTFrameAndDroppedWhenConfirmed() throws Exception {
        // Type 3, flag 2 and mainShow true become <ty>3</ty>, <f>2</f> and <m>1</m> in the t
        // frame, with the app key, OTHER and the device MD5 between them.
        app.sendBroadcast(new Intent(PushConfig.getCountHutuiAction(app)).putExtra("packageName", OTHER).putExtra("type", "3")
                .putExtra("flag", "2").putExtra("mainShow", true));
        shadowOf(Looper.getMainLooper()).idle();
        String record = server.awaitFrame("t", 1, 5000);
        assertNotNull(record);
        assertTrue(record, record.startsWith("<ty>3</ty>") && record.endsWith("<a1>" + SystemUtils.getMetaDataValue(app, "appkey")
                + "</a1><a2>" + OTHER + "</a2><d>" + SystemUtils.getDeviceMd5(app) + "</d><f>2</f><m>1</m>"));
        // The record stays in HUTUI_DOWNLOAD_COUNT_NAME until it is confirmed.
        assertTrue(PushUtils.readPref(app, "HUTUI_DOWNLOAD_COUNT_NAME").contains(OTHER));
        TestServers.await(() -> PushConfig.hutuiConfirmed);
        // the check is posted for 15 s later by a thread of its own
        TestServers.await(() -> {
            // Each poll advances the main looper clock by 15 s, so the delayed check runs as soon
            // as its thread has posted it, however late that is.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            return PushUtils.readPref(app, "HUTUI_DOWNLOAD_COUNT_NAME").isEmpty();
        });
        assertFalse(PushConfig.hutuiCounting);
    }

    @Test
    public void notificationDownloadFetchesTheFileAndBroadcastsCompletion() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadTask task = new DownloadTask();
        // The PushServer answers this URL over HTTP. Its body, "file did=" plus the user id, is
        // what the saved file must contain.
        task.setUrl(PushConfig.getDeviceUrl(user));
        task.setPackageName(OTHER);
        app.sendBroadcast(new Intent(PushConfig.getNotificationDownloadAction(app)).putExtra("bean", task));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start;
        // Skips other queued service starts, such as the application's own, until it reaches the
        // DownloadService one.
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!DownloadService.class.getName().equals(start.getComponent().getClassName()));
        assertEquals(PushConfig.getRichDownloadAction(app), start.getStringExtra("action"));
        // startCommand(0, 1) passes flags 0 and start id 1, handing the queued intent to the
        // service as the system would.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        String done = PushConfig.getRichDownloadCompleteAction(app);
        TestServers.await(() -> broadcasts().anyMatch(i -> done.equals(i.getAction())));
        Intent complete = broadcasts().filter(i -> done.equals(i.getAction())).findFirst().get();
        assertEquals(OTHER, complete.getStringExtra("packageName"));
        assertEquals("file did=" + user, new String(Files.readAllBytes(new File(complete.getStringExtra("path")).toPath())));
    }
}
