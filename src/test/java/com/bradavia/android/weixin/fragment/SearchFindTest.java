/*
 * Covers the search screen and the Find tab against the content server. The search test checks
 * that a blank keyword is refused with a toast and no new activity, that a keyword and a hot tag
 * each open SearchResultListFragment in a new activity and are counted, and that tag results page
 * through the footer. The Find test sets an online config so MainFragmentActivity starts on the
 * Find tab. It then checks the grid entries and the recommended app strip, where a click downloads
 * the app until its package is installed and opens it afterwards.
 */
package com.bradavia.android.weixin.fragment;

import static com.bradavia.android.weixin.TestServers.await;
import static com.bradavia.android.weixin.fragment.Screens.counted;
import static com.bradavia.android.weixin.fragment.Screens.requests;
import static com.bradavia.android.weixin.fragment.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bradavia.android.weixin.TestServers;
import com.bradavia.android.weixin.activity.MainFragmentActivity;
import com.bradavia.android.weixin.activity.ScanActivity;
import com.bradavia.android.wxzs360.R;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.content.ContentServer;

/** Search by hot tag or keyword, and the Find tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchFindTest {

    private final ContentServer server = TestServers.content();

    @Test
    public void searchRefusesBlankKeywordAndFindsByKeywordOrHotTagWithPaging() {
        SearchFragment search = Screens.open(SearchFragment.class, null);
        GridView tags = search.tagGrid;
        await(() -> tags.getAdapter() != null);
        assertEquals(12, tags.getAdapter().getCount());
        View first = tags.getAdapter().getView(0, null, tags);
        assertEquals("新闻", ((TextView) first.findViewById(R.id.btn_search_tag)).getText().toString());

        View button = search.getView().findViewById(R.id.imb_search);
        // Three spaces are refused just like an empty keyword: a toast is shown and no activity is
        // started.
        search.keywordInput.setText("   ");
        button.performClick();
        assertEquals(search.getString(R.string.hint_please_input_search_keyword), ShadowToast.getTextOfLatestToast());
        // peekNextStartedActivity leaves the queue as it is, so this check doesn't consume an
        // intent a later started() would need.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        search.keywordInput.setText("科技");
        button.performClick();
        SearchResultListFragment byKeyword = Screens.find(Screens.started(), SearchResultListFragment.class);
        // A keyword search is counted under hotwords with the keyword itself, and a tag click
        // under addhw with the tag's id.
        await(() -> rows(byKeyword).size() == 4 && counted(server, "hotwords", "keyword", "科技"));
        assertTrue(requests(server, 1006).get(0).get("body").contains("\"keyword\":\"科技\""));

        tags.performItemClick(first, 0, 0);
        SearchResultListFragment byTag = Screens.find(Screens.started(), SearchResultListFragment.class);
        await(() -> rows(byTag).size() == 10 && counted(server, "addhw", "id", "301"));
        ((View) byTag.getListView().findViewById(R.id.pull_to_refresh_footer_more).getParent()).performClick();
        await(() -> rows(byTag).size() == 12);
        // msgid 1006 requests so far: 0 is the keyword search, 1 the tag search, and 2 the tag's
        // second page with pageindex 1, which takes the rows from 10 to 12.
        assertTrue(requests(server, 1006).get(2).get("body").contains("\"pageindex\":1"));
    }

    @Test
    public void findTabGridOpensEntriesAndRecommendedAppDownloadsOrOpens() throws Exception {
        // The previous property value is put back as soon as the activity exists, so nothing after
        // start-up sees the changed default page.
        String old = TestServers.onlineConfig("defaultPageNum=3\n"); // the app starts on the Find tab
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        System.setProperty(MobclickAgent.CONFIG_FILE_PROPERTY, old);
        FindFragment find = Screens.find(main, FindFragment.class);
        GridView grid = (GridView) find.getView().findViewById(R.id.grd_finds);
        assertEquals(6, grid.getAdapter().getCount());
        // Grid position 1 shows the second string of the finds array and opens
        // CollectedContainerFragment through the KEY_FRAGMENT_NAME extra; position 2 starts
        // ScanActivity directly from main.
        View collected = grid.getAdapter().getView(1, null, grid);
        assertEquals(main.getResources().getStringArray(R.array.finds)[1], ((TextView) collected.findViewById(R.id.txv_item_find)).getText().toString());
        collected.performClick();
        assertEquals(CollectedContainerFragment.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("KEY_FRAGMENT_NAME"));
        grid.getAdapter().getView(2, null, grid).performClick();
        assertEquals(ScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AdapterView<?> apps = (AdapterView<?>) find.getView().findViewById(R.id.lsv_recommand);
        await(() -> apps.getAdapter() != null);
        assertEquals(6, apps.getAdapter().getCount());
        View app = apps.getAdapter().getView(0, null, apps);
        assertEquals("掌上阅读", ((TextView) app.findViewById(R.id.txv_app_name)).getText().toString());
        // Running the looper lays out the strip, so its first child has a measured size before the
        // visible-rect check.
        ShadowLooper.idleMainLooper();
        assertTrue(apps.getChildAt(0).findViewById(R.id.txv_app_name).getGlobalVisibleRect(new Rect())); // on screen, not squeezed to nothing
        // Before install, the click starts ACTION_VIEW on the apk url and is counted as addapp
        // with the app id; after Screens.install the same click launches the package instead.
        apps.performItemClick(app, 0, 0);
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://news.example/apk/reader.apk", download.getDataString());
        await(() -> counted(server, "addapp", "id", "201"));
        Screens.install("com.sample.reader");
        apps.performItemClick(app, 0, 0);
        assertEquals("com.sample.reader", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }
}
