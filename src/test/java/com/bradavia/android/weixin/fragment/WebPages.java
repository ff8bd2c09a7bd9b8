/*
 * Plays the WebView engine's part for the app's web fragments so routing and page logic can be
 * tested without a real engine. openWeb starts a page the way the app does. finish and titled feed
 * the page's WebViewClient the callbacks a real load would give, and pullDown drives the refresh
 * gesture. evaluate answers a javascript: call from the HTML that html fetches from the content
 * server. startedScreen reads back which fragment screen the app launched and with what URL.
 */
package com.bradavia.android.weixin.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradavia.android.weixin.BaseWebFragment;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper standing in for the WebView engine, which Robolectric lacks: it reports a page load to
 * the app's WebViewClient and answers the app's "javascript:window.X.y(a+';'+b...)" calls from the
 * DOM of the page the content stand-in serves.
 */
final class WebPages {

    private WebPages() {
    }

    /** Opens type through WeixinHelper.startWebFragment, as links and rows do. */
    static <T extends BaseWebFragment> T openWeb(Class<T> type, String url) {
        com.bradavia.android.weixin.helper.WeixinHelper.startWebFragment(url, type.getName());
        return Screens.find(Screens.started(), type);
    }

    static WebViewClient client(BaseWebFragment page) {
        return shadowOf(page.getWebView()).getWebViewClient();
    }

    /**
     * A pull-down gesture on a pull-to-refresh WebView, given to the view's own touch handlers as its
     * parent does once the view takes the gesture (Robolectric's WebView keeps it from the parent).
     */
    static void pullDown(PullToRefreshWebView view) {
        // Each pair is an action and a y coordinate. The down and the first move (y up to 60) go
        // to onInterceptTouchEvent so the view can claim the gesture; the later moves and the up
        // go to onTouchEvent. The jump to y=2000 drags far past any pull distance before release.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 110},
                {MotionEvent.ACTION_MOVE, 2000}, {MotionEvent.ACTION_UP, 2000}};
        for (int[] move : moves) {
            // x stays at 100 and only y changes, so the gesture is a straight downward drag
            // starting at y=10.
            MotionEvent event = MotionEvent.obtain(0, 0, move[0], 100, move[1], 0);
            if (move[1] <= 60) {
                view.onInterceptTouchEvent(event);
            } else {
                view.onTouchEvent(event);
            }
            // Each event is recycled right after dispatch because obtain takes it from a shared
            // pool.
            event.recycle();
        }
    }

    /** The engine's part of a load of the URL the page last asked for: page started, page finished. */
    static void finish(BaseWebFragment page) {
        WebView view = page.getWebView();
        // The URL the fragment last asked the WebView to load; both callbacks report that same URL
        // so the client treats the load as its own page.
        String url = shadowOf(view).getLastLoadedUrl();
        client(page).onPageStarted(view, url, null);
        client(page).onPageFinished(view, url);
        // Idling runs any work the client posted from onPageFinished before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** A WebView showing a page titled title (Robolectric's WebView has no page titles). */
    static WebView titled(BaseWebFragment page, final String title) {
        return new WebView(page.getActivity()) {
            @Override
            public String getTitle() {
                return title;
            }
        };
    }

    /** The string argument of the app's last javascript: call, evaluated against the page at pageUrl. */
    static String evaluate(WebView view, String pageUrl) throws Exception {
        String js = shadowOf(view).getLastLoadedUrl();
        // Keeps the text between the first '(' and the last ')'. For
        // window.X.y(document.getElementById('a').value+';'+'b') that is
        // document.getElementById('a').value+';'+'b'.
        String expr = js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'));
        String html = html(pageUrl);
        StringBuilder out = new StringBuilder();
        // Each match is either a getElementById lookup or a quoted literal (group 3). For a
        // lookup, group 1 is the id and group 2 is the getAttribute name, or null when .value is
        // read. The + signs between terms never match, so the terms are joined in order with
        // nothing between them.
        Matcher term = Pattern.compile("document\\.getElementById\\('(\\w+)'\\)\\.(?:value|getAttribute\\('(\\w+)'\\))|'([^']*)'").matcher(expr);
        while (term.find()) {
            if (term.group(3) != null) {
                out.append(term.group(3));
                continue;
            }
            // Takes the first tag whose id attribute equals the looked-up id. A missing id or
            // attribute makes group() throw, which fails the calling test.
            Matcher tag = Pattern.compile("<[^>]*\\bid=\"" + term.group(1) + "\"[^>]*>").matcher(html);
            tag.find();
            Matcher attr = Pattern.compile("\\b" + (term.group(2) == null ? "value" : term.group(2)) + "=\"([^\"]*)\"").matcher(tag.group());
            attr.find();
            // &amp; is decoded last so that, for example, a&amp;lt;b becomes a&lt;b and not a<b.
            out.append(attr.group(1).replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        }
        return out.toString();
    }

    /** The page the content stand-in serves at url. */
    static String html(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole response and decodes it as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The fragment name and KEY_LOAD_URL of the single-fragment screen the app started last. */
    static String[] startedScreen() {
        // Takes the next started activity off the shadow's queue, so each call consumes one start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Bundle args = intent.getBundleExtra("KEY_FRAGMENT_ARGUMENTS");
        // The load URL is null when the screen was started without an arguments bundle.
        return new String[] {intent.getStringExtra("KEY_FRAGMENT_NAME"), args == null ? null : args.getString("KEY_LOAD_URL")};
    }
}
