/*
 * Gives the fragment tests one way to open screens as the app does and to read both what they show
 * and what the server received. open starts an activity through WeixinHelper, started builds the
 * next started activity from its intent, and find walks the fragment managers depth first. rows
 * and row read the refresh adapter and the bound views, while requests, counted and answered
 * inspect the server's recorded calls and the request threads. pullDown, install and offline
 * change touch input, the package manager and connectivity through Robolectric shadows. started
 * takes the intent off the queue, so each started activity can be built only once.
 */
package com.bradavia.android.weixin.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavia.android.weixin.BaseListFragment;
import com.bradavia.android.weixin.helper.WeixinHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.content.ContentServer;

/** Test helper for the list screens: open them as the app does and read what they show. */
final class Screens {

    private Screens() {
    }

    /** Opens type in CommonSingleFragmentActivity through WeixinHelper, as the app does. */
    static <T extends Fragment> T open(Class<T> type, Bundle args) {
        // The app call records a start intent; started() then builds that activity, which creates
        // the fragment to look up.
        WeixinHelper.startSingleFragmentActivity(type.getName(), args);
        return find(started(), type);
    }

    /** Builds and shows the activity the app started last. */
    @SuppressWarnings("unchecked")
    static FragmentActivity started() {
        // getNextStartedActivity removes the intent from the queue and returns null when none is
        // waiting, in which case getComponent throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<? extends FragmentActivity> type = (Class<? extends FragmentActivity>) Class.forName(intent.getComponent().getClassName());
            // The intent is handed to buildActivity, so the fragment name and arguments in its
            // extras reach the activity.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing activity class becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The first fragment of type in the activity, looking into child fragments too. */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // Throwing here makes a missing fragment fail at the lookup itself, with its type name in
        // the message.
        T found = find(activity.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        List<Fragment> fragments = manager.getFragments();
        // A null fragment list counts as empty, and null entries are skipped below.
        for (Fragment f : fragments == null ? java.util.Collections.<Fragment>emptyList() : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // The search is depth first: a fragment's children are searched before its later
            // siblings, and the first match in that order is returned.
            T child = f == null ? null : find(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The rows a list fragment holds. */
    static List<?> rows(BaseListFragment list) {
        return list.getListView().getRefreshAdapter().getItems();
    }

    /** The row the list shows on screen for position, scrolled into view first. */
    static View row(BaseListFragment list, int position) {
        ListView view = list.getListView().getRefreshableView();
        // Header views take the first list positions, so the row index is shifted by their count;
        // with one header, row 4 sits at list position 5.
        int at = position + view.getHeaderViewsCount();
        view.setSelection(at);
        // Running the looper lets setSelection's scroll and layout complete, so the child views
        // exist.
        ShadowLooper.idleMainLooper();
        // getChildAt counts only visible children, so the first visible position is subtracted; if
        // position 5 is the first one shown, child 0 is returned.
        return view.getChildAt(at - view.getFirstVisiblePosition());
    }

    /** The API requests the stand-in got with msgid, oldest first. */
    static List<Map<String, String>> requests(ContentServer server, int msgid) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : server.apiRequests()) {
            // The msgid is compared as a string because the recorded request fields are strings.
            if (String.valueOf(msgid).equals(r.get("msgid"))) {
                out.add(r);
            }
        }
        return out;
    }

    /** Waits until the replies to the requests with msgid have been handed to the app. */
    static void answered(int msgid) {
        // Request threads are named JsonRequest- plus the msgid. Once none of them is alive,
        // running the main looper processes whatever they handed over.
        com.bradavia.android.weixin.TestServers.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("JsonRequest-" + msgid)));
        ShadowLooper.idleMainLooper();
    }

    /** Whether the stand-in got the statistics call operate with key=value. */
    static boolean counted(ContentServer server, String operate, String key, String value) {
        for (Map<String, String> call : server.statistics()) {
            // operate and the key must match on the same call; a missing key gives null, which
            // never equals value.
            if (operate.equals(call.get("operate")) && value.equals(call.get(key))) {
                return true;
            }
        }
        return false;
    }

    /** The text of the TextView id: view itself or one inside it. */
    static String text(View view, int id) {
        // Callers can pass either the TextView or a container holding it; a Button's own id also
        // works, since Button extends TextView.
        return ((TextView) (view.getId() == id ? view : view.findViewById(id))).getText().toString();
    }

    /** A pull-down gesture on a list: finger down at the top, dragged far down, released. */
    static void pullDown(View list) {
        // Each pair is an action and a y coordinate at x 100: down at 10, moves to 60, 110 and
        // 2000, then up at 2000, a drag of 1990 pixels.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 110},
                {MotionEvent.ACTION_MOVE, 2000}, {MotionEvent.ACTION_UP, 2000}};
        for (int[] move : moves) {
            MotionEvent event = MotionEvent.obtain(0, 0, move[0], 100, move[1], 0);
            list.dispatchTouchEvent(event);
            // recycle hands the event back to the pool once it has been dispatched.
            event.recycle();
        }
    }

    /** Installs an app with a launcher activity. */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // installPackage makes the package known to install checks. The launcher ResolveInfo lets
        // a MAIN/LAUNCHER intent for the package resolve to packageName.Main.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }

    /** Takes the network away (each test starts online). */
    static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what ConnectivityManager reports when there is no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
    }
}
