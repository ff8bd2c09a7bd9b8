/*
 * Exercises three web-backed detail screens. Each test loads a stub page, then imitates the page's
 * JavaScript by calling the registered interfaces with the string that WebPages.evaluate builds
 * from that page, and checks the native bar. The account test follows collect and uncollect in
 * FinalDb, subscribe and unsubscribe, the history link, like, and follow through an installed
 * WeChat, then a page with a blank account id and the home button. Subscribe and unsubscribe each
 * show as a javascript: URL loaded back into the page. The article tests cover collect, like and
 * the font panel, and the topic test reads the action bar title from the page. Server effects are
 * checked by polling counted on the stub's log with await.
 */
package com.bradavia.android.weixin.fragment;

import static com.bradavia.android.weixin.TestServers.await;
import static com.bradavia.android.weixin.fragment.Screens.counted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.bradavia.android.weixin.fragment.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradavia.android.weixin.TestServers;
import com.bradavia.android.weixin.callback.IHistoryMoreEventCallBack;
import com.bradavia.android.weixin.callback.IJavaScriptEventCallback;
import com.bradavia.android.weixin.callback.ISubRssEventCallBack;
import com.bradavia.android.weixin.callback.ObtainHitstoryNewsInfo;
import com.bradavia.android.weixin.entity.AccountIdEntity;
import com.bradavia.android.weixin.entity.CollectedItemEntity;
import com.bradavia.android.weixin.entity.MyRssCacheEntity;
import com.bradavia.android.wxzs360.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.content.ContentServer;

/** The account page, the article page and the topic page. */
@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {

    /**
     * These page ids appear in the URLs, and the server-log checks expect them back as the guid
     * parameter.
     */
    private static final String ARTICLE_GUID = "D6EE7DE9-2CF4-1B81-F670-6E1FA2696F2F";
    private static final String ACCOUNT_GUID = "6E995628-8C31-EC06-9222-8844EBFDB053";

    private final ContentServer server = TestServers.content();
    /**
     * This opens the same application database the screens write to, so the test can read the
     * saved rows.
     */
    private final FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication());

    @Test
    public void accountPageTakesPageDataThenCollectsSubscribesOpensHistoryLikesAndFollows() throws Exception {
        String url = "http://weixin.example/AccountDetail.aspx?guid=" + ACCOUNT_GUID;
        DetailFragment page = WebPages.openWeb(DetailFragment.class, url);
        WebView web = page.getWebView();
        // Opening the screen loads the given URL straight into the WebView.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        WebPages.finish(page);
        ((IJavaScriptEventCallback) shadowOf(web).getJavascriptInterface("Detail")).start(WebPages.evaluate(web, url));
        // The start callback's effects are posted to the main looper, and idling runs them before
        // the bar is read.
        ShadowLooper.idleMainLooper();
        // The two numbers for the history call are taken from the page HTML, so startHis later
        // receives exactly what the page itself would pass.
        Matcher his = Pattern.compile("DetailHis\\.startHis\\((\\d+),(\\d+)\\)").matcher(WebPages.html(url)); // the page's 历史文章
        assertTrue(his.find());
        View bar = page.getView();
        assertEquals("70", text(bar, R.id.txv_detail_up_num));
        assertEquals("javascript:fnqx()", shadowOf(web).getLastLoadedUrl());

        View collect = bar.findViewById(R.id.imb_detail_collected);
        collect.performClick();
        await(() -> page.getString(R.string.hint_collected_success).equals(ShadowToast.getTextOfLatestToast()));
        // The collected row takes its account id and nickname from the page data and its URL from
        // the opened page.
        AccountIdEntity saved = db.findAll(AccountIdEntity.class).get(0);
        assertEquals("2", saved.getAccountId());
        assertEquals("城市晨报", saved.getNickName());
        assertEquals(url, saved.getUrl());
        // A second tap on the same button removes the row, and idling runs that removal before the
        // check.
        collect.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(db.findAll(AccountIdEntity.class).isEmpty());
        assertEquals(page.getString(R.string.hint_cancel_collected_success), ShadowToast.getTextOfLatestToast());

        ISubRssEventCallBack subscribe = (ISubRssEventCallBack) shadowOf(web).getJavascriptInterface("DetailSub");
        // startSub toggles. The first call stores a cache row for account 2, loads fndy and
        // reports addsub for this guid; the second call clears the cache and loads fnqx.
        subscribe.startSub(2);
        assertEquals("javascript:fndy()", shadowOf(web).getLastLoadedUrl());
        assertEquals(2, db.findAll(MyRssCacheEntity.class).get(0).getAccountID());
        await(() -> counted(server, "addsub", "guid", ACCOUNT_GUID));
        subscribe.startSub(2);
        assertEquals("javascript:fnqx()", shadowOf(web).getLastLoadedUrl());
        assertTrue(db.findAll(MyRssCacheEntity.class).isEmpty());

        ((IHistoryMoreEventCallBack) shadowOf(web).getJavascriptInterface("DetailHis")).startHis(Integer.parseInt(his.group(1)), Integer.parseInt(his.group(2)));
        // The history call opens RssDetailFragment on the reclist page for uid 2. Its subscriber
        // line is built from the category and a count of 707.
        RssDetailFragment history = Screens.find(Screens.started(), RssDetailFragment.class);
        assertEquals("http://news.example/reclist.aspx?uid=2", shadowOf(history.getWebView()).getLastLoadedUrl());
        TextView subscribers = (TextView) history.getView().findViewById(R.id.txv_rss_account_category);
        assertTrue(subscribers.isShown());
        assertEquals(history.getString(R.string.rss_num, "新闻资讯", 707), subscribers.getText().toString());

        // A like raises the count from 70 to 71 on screen, disables the button so it counts once,
        // and reports support to the server.
        bar.findViewById(R.id.imb_detail_up).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("71", text(bar, R.id.txv_detail_up_num));
        assertFalse(bar.findViewById(R.id.imb_detail_up).isEnabled());
        await(() -> counted(server, "support", "guid", ACCOUNT_GUID));

        // With WeChat at version 400, follow reports addgzs and copies the account's WeChat id to
        // the clipboard.
        installWeChat(400);
        bar.findViewById(R.id.imb_detail_follow).performClick();
        await(() -> counted(server, "addgzs", "guid", ACCOUNT_GUID));
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("citymorning", clip.getText().toString());

        // A second page imitates page data whose field 3 is empty. The fields are separated by ";"
        // and split with limit -1, which keeps empty fields so that join rebuilds the same number
        // of fields.
        DetailFragment blankId = WebPages.openWeb(DetailFragment.class, url); // a page that leaves its account id blank
        WebPages.finish(blankId);
        String handshake = shadowOf(blankId.getWebView()).getLastLoadedUrl();
        String[] fields = WebPages.evaluate(blankId.getWebView(), url).split(";", -1);
        fields[3] = "";
        ((IJavaScriptEventCallback) shadowOf(blankId.getWebView()).getJavascriptInterface("Detail")).start(String.join(";", fields));
        ShadowLooper.idleMainLooper();
        // Field 4 still fills the up count. The last loaded URL stays the handshake URL, though,
        // so a blank id skips the subscription-state call.
        assertEquals(fields[4], text(blankId.getView(), R.id.txv_detail_up_num));
        assertEquals(handshake, shadowOf(blankId.getWebView()).getLastLoadedUrl());

        // DetailFragment is opened here with no URL, and the home menu item still finishes its
        // activity.
        DetailFragment bare = Screens.open(DetailFragment.class, null);
        shadowOf(bare.getActivity()).clickMenuItem(android.R.id.home);
        assertTrue(bare.getActivity().isFinishing());
    }

    @Test
    public void articlePageTakesPageDataThenCollectsAndLikes() throws Exception {
        String url = "http://news.example/HistoryDetail.aspx?guid=" + ARTICLE_GUID;
        HistoryDetailFragment page = WebPages.openWeb(HistoryDetailFragment.class, url);
        View bar = page.getView();
        View collect = bar.findViewById(R.id.imb_history_collected);
        // A collect tap before any page data arrives is refused with the error toast and leaves
        // the button unselected.
        collect.performClick();
        assertEquals(page.getString(R.string.hint_collected_error), ShadowToast.getTextOfLatestToast());
        assertFalse(collect.isSelected());

        WebPages.finish(page);
        ((ObtainHitstoryNewsInfo) shadowOf(page.getWebView()).getJavascriptInterface("local_obj")).showData(WebPages.evaluate(page.getWebView(), url));
        ShadowLooper.idleMainLooper();
        // After showData runs through local_obj, the up count of 815 comes from the page.
        assertEquals("815", text(bar, R.id.txv_history_up));

        collect.performClick();
        await(() -> page.getString(R.string.hint_collected_success).equals(ShadowToast.getTextOfLatestToast()));
        // Title, nickname and icon are saved from the page data, and the URL from the opened page.
        CollectedItemEntity saved = db.findAll(CollectedItemEntity.class).get(0);
        assertEquals("一图看懂本周要闻", saved.getTitle());
        assertEquals(url, saved.getUrl());
        assertEquals("每日新闻速递", saved.getNickName());
        assertEquals("http://news.example/img/avatar_1.png", saved.getIcon());
        collect.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(db.findAll(CollectedItemEntity.class).isEmpty());
        assertEquals(page.getString(R.string.hint_cancel_collected_success), ShadowToast.getTextOfLatestToast());

        // A like raises 815 to 816, disables the button and reports addhisc for the article guid.
        bar.findViewById(R.id.imb_history_up).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("816", text(bar, R.id.txv_history_up));
        assertFalse(bar.findViewById(R.id.imb_history_up).isEnabled());
        await(() -> counted(server, "addhisc", "guid", ARTICLE_GUID));
    }

    @Test
    public void articleFontPanelMarksTheCurrentSizeAndAsksThePageForTheChosenOne() {
        HistoryDetailFragment page = WebPages.openWeb(HistoryDetailFragment.class, "http://news.example/HistoryDetail.aspx?guid=" + ARTICLE_GUID);
        View font = page.getView().findViewById(R.id.imb_history_font_size);
        // Both arrays are indexed by size: 0 small, 1 normal, 2 large. The loop chooses large,
        // then normal, then small.
        int[] buttons = {R.id.btn_small_font, R.id.btn_normal_font, R.id.btn_large_font};
        String[] calls = {"javascript:bindFunSml()", "javascript:bindFunMid()", "javascript:bindFunBig()"};
        int green = page.getResources().getColor(R.color.green_light);
        for (int size : new int[] {2, 1, 0}) {
            font.performClick();
            Dialog panel = ShadowDialog.getLatestDialog();
            // Choosing a size closes the panel and loads that size's JavaScript call into the
            // page.
            panel.findViewById(buttons[size]).performClick();
            assertFalse(panel.isShowing());
            assertEquals(calls[size], shadowOf(page.getWebView()).getLastLoadedUrl());
            font.performClick();
            // On reopening, the chosen button is green_light and the next one, (size + 1) % 3, is
            // not. For example, after choosing large (2) the small button (0) is checked.
            assertEquals(green, ((TextView) ShadowDialog.getLatestDialog().findViewById(buttons[size])).getCurrentTextColor());
            assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(buttons[(size + 1) % 3])).getCurrentTextColor() != green);
            ShadowDialog.getLatestDialog().dismiss();
        }
        // After large is chosen and the page finishes again, the panel marks small as current.
        font.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_large_font).performClick();
        WebPages.finish(page);
        font.performClick();
        assertEquals(green, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_small_font)).getCurrentTextColor());
    }

    @Test
    public void topicPageTakesItsTitleFromThePage() throws Exception {
        String url = "http://api.example/SpecialDetail.aspx?guid=7F3FA7AA-05F8-E1AB-0A52-3D738A97CF04";
        SpecialFragment page = WebPages.openWeb(SpecialFragment.class, url);
        assertEquals(url, shadowOf(page.getWebView()).getLastLoadedUrl());
        // The title text comes from the page HTML. onPageFinished receives a WebView that reports
        // that title, and the action bar must then show it.
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(WebPages.html(url));
        title.find();
        WebPages.client(page).onPageFinished(WebPages.titled(page, title.group(1)), url);
        assertEquals("年终盘点：这一年的十个瞬间", page.getSherlockActivity().getSupportActionBar().getTitle());
    }

    /** Installs a WeChat of versionCode that takes shared text. */
    static void installWeChat(int versionCode) {
        // The package info gives WeChat its versionCode. The resolve entry makes a plain-text
        // ACTION_SEND intent resolve to WeChat's share activity, so both registrations are needed
        // for the follow path above.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ResolveInfo send = new ResolveInfo();
        send.activityInfo = new ActivityInfo();
        send.activityInfo.packageName = "com.tencent.mm";
        send.activityInfo.name = "com.tencent.mm.ui.tools.ShareImgUI";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), send);
    }
}
