/*
 * Exercises the app's WebView tabs and web pages against the test content server. Each test finds
 * or opens a web fragment, reads the URL its WebView last loaded, and drives its WebViewClient or
 * JavaScript interface directly. Links come from the served HTML through link and are pressed with
 * tap, which requires the client to take the link and returns the screen the app started. Most
 * tests share one MainFragmentActivity built lazily by main(); the subscription test pauses and
 * resumes it to make a tab reload.
 */
package com.bradavia.android.weixin.fragment;

import static com.bradavia.android.weixin.TestServers.await;
import static com.bradavia.android.weixin.fragment.Screens.counted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bradavia.android.weixin.TestServers;
import com.bradavia.android.weixin.activity.MainFragmentActivity;
import com.bradavia.android.weixin.callback.IAdsJavascriptCallBack;
import com.bradavia.android.weixin.entity.MyRssCacheEntity;
import com.bradavia.android.wxzs360.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.content.ContentServer;

/** The WebView tabs, the article rank pages, in-page ads and link routing. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * The content server the pages load from; the view-count check polls its request counts.
     */
    private final ContentServer server = TestServers.content();
    private ActivityController<MainFragmentActivity> main;

    /**
     * Builds the activity through setup only on first use, so a test that never calls main()
     * creates no main activity.
     */
    private MainFragmentActivity main() {
        if (main == null) {
            main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        }
        return main.get();
    }

    /** The first link in the page at url whose address matches pattern. */
    private static String link(String url, String pattern) throws Exception {
        // Raw HTML keeps & in hrefs as &amp;, so callers spell it that way in pattern and the
        // match is decoded before use.
        Matcher m = Pattern.compile("href=\"(" + pattern + ")\"").matcher(WebPages.html(url));
        assertTrue(pattern, m.find());
        return m.group(1).replace("&amp;", "&");
    }

    /** Taps link in page: the screen it opens as {fragment, KEY_LOAD_URL}. */
    private static String[] tap(com.bradavia.android.weixin.BaseWebFragment page, String link) {
        // shouldOverrideUrlLoading must return true, meaning the app handled the link instead of
        // letting the WebView load it.
        assertTrue(WebPages.client(page).shouldOverrideUrlLoading(page.getWebView(), link));
        return WebPages.startedScreen();
    }

    @Test
    public void recommendedPageRefreshesShowsErrorRetriesAndOpensArticleAccountAndTopicLinks() throws Exception {
        RecAllFragment rec = Screens.find(main(), RecAllFragment.class);
        WebView web = rec.getWebView();
        String url = "http://news.example/reclist.aspx";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The pull gesture reloads the current page instead of loading a new URL, which the reload
        // counter shows.
        WebPages.pullDown(rec.getRefreshView());
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // A host-lookup error hides the WebView and shows the empty view with the error label.
        WebPages.client(rec).onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        View empty = rec.getContentView();
        TextView label = (TextView) empty.findViewById(R.id.txv_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(rec.getString(R.string.label_received_error), label.getText().toString());
        // Tapping the empty view retries: the label turns to the loading text and the WebView
        // reloads a second time.
        empty.performClick();
        assertEquals(rec.getString(R.string.label_loading), label.getText().toString());
        assertEquals(2, shadowOf(web).getReloadInvocations());
        // A completed load hides the empty view and shows the WebView again.
        WebPages.finish(rec);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        // The client also checks the finished page's title: one equal to error_page_not_found
        // brings the error view back without any onReceivedError call.
        WebPages.client(rec).onPageFinished(WebPages.titled(rec, rec.getString(R.string.error_page_not_found)), url);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(rec.getString(R.string.label_received_error), label.getText().toString());

        String article = link(url, "http://news.example/HistoryDetail.aspx[^\"]*");
        assertArrayEquals(new String[] {HistoryDetailFragment.class.getName(), article}, tap(rec, article));
        String account = link(url, "http://articles.example/Detail.aspx\\?guid=[^\"]*");
        // A Detail.aspx account link opens DetailFragment with the path rewritten to
        // AccountDetail.aspx. Article, topic and news links keep their URL, and topic and
        // NewsDetail links both open SpecialFragment.
        assertArrayEquals(new String[] {DetailFragment.class.getName(), account.replace("/Detail.aspx", "/AccountDetail.aspx")}, tap(rec, account));
        String topic = link(url, "[^\"]*/SpecialDetail.aspx[^\"]*");
        assertArrayEquals(new String[] {SpecialFragment.class.getName(), topic}, tap(rec, topic));
        String news = link(url, "[^\"]*/NewsDetail.aspx[^\"]*");
        assertArrayEquals(new String[] {SpecialFragment.class.getName(), news}, tap(rec, news));
    }

    @Test
    public void subscriptionArticlesReloadWhenSubscriptionsChange() {
        // Until subscriptions exist, this tab loads the same base list URL as the recommended tab.
        RecListFragment mine = Screens.find(main(), RecListFragment.class);
        WebView web = mine.getWebView();
        assertEquals("http://news.example/reclist.aspx", shadowOf(web).getLastLoadedUrl());
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication());
        db.save(new MyRssCacheEntity(3));
        db.save(new MyRssCacheEntity(8));
        // Pausing and resuming the activity makes the tab re-read the saved subscriptions and
        // reload.
        main.pause().resume();
        // Saved account ids are joined with commas into the uids parameter, so ids 3 and 8 give
        // ?uids=3,8. The parameter is dropped once no ids are left.
        assertEquals("http://news.example/reclist.aspx?uids=3,8", shadowOf(web).getLastLoadedUrl());
        db.deleteByWhere(MyRssCacheEntity.class, "accountID = 3");
        main.pause().resume();
        assertEquals("http://news.example/reclist.aspx?uids=8", shadowOf(web).getLastLoadedUrl());
        db.deleteByWhere(MyRssCacheEntity.class, "accountID = 8");
        main.pause().resume();
        assertEquals("http://news.example/reclist.aspx", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void channelHubLinksOpenCategoriesTopRankAndArticleRankScreens() throws Exception {
        AllFragment channels = Screens.find(main(), AllFragment.class);
        String url = "http://api.example/Channel.aspx";
        assertEquals(url, shadowOf(channels.getWebView()).getLastLoadedUrl());
        String[] screens = {AllCategoryFragment.class.getName(), TopListFragment.class.getName(), TopContainerFragment.class.getName()};
        // gact=100 plus i+2 gives 1002, 1003 and 1004, which open the category, top list and top
        // container screens in that order, all with no load URL.
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(new String[] {screens[i], null}, tap(channels, link(url, "[^\"]*interface=1&amp;gact=100" + (i + 2))));
        }
        // A detail=1 link with share=2 opens the article rank container without a URL, while a
        // ?category=n link opens SpecialFragment with the link as its URL.
        assertArrayEquals(new String[] {SortRectConatainerFragment.class.getName(), null}, tap(channels, link(url, "[^\"]*detail=1&amp;share=2")));
        String category = link(url, "[^\"]*\\?category=\\d+");
        assertArrayEquals(new String[] {SpecialFragment.class.getName(), category}, tap(channels, category));
    }

    @Test
    public void articleRankScreenShowsTodayAndTotalPages() {
        // The rank container holds a today tab and a total tab, whose WebViews load HistoryRank
        // with ranktype 1 and 2.
        SortRectConatainerFragment ranks = Screens.open(SortRectConatainerFragment.class, null);
        assertEquals(ranks.getString(R.string.title_rec_sort), ranks.getSherlockActivity().getSupportActionBar().getTitle());
        assertEquals("http://api.example/HistoryRank.aspx?ranktype=1",
                shadowOf(Screens.find(ranks.getActivity(), SortRectToadyFragment.class).getWebView()).getLastLoadedUrl());
        assertEquals("http://api.example/HistoryRank.aspx?ranktype=2",
                shadowOf(Screens.find(ranks.getActivity(), SortRectTotalFragment.class).getWebView()).getLastLoadedUrl());
    }

    @Test
    public void inPageAdsOpenLinkArticleOrAppAndAreNotOfferedOnAccountPages() {
        RecAllFragment rec = Screens.find(main(), RecAllFragment.class);
        // The ad callback is the object registered on the WebView under the TopAds name, so
        // calling it directly plays the page script's part.
        IAdsJavascriptCallBack ads = (IAdsJavascriptCallBack) shadowOf(rec.getWebView()).getJavascriptInterface("TopAds");
        // Kind 1 opens the link in an outside activity by its data URI. Kind 2 routes the link
        // like an in-page link, to SpecialFragment or DetailFragment.
        ads.Open(1, "http://news.example/ad.html", "");
        assertEquals("http://news.example/ad.html", shadowOf(main()).getNextStartedActivity().getDataString());
        String topic = "http://api.example/SpecialDetail.aspx?guid=7F3FA7AA-05F8-E1AB-0A52-3D738A97CF04";
        ads.Open(2, topic, "");
        assertArrayEquals(new String[] {SpecialFragment.class.getName(), topic}, WebPages.startedScreen());
        String account = "http://weixin.example/AccountDetail.aspx?guid=6E995628-8C31-EC06-9222-8844EBFDB053";
        ads.Open(2, account, "");
        assertArrayEquals(new String[] {DetailFragment.class.getName(), account}, WebPages.startedScreen());

        // Kind 3 with a package that is not installed opens the download URL. Once Screens.install
        // registers the package, the same call launches that package instead.
        ads.Open(3, "http://news.example/apk/reader.apk", "com.sample.reader");
        assertEquals("http://news.example/apk/reader.apk", shadowOf(main()).getNextStartedActivity().getDataString());
        Screens.install("com.sample.reader");
        ads.Open(3, "http://news.example/apk/reader.apk", "com.sample.reader");
        assertEquals("com.sample.reader", shadowOf(main()).getNextStartedActivity().getComponent().getPackageName());

        // Account detail pages register no TopAds interface, so ads are not offered there.
        assertNull(shadowOf(WebPages.openWeb(DetailFragment.class, account).getWebView()).getJavascriptInterface("TopAds"));
    }

    @Test
    public void linkRulesLoadSamePageKindInPlaceAndRouteSchemeLinks() {
        HistoryDetailFragment page = WebPages.openWeb(HistoryDetailFragment.class, "http://news.example/HistoryDetail.aspx?guid=D6EE7DE9-2CF4-1B81-F670-6E1FA2696F2F");
        WebView web = page.getWebView();
        String next = "http://news.example/HistoryDetail.aspx?guid=5094BBEA-85D7-E19E-20B8-2630C2818C72";
        // A link to another HistoryDetail page loads in place in the same WebView, and no new
        // screen is started.
        assertTrue(WebPages.client(page).shouldOverrideUrlLoading(web, next));
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The in-place load also reports a view of the new article; await polls until the server
        // has counted an addartvc request with that guid.
        await(() -> counted(server, "addartvc", "guid", "5094BBEA-85D7-E19E-20B8-2630C2818C72"));

        String other = "http://weixin.example/Detail.aspx?guid=1";
        assertArrayEquals(new String[] {DetailFragment.class.getName(), other}, tap(page, other));
        // detail=1 links route by their other parameters, each keeping its URL: account=1 opens
        // DetailFragment, share=1 opens HistoryDetailFragment, and neither opens SpecialFragment.
        String[][] scheme = {{"http://api.example/x.aspx?detail=1&account=1", DetailFragment.class.getName()},
                {"http://api.example/x.aspx?detail=1&share=1", HistoryDetailFragment.class.getName()},
                {"http://api.example/x.aspx?detail=1", SpecialFragment.class.getName()}};
        for (String[] s : scheme) {
            assertArrayEquals(new String[] {s[1], s[0]}, tap(page, s[0]));
        }
        // An interface link with gact=1 is taken by the client but starts no screen. An
        // AccountDetail link is left for the WebView to load.
        assertTrue(WebPages.client(page).shouldOverrideUrlLoading(web, "http://api.example/x.aspx?interface=1&gact=1"));
        assertFalse(WebPages.client(page).shouldOverrideUrlLoading(web, "http://weixin.example/AccountDetail.aspx?guid=1"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
