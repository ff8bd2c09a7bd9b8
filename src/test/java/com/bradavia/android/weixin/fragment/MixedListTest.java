/*
 * Drives the tab 1 account lists of MainFragmentActivity under Robolectric against the content
 * server from TestServers. Each check waits with await until background replies have landed, then
 * looks at rows, the footer, pull-to-refresh and the error view. Each test builds a fresh activity
 * through main() and reads state through Screens helpers: rows() gives the adapter items, row()
 * the bound view, and requests() and counted() what the server received. Assertions pick
 * requests(server, 1001) by position, so the first page, the footer page and the refresh must
 * arrive as entries 0, 1 and 2 in that order.
 */
package com.bradavia.android.weixin.fragment;

import static com.bradavia.android.weixin.TestServers.await;
import static com.bradavia.android.weixin.fragment.Screens.counted;
import static com.bradavia.android.weixin.fragment.Screens.requests;
import static com.bradavia.android.weixin.fragment.Screens.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.bradavia.android.weixin.TestServers;
import com.bradavia.android.weixin.activity.MainFragmentActivity;
import com.bradavia.android.weixin.entity.AccountItemEntity;
import com.bradavia.android.weixin.entity.ListRecommandEntity;
import com.bradavia.android.weixin.entity.SpecialItemEntity;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.content.ContentServer;

/** The mixed account lists of tab 1 and their rows (and the Find tab's app strip on an error reply). */
@RunWith(RobolectricTestRunner.class)
public class MixedListTest {

    /**
     * JUnit makes a new test instance for every test method, so each test gets its own server
     * record.
     */
    private final ContentServer server = TestServers.content();

    /**
     * setup() takes the activity through create, start, resume and visible, so its fragments exist
     * and have started loading before find() looks them up.
     */
    private static MainFragmentActivity main() {
        return Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
    }

    @Test
    public void editorListMixesTopicAndAppPagesToTheEndAndRefreshes() {
        AccountListFragment list = Screens.find(main(), AccountListFragment.class);
        // The first page holds 12 rows, with account rows mixed with a topic row at index 4 and an
        // app row at index 5.
        await(() -> rows(list).size() == 12);
        assertEquals("极客电台", ((AccountItemEntity) rows(list).get(0)).getNickName());
        assertTrue(rows(list).get(4) instanceof SpecialItemEntity);
        assertTrue(rows(list).get(5) instanceof ListRecommandEntity);
        assertEquals("极客电台", ((TextView) Screens.row(list, 0).findViewById(R.id.txv_account_name)).getText().toString());

        // The clickable footer is the parent of the pull_to_refresh_footer_more view, so the click
        // is sent to that parent.
        View footer = (View) list.getListView().findViewById(R.id.pull_to_refresh_footer_more).getParent();
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        // The footer page adds 10 rows, taking the count from 12 to 22, and the footer is then
        // hidden, so no further page is offered.
        await(() -> rows(list).size() == 22);
        assertTrue(requests(server, 1001).get(1).get("body").contains("\"pageindex\":1"));
        assertEquals(View.GONE, footer.getVisibility());

        // Pull-to-refresh asks for page zero again and replaces the rows instead of adding to
        // them, so the count drops back to 12 while a third request is recorded.
        Screens.pullDown(list.getListView());
        await(() -> rows(list).size() == 12 && requests(server, 1001).size() == 3);
        assertTrue(requests(server, 1001).get(2).get("body").contains("\"pageindex\":0"));
    }

    @Test
    public void errorRepliesShowErrorViewAndOfflineShowsCachedPageZero() {
        // Every reply for these three msgids fails, which brings up the error view. The 1012
        // request is awaited so it has surely gone out before failures are turned off.
        server.failMsgids(1001, 1007, 1012);
        MainFragmentActivity main = main();
        AccountListFragment list = Screens.find(main, AccountListFragment.class);
        View empty = list.getView().findViewById(R.id.inc_common_layout);
        TextView label = (TextView) empty.findViewById(R.id.txv_empty);
        await(() -> requests(server, 1001).size() == 1 && label.getText().toString().equals(list.getString(R.string.label_received_error)));
        assertTrue(empty.isShown());
        assertTrue(((TextView) empty.findViewById(R.id.txv_joke)).getText().length() > 0);
        await(() -> !requests(server, 1012).isEmpty());

        // With no arguments failMsgids clears the failing set, so the retry started by clicking
        // the error view gets a normal reply.
        server.failMsgids();
        empty.performClick();
        // The label changes to loading as soon as the click happens, before any reply arrives.
        assertEquals(list.getString(R.string.label_loading), label.getText().toString());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.pgb_empty).getVisibility());
        await(() -> rows(list).size() == 12);
        assertEquals(View.GONE, empty.getVisibility());
        // The app strip still has no adapter after its failed request, even though the list itself
        // recovered.
        assertNull(((AdapterView<?>) main.findViewById(R.id.lsv_recommand)).getAdapter());
        LatestListFragment latest = Screens.find(main, LatestListFragment.class); // the latest list answers its error the same way
        View latestEmpty = latest.getView().findViewById(R.id.inc_common_layout);
        await(() -> list.getString(R.string.label_received_error).equals(Screens.text(latestEmpty, R.id.txv_empty)));
        assertEquals(View.VISIBLE, latestEmpty.getVisibility());
        latestEmpty.performClick();
        await(() -> rows(latest).size() == 12);

        // Offline, a new activity fills its list from the cached first page. It shows 12 rows
        // while the msgid 1001 count stays at 2: the failed request plus the retry.
        Screens.offline();
        AccountListFragment offline = Screens.find(main(), AccountListFragment.class);
        assertEquals(12, rows(offline).size());
        assertEquals(2, requests(server, 1001).size());
    }

    /**
     * Checks how rows of the latest list are bound and how they act on click: relative add time,
     * follow counting, a topic row opening SpecialFragment, and an app row whose button switches
     * from download to open once its package is installed.
     */
    @Test
    public void latestListShowsAddTimeAndRowsFollowOpenTopicDownloadOrOpenAppAndShowJoke() {
        MainFragmentActivity main = main();
        LatestListFragment latest = Screens.find(main, LatestListFragment.class);
        await(() -> rows(latest).size() == 12);
        AccountItemEntity first = (AccountItemEntity) rows(latest).get(0);
        assertEquals("一起跑步", first.getNickName());
        View row = Screens.row(latest, 0);
        TextView time = (TextView) row.findViewById(R.id.txv_add_time);
        // The expected text is the entity's add time run through WeixinHelper.formatRelativeDate,
        // so the check holds whatever the current time is.
        await(() -> time.getText().toString().equals(WeixinHelper.formatRelativeDate(first.getAddTime())));

        row.findViewById(R.id.btn_account_follow).performClick();
        await(() -> counted(server, "addgzs", "guid", first.getGuid()));

        Screens.row(latest, 4).performClick();
        // The started screen is the SpecialFragment class name paired with the row's relative url
        // placed after the api host.
        assertArrayEquals(new String[] {SpecialFragment.class.getName(), "http://api.example" + ((SpecialItemEntity) rows(latest).get(4)).getUrl()},
                WebPages.startedScreen());

        View app = Screens.row(latest, 5);
        assertFalse(app.findViewById(R.id.txv_recommend_or_hot).isShown()); // no empty rank badge
        assertEquals(main.getString(R.string.label_download), ((Button) app.findViewById(R.id.btn_account_follow)).getText().toString());
        app.performClick();
        // While the package is missing, clicking the app row starts a view of the apk url, and the
        // click is counted under the app id.
        assertEquals("http://news.example/apk/reader.apk", shadowOf(main).getNextStartedActivity().getDataString());
        await(() -> counted(server, "addxzs", "id", "101"));
        Screens.install("com.sample.reader");
        // notifyDataSetChanged makes getView run again, so the row reads the install state afresh
        // and its button now shows the open label.
        latest.getListView().getRefreshAdapter().notifyDataSetChanged(); // rows bind again, as when scrolled back
        Button open = (Button) Screens.row(latest, 5).findViewById(R.id.btn_account_follow);
        assertEquals(main.getString(R.string.label_open), open.getText().toString());
        open.performClick();
        assertEquals("com.sample.reader", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());

        View list = latest.getListView();
        View empty = latest.getView().findViewById(R.id.inc_common_layout);
        // A long press hides the list and shows the empty view with a joke. An ACTION_UP on the
        // inner ListView brings the list back.
        Screens.row(latest, 0).performLongClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(((TextView) empty.findViewById(R.id.txv_joke)).getText().length() > 0);
        latest.getListView().getRefreshableView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
