/*
 * Drives the settings and about screens through Robolectric. Each test opens a fragment with
 * Screens.open, clicks its rows, and checks what each click produced: a toast, a WebView load, a
 * dialog, or a fragment found among the screens Screens.started returns. The main looper is idled
 * after clicks whose result is posted rather than immediate. assertOpens ties a row click to the
 * fragment it must show.
 */
package com.bradavia.android.weixin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.bradavia.android.weixin.fragment.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bradavia.android.weixin.helper.RequestParams;
import com.bradavia.android.wxzs360.R;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Settings (the push switch is in PushSwitchTest), the feedback page, the about and licence pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The Robolectric application, kept so expected texts can be formatted from the same string
     * resources the screens use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsShowVersionCheckUpdateOpenFeedbackAndExplanationAndClearCache() throws Exception {
        // The version row formats current_version with the app's version name, so the expected
        // text holds only while that name is 1.0 in the test build.
        View view = Screens.open(SettingFragment.class, null).getView();
        assertEquals(app.getString(R.string.current_version, "1.0"), text(view, R.id.txv_current_version));

        view.findViewById(R.id.rel_update).performClick();
        // The update check shows its toast from posted work, so the looper is idled before the
        // latest toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

        view.findViewById(R.id.rel_feed_back).performClick();
        FeedBackFragment feedBack = Screens.find(Screens.started(), FeedBackFragment.class);
        // The feedback page loads a fixed URL with extra headers; the User-Agent1 header must
        // equal RequestParams.buildParams(0), so changing either side breaks this check.
        assertEquals("http://feedback.example/FeedBackNew.aspx", shadowOf(feedBack.getWebView()).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(feedBack.getWebView()).getLastAdditionalHttpHeaders();
        assertEquals(RequestParams.buildParams(0), headers.get("User-Agent1"));
        assertEquals(app.getString(R.string.title_feed_back), feedBack.getSherlockActivity().getSupportActionBar().getTitle());

        view.findViewById(R.id.rel_explain).performClick();
        assertOpens(ExplainFragment.class);

        // A file is put in the cache directory first so the clear can be proven by the file's
        // removal, not by the toast alone.
        File cached = new File(app.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        view.findViewById(R.id.rel_cache_clear).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.label_cache_clear), shadowOf(dialog).getMessage().toString());
        // Only the positive button runs the clear, and the deletion and success toast are seen
        // only after the looper is idled.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(cached.exists());
        assertEquals(app.getString(R.string.hint_clear_cache_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsVersionAndOpensLicence() {
        View view = Screens.open(AbountMeFragment.class, null).getView();
        assertEquals(app.getString(R.string.app_version, "1.0"), text(view, R.id.txv_app_version));
        view.findViewById(R.id.txv_app_license).performClick();
        assertOpens(LicenseFragment.class);
    }

    /**
     * Looks up the fragment of this type in the started activity and requires its view to be
     * shown, not merely created.
     */
    private static void assertOpens(Class<? extends Fragment> type) {
        assertTrue(Screens.find(Screens.started(), type).getView().isShown());
    }
}
