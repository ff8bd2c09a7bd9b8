/*
 * Checks that the settings screen's push switch turns messages off and on, both in the app's own
 * preference and in the push client's flag. With the service connected to PushServer, the test
 * opens SettingFragment through the activity start that the helper queues, builds that activity
 * with Robolectric, and taps the switch twice. Turning messages on must send a ch frame with an
 * empty body; turning them off must send none.
 */
package com.syvodor.push.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.bradavia.android.weixin.TestServers;
import com.bradavia.android.weixin.activity.CommonSingleFragmentActivity;
import com.bradavia.android.weixin.fragment.SettingFragment;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;
import com.syvodor.push.service.PushService;
import com.tandy.android.fw2.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.push.PushServer;

/** The settings switch turns the bundled push client's messages off and on. */
@RunWith(RobolectricTestRunner.class)
public class PushSwitchTest {

    @Test
    public void settingsSwitchStoresMessagesOffThenOnAndChecksTheLiveConnection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushServer server = new PushServer();
        server.start();
        ConnectionHelper.reset(); // statics left by an earlier test in this sandbox
        ServiceController<PushService> service = Robolectric.buildService(PushService.class,
                shadowOf(app).getNextStartedService()).create();
        try {
            assertNotNull(server.awaitFrame("l", 1, 10000));
            TestServers.await(() -> PushConfig.connected);
            WeixinHelper.startSingleFragmentActivity(SettingFragment.class.getName(), null);
            // The helper only queues the activity start. Robolectric's activity builder turns that
            // intent into a live activity.
            Intent open = shadowOf(app).getNextStartedActivity();
            View pushSwitch = Robolectric.buildActivity(CommonSingleFragmentActivity.class, open).setup().get()
                    .findViewById(R.id.btn_about_switch_xmpp);

            tap(pushSwitch);
            // Each default is the opposite of the expected value (true here, false at the second
            // check), so a missing key fails the assertion.
            assertFalse(PreferenceHelper.getInstance("preference_name").getBoolean("KEY_IS_ENABLE_PUSH", true));
            assertFalse(PushUtils.getBooleanOrTrue(app, PushConfig.messageEnabledKey));
            // A short wait: switching messages off must send no ch frame.
            assertNull(server.awaitFrame("ch", 1, 300));

            tap(pushSwitch);
            assertTrue(PreferenceHelper.getInstance("preference_name").getBoolean("KEY_IS_ENABLE_PUSH", false));
            assertTrue(PushUtils.getBooleanOrTrue(app, PushConfig.messageEnabledKey));
            assertEquals("", server.awaitFrame("ch", 1, 5000));
        } finally {
            service.destroy();
            server.stop();
        }
    }

    private static void tap(View view) {
        // A down and an up at (5, 5) inside the view make a click through its touch handling, as a
        // finger tap would. recycle returns each event to the pool that obtain took it from.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, 5, 5, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
