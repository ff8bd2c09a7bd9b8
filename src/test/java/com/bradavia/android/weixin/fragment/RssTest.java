/*
 * Exercises the subscription screens against the content server and the app's FinalDb, so each
 * subscribe or unsubscribe is checked both in the local MyRssCacheEntity table and in the
 * statistics calls. The first test goes from an empty my-subscriptions screen to the square, then
 * through paging, a failed page and a category switch. The second seeds subscriptions from an
 * online config property and puts the old property back in finally. The third checks that the
 * loading dialog closes on an error reply or on an empty reply. Screens.open, started() and find()
 * launch each screen the way the app does.
 */
package com.bradavia.android.weixin.fragment;

import static com.bradavia.android.weixin.TestServers.await;
import static com.bradavia.android.weixin.fragment.Screens.counted;
import static com.bradavia.android.weixin.fragment.Screens.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.bradavia.android.weixin.fragment.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavia.android.weixin.TestServers;
import com.bradavia.android.weixin.entity.MyRssCacheEntity;
import com.bradavia.android.weixin.entity.MyRssEntity;
import com.bradavia.android.weixin.entity.SquareItemEntity;
import com.bradavia.android.weixin.widget.PullToRefreshListView;
import com.bradavia.android.wxzs360.R;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.content.ContentServer;

/** Subscription square, my subscriptions, one account's articles page. */
@RunWith(RobolectricTestRunner.class)
public class RssTest {

    private final ContentServer server = TestServers.content();
    /**
     * The same database the app writes to; the tests read it to count cached subscriptions after
     * each click.
     */
    private final FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication());

    @Test
    public void emptySubscriptionsLeadToSquareWhereCategoriesPageAndSubscribingCounts() {
        MyRssFragment mine = Screens.open(MyRssFragment.class, null);
        // Waits for both the empty view and a msgid 1014 request before the empty text is read.
        await(() -> mine.listView.getEmptyView() != null && !requests(server, 1014).isEmpty());
        assertEquals(mine.getString(R.string.label_my_rss_empty), text(mine.listView.getEmptyView(), R.id.txv_list_empty));

        // Running the main looper lets pending layout finish, so isShown reflects the laid-out
        // hierarchy.
        ShadowLooper.idleMainLooper(); // layout passes
        assertTrue(mine.addMoreLayout.isShown()); // the add-more the empty text points at
        mine.addMoreLayout.performClick();
        RssSquareFragment square = Screens.find(Screens.started(), RssSquareFragment.class);
        ListView categories = (ListView) square.getView().findViewById(R.id.lsv_category);
        PullToRefreshListView accounts = (PullToRefreshListView) square.getView().findViewById(R.id.lsv_account_list);
        // Categories and the first 10 accounts come from separate replies, so the wait covers
        // both.
        await(() -> categories.getAdapter() != null && accounts.getRefreshAdapter().getCount() == 10);
        assertEquals("全部", text(categories.getAdapter().getView(0, null, categories), R.id.btn_sliding_item));
        assertEquals(6, categories.getAdapter().getCount());
        View footer = (View) accounts.findViewById(R.id.pull_to_refresh_footer_more).getParent();
        footer.performClick();
        await(() -> accounts.getRefreshAdapter().getCount() == 20);
        assertEquals(View.VISIBLE, accounts.findViewById(R.id.pull_to_refresh_footer_more).getVisibility());
        // A failed page leaves the footer visible and the rows unchanged, so the next click asks
        // for the same page index again.
        server.failMsgids(1010); // a failed next page is asked for again
        footer.performClick();
        // The footer check has to come after the failed reply has been handled, so this waits for
        // the request thread to finish and then runs the main looper.
        Screens.answered(1010);
        assertEquals(View.VISIBLE, accounts.findViewById(R.id.pull_to_refresh_footer_more).getVisibility());
        server.failMsgids();
        footer.performClick();
        await(() -> accounts.getRefreshAdapter().getCount() == 29);
        // Trace of msgid 1010 requests: index 0 is the first page, 1 the second page (20 rows), 2
        // the failed third page, 3 the retried third page with pageindex 2 (29 rows), and 4 the
        // category switch with cid 2.
        assertTrue(requests(server, 1010).get(3).get("body").contains("\"pageindex\":2"));
        // The third page added only 9 rows, fewer than the 10 of a full page, and after it the
        // footer is hidden.
        assertEquals(View.GONE, footer.getVisibility());

        categories.getAdapter().getView(2, null, categories).findViewById(R.id.btn_sliding_item).performClick();
        await(() -> accounts.getRefreshAdapter().getCount() == 4);
        assertTrue(requests(server, 1010).get(4).get("body").contains("\"cid\":2"));
        SquareItemEntity first = (SquareItemEntity) accounts.getRefreshAdapter().getItem(0);
        View row = accounts.getRefreshAdapter().getView(0, null, accounts.getRefreshableView());
        View subscribe = row.findViewById(R.id.imb_add_or_cancel_rss);
        // Subscribing updates the row at once: it becomes selected, the count shows subCount + 1
        // and one row is cached, all before the addsub call is awaited. The second click undoes
        // all three and sends resub.
        subscribe.performClick();
        assertTrue(subscribe.isSelected());
        assertEquals(square.getString(R.string.item_rss_num, first.getSubCount() + 1), text(row, R.id.txv_rss_num));
        assertEquals(1, db.findAll(MyRssCacheEntity.class).size());
        await(() -> counted(server, "addsub", "guid", first.getGuid()));
        subscribe.performClick();
        assertEquals(square.getString(R.string.item_rss_num, first.getSubCount()), text(row, R.id.txv_rss_num));
        assertEquals(0, db.findAll(MyRssCacheEntity.class).size());
        await(() -> counted(server, "resub", "guid", first.getGuid()));
    }

    @Test
    public void mySubscriptionsSeededFromOnlineConfigSortByLatestArticleAndOpenAccountPageThatUnsubscribes() throws Exception {
        // onlineConfig returns the previous property value, which finally puts back so later tests
        // don't start from the seeded ids.
        String old = TestServers.onlineConfig("defaultAccounts=24,2,13\n");
        try {
            MyRssFragment mine = Screens.open(MyRssFragment.class, null);
            await(() -> mine.listView.getAdapter() != null && mine.listView.getAdapter().getCount() == 4);
            assertTrue(requests(server, 1014).get(0).get("body").contains("\"idlist\":\"24,2,13\""));
            ListAdapter rows = mine.listView.getAdapter();
            // The order checked here is the order sorted by latest article, not the 24,2,13 order
            // of idlist.
            assertEquals("城市晨报", ((MyRssEntity) rows.getItem(0)).getNickName());
            assertEquals("极客电台", ((MyRssEntity) rows.getItem(1)).getNickName());
            assertEquals("电影俱乐部", ((MyRssEntity) rows.getItem(2)).getNickName());
            assertEquals("评论：让城市更宜居", text(rows.getView(0, null, mine.listView), R.id.txv_latest_history));
            await(() -> db.findAll(MyRssCacheEntity.class).size() == 3 && counted(server, "addsub", "id", "13"));

            rows.getView(1, null, mine.listView).performClick();
            RssDetailFragment page = Screens.find(Screens.started(), RssDetailFragment.class);
            MyRssEntity geek = (MyRssEntity) rows.getItem(1);
            // The page loads the reclist url built from uid 13, one of the seeded ids.
            assertEquals("http://news.example/reclist.aspx?uid=13", shadowOf(page.getWebView()).getLastLoadedUrl());
            View button = page.getView().findViewById(R.id.btn_rss);
            assertEquals(page.getString(R.string.label_cancel_rss), text(button, R.id.btn_rss));
            // The account is subscribed, so the button starts as cancel. Clicking it lowers the
            // category line's count by one and the cached rows from 3 to 2; clicking again brings
            // back 3.
            button.performClick();
            assertEquals(page.getString(R.string.label_take_rss), text(button, R.id.btn_rss));
            assertEquals(page.getString(R.string.rss_num, geek.getCategory(), geek.getSubCount() - 1), text(page.getView(), R.id.txv_rss_account_category));
            assertEquals(2, db.findAll(MyRssCacheEntity.class).size());
            await(() -> counted(server, "resub", "guid", geek.getGuid()));
            button.performClick();
            assertEquals(page.getString(R.string.label_cancel_rss), text(button, R.id.btn_rss));
            assertEquals(3, db.findAll(MyRssCacheEntity.class).size());
        } finally {
            System.setProperty(MobclickAgent.CONFIG_FILE_PROPERTY, old);
        }
    }

    /**
     * The xhdpi qualifier runs this test on a dense screen, so a text size scaled twice would show
     * up as wrong.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void squareErrorReplyClosesLoadingDialogAndShowsEmptyText() {
        server.failMsgids(1013);
        RssSquareFragment square = Screens.open(RssSquareFragment.class, null);
        ListView accounts = (ListView) square.getView().findViewById(android.R.id.list);
        await(() -> accounts.getEmptyView() != null);
        assertEquals(square.getString(R.string.label_empty_data), text(accounts.getEmptyView(), R.id.txv_list_empty));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(!loading.isShowing());
        TextView label = (TextView) ((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0);
        // The expected pixel size comes from the resource at this density, and the 0.5 delta
        // allows for getDimensionPixelSize rounding to a whole pixel.
        assertEquals(square.getResources().getDimensionPixelSize(R.dimen.text_size_14), label.getTextSize(), 0.5f); // 14sp once, on a dense screen too

        server.failMsgids();
        server.answer(1013, "{\"Table\":[]}"); // a reply without categories closes it too
        Screens.open(RssSquareFragment.class, null);
        // There is no visible change to poll for here, so answered waits for the reply to be
        // handled before the dialog is checked.
        Screens.answered(1013);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
