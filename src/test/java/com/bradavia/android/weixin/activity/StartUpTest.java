/*
 * Robolectric tests of the start-up path: splash, help pager, one-time hint dialogs, main-screen
 * setup from online config and preferences, main tabs and the double-back exit. Tests that need
 * online config write a temporary file through TestServers.onlineConfig, and @After restores the
 * property afterwards. Activities started from background threads are awaited by polling. Network
 * work is awaited with TestServers.await, which pumps the main looper. The private helpers walk
 * the view tree to find views and build touch gestures by hand.
 */
package com.bradavia.android.weixin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavia.android.weixin.TestServers;
import com.bradavia.android.wxzs360.R;
import com.syvodor.push.tool.PushConfig;
import com.syvodor.push.tool.PushUtils;
import com.tandy.android.fw2.utils.DeviceHelper;
import com.tandy.android.fw2.utils.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import stubs.content.ContentServer;

/** Splash, help and hints, main-screen start-up, main tabs, double back. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    /**
     * JUnit makes a new instance for each test method, so this captures the property as it was
     * before that test changed it.
     */
    private final String configFile = System.getProperty(MobclickAgent.CONFIG_FILE_PROPERTY, MobclickAgent.DEFAULT_CONFIG_FILE);

    @After
    public void restoreConfig() {
        System.setProperty(MobclickAgent.CONFIG_FILE_PROPERTY, configFile);
    }

    @Test
    public void firstRunGoesThroughHelpAndTheNextSplashShowsTheDownloadedCoverAndItsDownloadButton() throws Exception {
        TestServers.content();
        // The query's dUrl, once URL-decoded, is what the download button opens later in this
        // test. packageName names an app that is not installed.
        TestServers.onlineConfig("loadingpic=http://news.example/img/cover.jpeg?dUrl=http%3A%2F%2Fnews.example%2Fapp.apk&packageName=com.example.app\n");
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Before any cover has been downloaded, the splash shows the bundled bg_loading
        // background.
        assertEquals(R.drawable.bg_loading, shadowOf(splash.findViewById(R.id.imv_loading_bg).getBackground()).getCreatedFromResId());
        // With no earlier run recorded, the splash hands over to HelpActivity within 5 s.
        assertEquals(HelpActivity.class.getName(), awaitStarted(splash, 5000).getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // On a first run, tapping the last help image starts the main screen. Building it from
        // that intent starts the cover download that the next line waits for through its log
        // message.
        lastPageImage((ViewPager) help.findViewById(R.id.vip_help)).performClick();
        Robolectric.buildActivity(MainFragmentActivity.class, shadowOf(help).getNextStartedActivity()).setup();
        TestServers.await(() -> ShadowLog.getLogsForTag(MainFragmentActivity.TAG).stream().anyMatch(log -> log.msg.startsWith("新的封面下载完成")));

        // A second splash: the first run is over, so it shows the saved cover instead of the
        // default background.
        splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ImageView cover = (ImageView) splash.findViewById(R.id.imv_loading_bg);
        assertEquals(480, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth()); // the stand-in's cover, decoded
        View download = splash.findViewById(R.id.imb_download);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick(); // the app is not installed: the download opens
        Intent open = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://news.example/app.apk", open.getDataString());
        // The download tap does not stop the handover; the splash still opens the main screen.
        assertEquals(MainFragmentActivity.class.getName(), awaitStarted(splash, 5000).getComponent().getClassName());
    }

    @Test
    public void pausedSplashWaitsForResumeThenOpensMainOnLaterRuns() throws Exception {
        // Marks the app as already run, so the splash targets the main screen instead of help.
        DeviceHelper.setFirstRun(false);
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        LoadingActivity splash = controller.get();
        assertEquals(R.drawable.bg_loading, shadowOf(splash.findViewById(R.id.imv_loading_bg).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, splash.findViewById(R.id.imb_download).getVisibility());
        // While paused, the splash must not hand over; 2.5 s pass with no activity started.
        controller.pause();
        assertNull(awaitStarted(splash, 2500));
        controller.resume();
        // Once the splash resumes, the handover comes within 1 s.
        assertEquals(MainFragmentActivity.class.getName(), awaitStarted(splash, 1000).getComponent().getClassName());
    }

    @Test
    public void lastHelpPageEntersAppOnFirstRunAndOnlyClosesLater() {
        // Built on a fresh state, which is a first run, so the last page's tap enters the app and
        // also finishes help.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ViewPager pager = (ViewPager) help.findViewById(R.id.vip_help);
        // There are four help pages; only the last page's image responds to a tap.
        assertEquals(4, pager.getAdapter().getCount());
        lastPageImage(pager).performClick();
        assertEquals(MainFragmentActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        assertTrue(help.isFinishing());
        // The tap also clears the first-run flag, which changes the result of the second pass
        // below.
        assertFalse(DeviceHelper.isFirstRun());

        // No longer a first run: the same tap only finishes help and starts nothing.
        help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        lastPageImage((ViewPager) help.findViewById(R.id.vip_help)).performClick();
        assertNull(shadowOf(help).getNextStartedActivity());
        assertTrue(help.isFinishing());
    }

    @Test
    public void hintOverlaysShowOnlyOnce() {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // On a fresh install the main screen shows a hint overlay as a dialog; tapping the first
        // child of its content view dismisses it.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        ((ViewGroup) hint.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertFalse(hint.isShowing());
        // reset() clears the recorded dialogs, so a null latest dialog proves the second main
        // screen showed no hint.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        // A detail screen that hosts AbountMeFragment, named by class, has its own one-time hint,
        // checked the same way.
        Intent detail = new Intent(main, CommonSingleFragmentActivity.class)
                .putExtra("KEY_FRAGMENT_NAME", com.bradavia.android.weixin.fragment.AbountMeFragment.class.getName());
        Robolectric.buildActivity(CommonSingleFragmentActivity.class, detail).setup();
        hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        ShadowDialog.reset();
        Robolectric.buildActivity(CommonSingleFragmentActivity.class, detail).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void mainScreenStartsFromOnlineConfigAndPreferences() throws Exception {
        // The server handle is kept so its API requests can be counted later.
        ContentServer content = TestServers.content();
        TestServers.onlineConfig("defaultPageNum=3\nwelcomeWord=Hello\nloadingpic=http://news.example/img/cover.jpeg\n");
        // Push turned off in the app's preferences must show up as false in the push library's
        // message-enabled flag.
        PreferenceHelper.getInstance("preference_name").putBoolean("KEY_IS_ENABLE_PUSH", false);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // defaultPageNum=3 selects the last of the four tabs, Find, and the action-bar title
        // follows it.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vip_main)).getCurrentItem());
        assertEquals(main.getString(R.string.title_find), main.getSupportActionBar().getTitle());
        assertFalse(PushUtils.getBooleanOrTrue(main, PushConfig.messageEnabledKey));
        // The configured loadingpic URL is saved as the current cover.
        assertEquals("http://news.example/img/cover.jpeg",
                PreferenceHelper.getInstance("preference_name").getString("CURRENT_LODING_PIC"));
        File cover = new File(main.getLoadingPicPath());
        // Waits for both the downloaded cover file and exactly one package-info request to reach
        // the content server.
        TestServers.await(() -> cover.exists() && packageInfoRequests(content) == 1);

        WebView web = find(main.getWindow().getDecorView(), WebView.class);
        // The test expects the finished page load to bring up the welcome word within 600 ms of
        // looper time.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://api.example/Channel.aspx");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TextView welcome = (TextView) main.findViewById(R.id.txv_welcome_word);
        assertEquals(View.VISIBLE, welcome.getVisibility());
        assertEquals("Hello", welcome.getText().toString());
        // After six more seconds of looper time, the welcome word must be hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, welcome.getVisibility());
    }

    @Test
    public void outOfRangeStartTabKeepsFirstTab() throws Exception {
        TestServers.onlineConfig("defaultPageNum=7\n");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // With no config the pager opens on tab 1, but an out-of-range value such as 7 leaves it
        // at 0.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vip_main)).getCurrentItem());
    }

    @Test
    public void tabsShowIconsAndTitlesAndTitleFollowsTab() {
        // No online config is written in this test, so the default start tab applies.
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vip_main);
        assertEquals(1, pager.getCurrentItem()); // no start tab configured
        assertEquals(main.getString(R.string.title_account), main.getSupportActionBar().getTitle());
        // The indicator's first child holds the four tab views, each laid out as an icon followed
        // by a title.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tpi_main)).getChildAt(0);
        String[] titles = {"爱看", "微号", "频道", "发现"};
        assertEquals(4, tabs.getChildCount());
        for (int i = 0; i < 4; i++) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            assertTrue(((ImageView) tab.getChildAt(0)).getDrawable() != null);
            assertEquals(titles[i], ((TextView) tab.getChildAt(1)).getText().toString());
        }
        // A swipe on the account list turns its sub-tab; on the Find grid it turns the main tab.
        ViewPager subTabs = (ViewPager) main.getCurrentFragment().getView().findViewById(R.id.vip_top_child);
        // On the account tab, a swipe to the left turns the inner sub-tab pager to 1 and leaves
        // the main pager on 1.
        swipe(pager, true);
        assertEquals(1, subTabs.getCurrentItem());
        assertEquals(1, pager.getCurrentItem());
        // Tapping the fourth tab selects pager item 3 and sets the title to that tab's text.
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals("发现", main.getSupportActionBar().getTitle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pager scrolls to the tab
        // On the Find tab, a swipe to the right goes back one main tab, to 2.
        swipe(pager, false);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("频道", main.getSupportActionBar().getTitle());
        tabs.getChildAt(0).performClick();
        assertEquals("爱看", main.getSupportActionBar().getTitle());
        // Touching an account list shows the loading animation until the finger lifts.
        View list = accountList(pager);
        View anim = main.findViewById(R.id.imv_anim_show);
        // Touches at (1, 1) land inside the list: DOWN shows imv_anim_show and UP hides it.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, anim.getVisibility());
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.GONE, anim.getVisibility());
    }

    /** A quick finger swipe across the middle of view, to the left or right, given to its window. */
    private static void swipe(View view, boolean toLeft) {
        // Uses window coordinates because the events are given to the root view, which hit-tests
        // from there.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        // A left swipe runs from 80% to 20% of the width and a right swipe the other way; a 480 px
        // view at x 0 swiped left goes from 384 to 96.
        float from = at[0] + view.getWidth() * (toLeft ? 0.8f : 0.2f);
        float to = at[0] + view.getWidth() * (toLeft ? 0.2f : 0.8f);
        // Twelve events 10 ms apart make a 110 ms gesture. DOWN comes at i=0, and the MOVEs at
        // 1..10 reach the end point. UP at i=11 stays on that point because min(i, 10) caps the
        // fraction.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, from + (to - from) * Math.min(i, 10) / 10, y, 0));
        }
    }

    private static View accountList(View view) {
        // Only a ListView with id android.R.id.list matches. The search is depth-first, so the
        // first match in child order wins, and null means none was found.
        if (view instanceof ListView && view.getId() == android.R.id.list) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = accountList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // The first back press only shows the double-click-to-exit toast.
        main.onBackPressed();
        assertEquals(main.getString(R.string.hint_double_click_to_exit), ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the app reads the wall clock
        // Coming over 2 s after the first press, this one starts a new pair and does not kill the
        // process; the immediate next press does.
        main.onBackPressed();
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        main.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** Requests with no msgid: the package-info request, its parameters in the User-Agent1 header. */
    private static long packageInfoRequests(ContentServer content) {
        // A request counts when its msgid value is empty and its User-Agent1 value is longer than
        // 10 characters.
        return content.apiRequests().stream().filter(r -> r.get("msgid").isEmpty() && r.get("User-Agent1").length() > 10).count();
    }

    /** Waits for the activity the splash starts from its own thread; null when none within the time. */
    private static Intent awaitStarted(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        Intent intent;
        // The main looper is not idled here, so the wait relies on the splash starting the next
        // activity from its own thread.
        while ((intent = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        return intent;
    }

    private static View lastPageImage(ViewPager pager) {
        // Moves to page 4 so its view is attached. Returns the first child image that has a click
        // listener, or null if there is none.
        pager.setCurrentItem(3);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = pager.getChildAt(i).findViewById(R.id.imv_help_common);
            if (image.hasOnClickListeners()) {
                return image;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first: returns the view itself or the first descendant of the type in child order,
        // and null when none matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
