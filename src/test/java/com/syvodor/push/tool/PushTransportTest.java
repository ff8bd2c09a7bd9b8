/*
 * Runs the push client as the application starts it and exchanges socket frames with PushServer:
 * incoming messages, their acknowledgements, the messages switch, the heartbeat check and recovery
 * from a dropped connection. Setup takes the service start queued by the application, creates
 * PushService from it, and waits for the first login frame and an idle connect round. So each test
 * starts on an established connection. Teardown destroys the service before stopping the server.
 */
package com.syvodor.push.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.bradavia.android.weixin.TestServers;
import com.bradavia.android.weixin.activity.CommonSingleFragmentActivity;
import com.bradavia.android.weixin.fragment.DetailFragment;
import com.syvodor.push.PushHost;
import com.syvodor.push.service.PushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.push.PushServer;

/** The push client started as MainApplication starts it, against the stand-in push server. */
@RunWith(RobolectricTestRunner.class)
public class PushTransportTest {
    /**
     * A message body whose title and detail link the tests check in the posted notification.
     * "Title" is replaced to tell two messages apart.
     */
    private static final String MESSAGE = "{\"account_detail\":\"http://articles.example/Detail.aspx?guid=12\","
            + "\"message_title\":\"Title\",\"message_content\":\"Body\"}";
    private Application app;
    private PushServer server;
    private ServiceController<PushService> service;

    @Before
    public void connect() throws Exception {
        server = new PushServer();
        server.start();
        PushClient.heartbeat = null; // statics left by an earlier test in this sandbox
        ConnectionHelper.reset();
        app = RuntimeEnvironment.getApplication();
        // MainApplication.onCreate has called PushInterface.start; the test plays the host.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), start.getComponent().getClassName());
        service = Robolectric.buildService(PushService.class, start).create();
        assertNotNull(server.awaitFrame("l", 1, 15000));
        TestServers.await(() -> PushConfig.connected && PushConfig.connectIdle); // and the connect round over
    }

    @After
    public void disconnect() throws Exception {
        service.destroy();
        server.stop();
    }

    @Test
    public void messageIsAcknowledgedAndPostedAsNotification() throws Exception {
        server.sendFrame("m", "<n>bad</n><v>%zz</v>"); // undecodable: acknowledged and dropped, the connection stays
        // The b frame acknowledges a message by its name: "bad" for the undecodable frame, then,
        // as the second b frame, the id that sendMessage returned for the real message.
        assertEquals("bad", server.awaitFrame("b", 1, 5000));
        String id = server.sendMessage(MESSAGE);
        assertEquals(id, server.awaitFrame("b", 2, 5000));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The notification is posted with id 0. Its title comes from message_title, and tapping it
        // opens the detail fragment in CommonSingleFragmentActivity.
        TestServers.await(() -> shadowOf(manager).getNotification(0) != null);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CommonSingleFragmentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(DetailFragment.class.getName(), open.getStringExtra("KEY_FRAGMENT_NAME"));
    }

    @Test
    public void messagesSwitchedOffAreAcknowledgedButNotHandedOver() throws Exception {
        // true switches messages off here; the matching false below switches them back on.
        PushInterface.getInstance().toggleMessage(app, true);
        String off = server.sendMessage(MESSAGE.replace("Title", "Off"));
        assertEquals(off, server.awaitFrame("b", 1, 5000));
        // The ack goes out before the message is handed over; an alias round trip comes after it.
        PushConfig.aliasSetSuccess = false;
        PushService.pushClient.sendAlias("a");
        TestServers.await(() -> PushConfig.aliasSetSuccess);
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            assertFalse("MESSAGE_KEY_CUSTOM".equals(intent.getStringExtra("key")));
        }
        PushInterface.getInstance().toggleMessage(app, false);
        // Switching messages on sends a ch frame with an empty body. The test waits until
        // ConnectChecker sees the reply before sending the next message.
        assertEquals("", server.awaitFrame("ch", 1, 5000));
        TestServers.await(() -> ConnectChecker.messageReceived);
        server.sendMessage(MESSAGE.replace("Title", "On"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        TestServers.await(() -> shadowOf(manager).getNotification(0) != null);
        // The On message shows up as notification 0, as the first message did in the other test.
        assertEquals("On", shadowOf(manager).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void heartbeatAlarmChecksTheConnectionWithBh() throws Exception {
        // Firing the heartbeat alarm sends bh with an empty body. ConnectManager.messageReceived
        // turning true shows that the answer was read.
        PushHost.fire(PushConfig.heartBeatAction);
        assertEquals("", server.awaitFrame("bh", 1, 5000));
        TestServers.await(() -> ConnectManager.messageReceived);
    }

    @Test
    public void lostConnectionIsReestablishedWithTheStoredUser() throws Exception {
        String user = PushUtils.getStringPref(app, "USERID_MESSAGE");
        // After the server drops the socket, the client logs in again without being prompted. The
        // second l frame must end with the encoded ",," and the stored user, and the request to
        // s_ver31 carries that user as UID.
        server.dropConnections();
        String login = server.awaitFrame("l", 2, 5000);
        assertNotNull(login);
        assertTrue(login.endsWith("%2C%2C" + user));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/push/s_ver31?UID=" + user + "&")));
    }
}
