/*
 * Opens a news page and an account detail page through WebPages.openWeb, then waits until the
 * content server has recorded a statistics call for each. The news page is counted under addspevc
 * with the sguid taken from its url, and the detail page under adddjs with its guid. The first
 * recorded call must have gone to the api host.
 */
package com.bradavia.android.weixin.fragment;

import static com.bradavia.android.weixin.TestServers.await;
import static com.bradavia.android.weixin.fragment.Screens.counted;
import static org.junit.Assert.assertEquals;

import com.bradavia.android.weixin.TestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.content.ContentServer;

/** Page opens are counted at api.example/gact.aspx: a news page under its topic's sguid, a Detail page as adddjs. */
@RunWith(RobolectricTestRunner.class)
public class PageStatisticsTest {

    @Test
    public void newsAndAccountPagesOpenedAreCounted() {
        ContentServer server = TestServers.content();
        WebPages.openWeb(SpecialFragment.class, "http://news.example/NewsDetail.aspx?guid=N1&sguid=S1");
        WebPages.openWeb(DetailFragment.class, "http://weixin.example/Detail.aspx?guid=D1");
        await(() -> counted(server, "addspevc", "guid", "S1") && counted(server, "adddjs", "guid", "D1"));
        assertEquals("api.example", server.statistics().get(0).get("host"));
    }
}
