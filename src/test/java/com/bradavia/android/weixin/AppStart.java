/*
 * A Robolectric walk-through of a cold start that prints what a user would see. It starts the
 * content and push test servers and drives the launcher activity through the splash screen. On a
 * first run it also goes through the help pages. It then pumps the main looper for three seconds
 * so network replies land before it dumps the texts and a PNG. Services the app requests are built
 * by hand and kept in a list, so the finally block can destroy them before the push server stops.
 */
package com.bradavia.android.weixin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bradavia.android.weixin.activity.HelpActivity;
import com.bradavia.android.weixin.activity.LoadingActivity;
import com.bradavia.android.wxzs360.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.push.PushServer;

/**
 * Runs the app as its host does: `mvn -B test -Dtest=AppStart`. Robolectric creates MainApplication
 * and LoadingActivity (the manifest's launcher); this class starts each activity and service the app
 * asks for, with the content and push stand-ins answering, prints the main screen's visible texts
 * and writes its picture to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Holds every service controller made by startServices, over both passes, so all of them are
     * destroyed at the end.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    @Test
    public void start() throws Exception {
        // The returned server is not used here; the call only makes sure the server is running and
        // its records are cleared.
        TestServers.content();
        PushServer push = new PushServer();
        push.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            startServices(app);
            // The intent comes from the package manager, so the activity receives the same launch
            // intent a launcher would give it.
            Activity screen = Robolectric.buildActivity(LoadingActivity.class,
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
            screen = next(screen); // the splash hands over after its countdown
            if (screen instanceof HelpActivity) { // first run: page to the last help page and tap it
                ViewPager pager = (ViewPager) screen.findViewById(R.id.vip_help);
                // Selecting item 3 makes the pager attach the last page's view, so its image can
                // be found among the pager's children.
                pager.setCurrentItem(3);
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View image = pager.getChildAt(i).findViewById(R.id.imv_help_common);
                    if (image.hasOnClickListeners()) { // only page 4's image answers a tap
                        image.performClick();
                    }
                }
                screen = next(screen);
            }
            // Uses a 3 s wall-clock budget. Each round moves the looper clock 100 ms and sleeps
            // 100 ms so background threads can reply, which gives up to about 30 rounds.
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) { // replies reach the main thread; its clock moves on
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            // A second pass picks up services requested since the first pass; intents already
            // taken are not returned again.
            startServices(app);
            // The cast expects the final screen to be a SherlockFragmentActivity; any other
            // activity type throws ClassCastException.
            System.out.println("action bar title: " + ((SherlockFragmentActivity) screen).getSupportActionBar().getTitle());
            System.out.println("visible texts:");
            printTexts(screen.getWindow().getDecorView());
            View decor = screen.getWindow().getDecorView();
            // The decor view must already be laid out, because a zero width or height makes
            // createBitmap throw. Real pixels come from the NATIVE graphics mode.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/main-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            // Runs even when a step above fails; services are destroyed before the push server
            // stops.
            for (ServiceController<? extends Service> service : services) {
                service.destroy();
            }
            push.stop();
        }
    }

    /** Waits for the activity the screen starts (the splash starts it from its own thread) and creates it. */
    private static Activity next(Activity screen) throws Exception {
        // Polls for up to 10 s. Between polls the main looper is idled so posted work, such as the
        // splash handing over, can run.
        long end = System.currentTimeMillis() + 10000;
        Intent intent;
        while ((intent = shadowOf(screen).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The target class is loaded by name from the intent's component and must extend Activity,
        // or asSubclass throws ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println(screen.getClass().getSimpleName() + " -> " + type.getSimpleName());
        // setup() takes the activity through create, start, resume and visible, so the returned
        // screen is fully shown.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Creates and starts each service the app has asked for (Robolectric only records startService). */
    private void startServices(Application app) throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // startCommand(0, 1) passes flags 0 and start id 1, so each service gets one
            // onStartCommand.
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
            System.out.println("service: " + type.getSimpleName());
        }
    }

    private static void printTexts(View view) {
        // A view that is not shown, or has no on-screen area, is skipped together with its whole
        // subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are left out; children are visited in order, so the printed lines follow the
        // view tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
