/*
 * Checks the WeChat follow flow and the code scanner. It covers the apply screen's one-key follow
 * link, the help page and its do-not-ask-again choice, and how WeixinHelper.followWeixinAccount
 * chooses a path by installed version. It also covers the share panels when WeChat is missing and
 * ScanActivity's handling of decoded codes. installWeChat here registers a launchable package and
 * then sets its versionCode, so a test can raise the version between calls. assertDialog reads and
 * dismisses the latest alert, so each later check sees a newly opened one.
 */
package com.bradavia.android.weixin.fragment;

import static com.bradavia.android.weixin.TestServers.await;
import static com.bradavia.android.weixin.fragment.Screens.counted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.bradavia.android.weixin.TestServers;
import com.bradavia.android.weixin.activity.ScanActivity;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.tandy.android.fw2.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.content.ContentServer;

/** Share panels (WeChat-friend shares are in DetailPagesTest); follow a WeChat account and its version rules; scan a code. */
@RunWith(RobolectricTestRunner.class)
public class FollowShareTest {

    /**
     * The link carries a username. Version 352 uses that username as the launch action, and the
     * same link without it is refused.
     */
    private static final String FOLLOW = "http://weixin.qq.com/r/abc?username=gh_sample";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void oneKeyFollowShowsHelpPageUntilDoNotAskAgainThenOpensWeChat() {
        ContentServer server = TestServers.content();
        installWeChat(400);
        AskApplyFragment ask = Screens.open(AskApplyFragment.class, null);
        // The click first reports an addgzs request to the server, then opens FollowHelpFragment
        // with KEY_IS_FOLLOW_ME set and a help toast.
        ask.getView().findViewById(R.id.txv_one_key_follow).performClick();
        await(() -> counted(server, "addgzs", "guid", "00000000-0000-0000-0000-000000000000"));

        FragmentActivity help = Screens.started();
        FollowHelpFragment page = Screens.find(help, FollowHelpFragment.class);
        assertTrue(page.getArguments().getBoolean("KEY_IS_FOLLOW_ME"));
        assertEquals(app.getString(R.string.hint_follow_help), ShadowToast.getTextOfLatestToast());
        // Do-not-ask-again stores IS_NOT_ASK_AGAIN, launches WeChat and finishes the help screen.
        // The next one-key click then goes straight to WeChat.
        page.getView().findViewById(R.id.btn_do_not_ask_again).performClick();
        assertTrue(PreferenceHelper.getInstance("preference_name").getBoolean("IS_NOT_ASK_AGAIN", false));
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(help.isFinishing());

        ask.getView().findViewById(R.id.txv_one_key_follow).performClick();
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void followTakesThePathTheInstalledWeChatVersionAllows() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // With no WeChat, the call returns false and shows the install dialog.
        assertFalse(WeixinHelper.followWeixinAccount(activity, FOLLOW));
        assertDialog(R.string.label_install_weixin_message);

        installWeChat(168);
        // Version 168 returns true but shows the update dialog instead of launching anything.
        assertTrue(WeixinHelper.followWeixinAccount(activity, FOLLOW));
        assertDialog(R.string.label_update_weixin_message);

        installWeChat(300);
        // At version 300 the link is handed to WeChat's QR info screen as the intent data.
        assertTrue(WeixinHelper.followWeixinAccount(activity, FOLLOW));
        Intent qr = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.qrcode.GetQRCodeInfoUI", qr.getComponent().getClassName());
        assertEquals(FOLLOW, qr.getDataString());

        installWeChat(352);
        // At version 352 a link without a username returns false. With one, WeChat is launched
        // with the username as the action and the biz-shortcut extra set.
        assertFalse(WeixinHelper.followWeixinAccount(activity, "http://weixin.qq.com/r/abc"));
        assertTrue(WeixinHelper.followWeixinAccount(activity, FOLLOW));
        Intent biz = shadowOf(app).getNextStartedActivity();
        assertEquals("gh_sample", biz.getAction());
        assertTrue(biz.getBooleanExtra("LauncherUI_From_Biz_Shortcut", false));
    }

    @Test
    public void weiboSharesNothingWithoutSignInAndWeChatTargetsAskToInstallAMissingWeChat() {
        HistoryDetailFragment article = WebPages.openWeb(HistoryDetailFragment.class, "http://news.example/HistoryDetail.aspx?guid=7");
        Dialog panel = openPanel(article, R.id.imb_history_share);
        // With WeChat missing, the timeline target closes the panel and asks to install it. The
        // sina and qq targets only close the panel.
        panel.findViewById(R.id.imb_more_timeline).performClick();
        assertFalse(panel.isShowing());
        assertDialog(R.string.label_install_weixin_message);
        for (int target : new int[] {R.id.imb_more_sina, R.id.imb_more_qq}) {
            panel = openPanel(article, R.id.imb_history_share);
            panel.findViewById(target).performClick();
            assertFalse(panel.isShowing());
        }

        DetailFragment account = WebPages.openWeb(DetailFragment.class, "http://weixin.example/AccountDetail.aspx?guid=F5F36B71-A336-712D-C339-5D47D6E44EDF");
        panel = openPanel(account, R.id.imb_detail_share);
        // On the account page the WeChat forward behaves the same way. The qq forward starts no
        // activity.
        panel.findViewById(R.id.imb_forward_weixin).performClick();
        assertFalse(panel.isShowing());
        assertDialog(R.string.label_install_weixin_message);
        openPanel(account, R.id.imb_detail_share).findViewById(R.id.imb_forward_qq).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void scannedWeChatCodeFollowsTheAccountAndOtherTextOpens() {
        installWeChat(300);
        ScanActivity scan = Robolectric.setupActivity(ScanActivity.class);
        assertEquals(scan.getString(R.string.title_scan), ((TextView) scan.findViewById(R.id.txv_common_title)).getText().toString());
        // With WeChat at 300, a decoded follow link goes to the QR info screen and the scanner
        // finishes.
        scan.handleDecode(new Result(FOLLOW, null, null, BarcodeFormat.QR_CODE), null);
        assertEquals("com.tencent.mm.ui.qrcode.GetQRCodeInfoUI", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(scan.isFinishing());

        scan = Robolectric.setupActivity(ScanActivity.class);
        // Text that is not a WeChat link is opened as the intent's data, and the scanner finishes.
        scan.handleDecode(new Result("http://news.example/page", null, null, BarcodeFormat.QR_CODE), null);
        assertEquals("http://news.example/page", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(scan.isFinishing());

        scan = Robolectric.setupActivity(ScanActivity.class);
        // Tapping the title view also finishes the scanner.
        scan.findViewById(R.id.txv_common_title).performClick();
        assertTrue(scan.isFinishing());
    }

    @Test
    public void scannedWeChatCodeWithoutWeChatOpensAsLinkOnceAndScannerRestartsOnReturn() {
        // A controller is kept so the test can pause and resume the same activity later.
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
        // Without WeChat, a follow code shows the install dialog and is opened as a plain link.
        controller.get().handleDecode(new Result(FOLLOW, null, null, BarcodeFormat.QR_CODE), null);
        assertDialog(R.string.label_install_weixin_message);
        assertEquals(FOLLOW, shadowOf(app).getNextStartedActivity().getDataString());
        // A second decode on the same scanner starts nothing.
        controller.get().handleDecode(new Result("http://news.example/page", null, null, BarcodeFormat.QR_CODE), null);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Pausing and resuming starts ScanActivity again.
        controller.pause().resume();
        assertEquals(ScanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static Dialog openPanel(android.support.v4.app.Fragment page, int button) {
        // The previous dialog is kept so a reused one cannot pass. Pending main-looper work runs
        // before the tap so the panel opens on a settled page.
        Dialog before = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        page.getView().findViewById(button).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel != before && panel.isShowing());
        return panel;
    }

    private void assertDialog(int message) {
        // The dialog is dismissed after its message is checked, so the next assertDialog reads a
        // newly opened alert.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(message), shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
    }

    /** Installs a WeChat of versionCode that can be launched. */
    private void installWeChat(int versionCode) {
        // The package must be installed before its stored info can be fetched and its versionCode
        // changed; later calls only change the version.
        Screens.install("com.tencent.mm");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.tencent.mm").versionCode = versionCode;
    }
}
