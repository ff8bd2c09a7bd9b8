/*
 * Opens the channel screens by handing scheme links with a gact value to
 * WeixinHelper.handleSchemeUri, then checks the screen that starts. It covers a category grid
 * leading to a category's accounts, the today and total rank lists, and the top list, all fed by
 * the stub content server. server.failMsgids makes the stub fail replies for the given message
 * ids, and calling it with no ids stops that. Each test therefore fails a request, checks the
 * error or "more" state, clears the failure and retries through the footer, the loading area or
 * the empty view.
 */
package com.bradavia.android.weixin.fragment;

import static com.bradavia.android.weixin.TestServers.await;
import static com.bradavia.android.weixin.fragment.Screens.requests;
import static com.bradavia.android.weixin.fragment.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.bradavia.android.weixin.fragment.Screens.text;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bradavia.android.weixin.BaseListFragment;
import com.bradavia.android.weixin.TestServers;
import com.bradavia.android.weixin.entity.AccountItemEntity;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.content.ContentServer;

/** The channel screens opened by scheme links: categories, a category's accounts, ranks, top list. */
@RunWith(RobolectricTestRunner.class)
public class ChannelListsTest {

    /**
     * Each test method runs on a new instance, so each one gets a new stub whose request log
     * starts empty.
     */
    private final ContentServer server = TestServers.content();

    /**
     * gact chooses the screen: 1002 the category grid, 1004 the rank lists, 1003 the top list. The
     * method returns the activity that the link started.
     */
    private static FragmentActivity openChannel(int gact) {
        WeixinHelper.handleSchemeUri("http://api.example/Channel.aspx?interface=1&gact=" + gact);
        return Screens.started();
    }

    /**
     * The tappable footer is the parent of the "more" view. Tests tap this parent to load the next
     * page and check the child's visibility to see whether paging can go on.
     */
    private static View footer(BaseListFragment list) {
        return (View) list.getListView().findViewById(R.id.pull_to_refresh_footer_more).getParent();
    }

    @Test
    public void categoryGridOpensCategoryAccountsThatPageToTheEnd() {
        AllCategoryFragment all = Screens.find(openChannel(1002), AllCategoryFragment.class);
        GridView grid = all.gridView;
        await(() -> grid.getAdapter() != null);
        // The stub supplies nine categories; the first row's name is checked against the first
        // category.
        assertEquals(9, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("新闻资讯", text(first, R.id.txv_category_name));

        // Tapping the first grid cell opens SubCategoryFragment, titled with that category's name.
        grid.performItemClick(first, 0, 0);
        FragmentActivity screen = Screens.started();
        SubCategoryFragment category = Screens.find(screen, SubCategoryFragment.class);
        assertEquals("新闻资讯", ((SherlockFragmentActivity) screen).getSupportActionBar().getTitle());
        // The first page fills 10 rows, and the logged request for msgid 1000 carries tid 1 for
        // the tapped category.
        await(() -> rows(category).size() == 10);
        assertTrue(requests(server, 1000).get(0).get("body").contains("\"tid\":1"));
        footer(category).performClick();
        // The second page adds only 2 rows, 12 in all. The footer is then hidden, so no further
        // page is offered.
        await(() -> rows(category).size() == 12);
        assertEquals(View.GONE, footer(category).getVisibility());
    }

    @Test
    public void categoryErrorReplyShowsErrorAndTapRetries() {
        // With msgid 1002 failing, the loading label switches to the error text. After the failure
        // is cleared, tapping the loading area asks again and hides that area once the grid has an
        // adapter.
        server.failMsgids(1002);
        AllCategoryFragment all = Screens.find(openChannel(1002), AllCategoryFragment.class);
        TextView label = (TextView) all.getView().findViewById(R.id.txv_loding);
        await(() -> label.getText().toString().equals(all.getString(R.string.label_received_error)));
        server.failMsgids();
        all.getView().findViewById(R.id.lin_loading).performClick();
        await(() -> all.gridView.getAdapter() != null);
        assertEquals(View.GONE, all.getView().findViewById(R.id.lin_loading).getVisibility());
    }

    @Test
    public void rankListsNumberRowsAcrossPagesAndTopListLoads() {
        // Failing only 1015 lets the today list load while the total list's empty view shows the
        // error. Tapping that empty view later retries it.
        server.failMsgids(1015);
        FragmentActivity ranks = openChannel(1004);
        SortTodayListFragment today = Screens.find(ranks, SortTodayListFragment.class);
        SortTotalListFragment total = Screens.find(ranks, SortTotalListFragment.class);
        View totalEmpty = total.getView().findViewById(R.id.inc_common_layout);
        await(() -> rows(today).size() == 10 && ranks.getString(R.string.label_received_error).equals(text(totalEmpty, R.id.txv_empty)));
        server.failMsgids();
        totalEmpty.performClick();
        await(() -> rows(total).size() == 10);
        View top = Screens.row(today, 0);
        // Rank rows show their position, with the first row showing "1".
        assertEquals("1", text(top, R.id.txv_recommend_or_hot));
        assertTrue(top.findViewById(R.id.txv_recommend_or_hot).isShown());
        AccountItemEntity best = (AccountItemEntity) rows(today).get(0);
        assertEquals(ranks.getString(R.string.follow_num, best.getCategory(), best.getDayAttCount()), text(top, R.id.txv_account_follow_num));
        // With 1004 failing, a footer tap that gets an error leaves "more" visible so it can be
        // tapped again. A pull-down reload that fails still ends the refreshing state.
        server.failMsgids(1004); // a failed next page is asked for again
        footer(today).performClick();
        Screens.answered(1004);
        assertEquals(View.VISIBLE, today.getListView().findViewById(R.id.pull_to_refresh_footer_more).getVisibility());
        Screens.pullDown(today.getListView());
        Screens.answered(1004);
        assertFalse(today.getListView().isRefreshing()); // a failed reload ends the pull
        server.failMsgids();
        footer(today).performClick();
        await(() -> rows(today).size() == 20);
        // Index 3 is the fourth 1004 request: after the first page, the failed footer tap and the
        // failed reload comes this footer tap, which asks for pageindex 1.
        assertTrue(requests(server, 1004).get(3).get("body").contains("\"pageindex\":1"));
        // Row index 10 on the second page shows "11", so numbering continues across pages rather
        // than restarting at 1.
        TextView eleventh = (TextView) Screens.row(today, 10).findViewById(R.id.txv_recommend_or_hot);
        assertEquals("11", eleventh.getText().toString());
        assertTrue(eleventh.isShown());
        assertEquals("智能家居指南", ((AccountItemEntity) rows(total).get(0)).getNickName());

        TopListFragment topList = Screens.find(openChannel(1003), TopListFragment.class);
        await(() -> rows(topList).size() == 10);
        assertEquals("极客电台", text(Screens.row(topList, 0), R.id.txv_account_name));
        // Top list rows hide the position number that the rank lists show.
        assertEquals(View.GONE, Screens.row(topList, 0).findViewById(R.id.txv_recommend_or_hot).getVisibility());
        // While offline, a footer tap returns the footer straight to "more".
        Screens.offline();
        footer(topList).performClick(); // offline, the footer goes back to "more"
        assertEquals(View.VISIBLE, topList.getListView().findViewById(R.id.pull_to_refresh_footer_more).getVisibility());
    }
}
