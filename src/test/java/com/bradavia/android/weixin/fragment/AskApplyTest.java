/*
 * Drives the add-account application form under Robolectric against a stub content server. It
 * fills the form, supplies pictures through the gallery-picker result path, submits, and checks
 * both what the server recorded and how the screen reacts. The first test covers a successful
 * upload, the form reset that follows it, and the refusal to send the same application a second
 * time. The second test walks the validation order one missing item at a time, then checks an
 * unreadable QR picture, reset, an upload the server refuses, and the QR helper link. fillAll,
 * pick and image all depend on QR_TEXT, so the decoded code in the upload must equal it.
 */
package com.bradavia.android.weixin.fragment;

import static com.bradavia.android.weixin.TestServers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradavia.android.weixin.TestServers;
import com.bradavia.android.weixin.entity.AskApplyEntity;
import com.bradavia.android.weixin.entity.CategoryItemEntity;
import com.bradavia.android.weixin.helper.RequestParams;
import com.bradavia.android.wxzs360.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.content.ContentServer;

/** Apply to add an account: form, categories, images, checks, QR decode, upload. */
@RunWith(RobolectricTestRunner.class)
public class AskApplyTest {

    /**
     * image encodes this text into qr.png, and the first test expects the same text back as the
     * decoded "jxdz" field of the upload, so the two checks depend on this one constant.
     */
    private static final String QR_TEXT = "http://weixin.qq.com/r/sampleCode";

    /**
     * The order here matches two other places: the hint order after the two pictures in the
     * validation test, and the values array in fillAll. Reordering it breaks the FIELDS[i - 2]
     * lookup and the qqhm and nickname checks.
     */
    private static final int[] FIELDS = {R.id.edt_qq_account, R.id.edt_public_account, R.id.edt_account_key_word,
            R.id.edt_account_nickname, R.id.edt_account_desc};

    @Test
    public void applicationUploadsFormAndDecodedQrThenResetsAndIsNotSentTwice() throws Exception {
        ContentServer server = TestServers.content();
        AskApplyFragment ask = Screens.open(AskApplyFragment.class, null);
        Spinner category = (Spinner) ask.getView().findViewById(R.id.spr_account_category);
        // Waits until the category request has replaced the spinner's items, which shows as the
        // first name changing to the server's. Submitting earlier could send a category from the
        // bundled list instead.
        await(() -> "新闻资讯".equals(((CategoryItemEntity) category.getAdapter().getItem(0)).getCategoryName()));
        fillAll(ask);
        ask.getView().findViewById(R.id.btn_submit).performClick();
        // The loading dialog is taken right after the click, before the upload finishes. The
        // message is read from the first child of its content view, and the test later checks that
        // this same dialog has closed.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals(ask.getString(R.string.label_submit_loading),
                ((TextView) ((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        // Completion shows as the latest dialog becoming an AlertDialog, the success prompt that
        // appears after the loading dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(ask.getString(R.string.hint_submit_success), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        Map<String, String> upload = server.applications().get(0);
        assertEquals("1", upload.get("result"));
        assertEquals("avatar.png", upload.get("logopath"));
        assertEquals(RequestParams.buildParams(), upload.get("User-Agent1"));
        // The "p" field is a single "0" followed by the JSON form, so substring(1) strips that
        // prefix before parsing.
        assertTrue(upload.get("p").startsWith("0{"));
        JsonObject form = JsonParser.parseString(upload.get("p").substring(1)).getAsJsonObject();
        assertEquals(QR_TEXT, form.get("jxdz").getAsString());
        // A type of 3 follows from the category that fillAll selects at spinner position 2.
        assertEquals(3, form.get("type").getAsInt());
        assertEquals("10001", form.get("qqhm").getAsString());
        assertEquals("一起跑步", form.get("nickname").getAsString());
        // A successful submit clears the text fields; the empty QQ field stands in for all of
        // them.
        assertEquals("", text(ask, R.id.edt_qq_account));
        assertFalse(loading.isShowing());

        // Refilling the same values and submitting again must be refused with the under-review
        // toast. The server log must also stay at one application.
        fillAll(ask);
        ask.getView().findViewById(R.id.btn_submit).performClick();
        assertEquals(ask.getString(R.string.hint_submit_account_is_review), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.applications().size());
    }

    @Test
    public void submitNamesTheFirstMissingItemInOrderRefusesAnUnreadableQrCodeAndReportsARefusedUpload() throws Exception {
        ContentServer server = TestServers.content();
        // While offline, no category request is made, so the spinner keeps the bundled categories,
        // whose first name differs from the server's.
        Screens.offline(); // no category request: the asset's categories stay
        AskApplyFragment ask = Screens.open(AskApplyFragment.class, null);
        Spinner category = (Spinner) ask.getView().findViewById(R.id.spr_account_category);
        assertEquals("媒体", ((CategoryItemEntity) category.getAdapter().getItem(0)).getCategoryName());
        View submit = ask.getView().findViewById(R.id.btn_submit);
        // These are the hints in the order submit checks for missing items: avatar, QR picture,
        // then the five text fields in FIELDS order.
        int[] hints = {R.string.hint_with_out_user_avater, R.string.hint_with_out_qr, R.string.hint_with_out_qq_num,
                R.string.hint_with_out_public_num, R.string.hint_with_out_keyword, R.string.hint_with_out_nickname,
                R.string.hint_with_out_desc};
        // This plain picture is used for both image slots. The QR slot therefore holds a picture
        // with no code in it, which is why the final submit fails on decoding.
        File avatar = image("avatar.png", false);
        for (int i = 0; i < hints.length; i++) {
            submit.performClick();
            assertEquals(ask.getString(hints[i]), ShadowToast.getTextOfLatestToast());
            // For i = 0 and 1 the loop picks the avatar and then the QR picture. From i = 2 it
            // fills FIELDS[i - 2], so i = 2 fills the QQ field and i = 6 fills the description.
            if (i < 2) {
                pick(ask, i == 0 ? R.id.imb_add_avater : R.id.imb_add_qr, avatar);
            } else {
                ((EditText) ask.getView().findViewById(FIELDS[i - 2])).setText(i == 2 ? "  " : "x");
                // Only the QQ field gets the blank-text check; the other fields get "x" straight
                // away.
                if (i == 2) {
                    submit.performClick();
                    assertEquals(ask.getString(hints[i]), ShadowToast.getTextOfLatestToast());
                    ((EditText) ask.getView().findViewById(FIELDS[0])).setText("10001");
                }
            }
        }
        // Every item is now present, but the QR slot holds a picture without a code, so submit
        // stops at the decode error.
        submit.performClick();
        assertEquals(ask.getString(R.string.hint_qr_decode_error), ShadowToast.getTextOfLatestToast());

        // Reset clears both the text fields and the chosen pictures. That is why the next submit
        // reports the missing avatar, the first item in the order.
        ask.getView().findViewById(R.id.btn_reset).performClick();
        assertEquals("", text(ask, R.id.edt_account_desc));
        submit.performClick();
        assertEquals(ask.getString(R.string.hint_with_out_user_avater), ShadowToast.getTextOfLatestToast());

        fillAll(ask);
        // A zero-byte file is created next to the generated pictures and picked as the avatar. The
        // upload that follows is refused.
        File empty = new File(avatar.getParentFile(), "empty.png");
        assertTrue(empty.createNewFile());
        pick(ask, R.id.imb_add_avater, empty);
        submit.performClick();
        await(() -> ask.getString(R.string.hint_submit_fail).equals(ShadowToast.getTextOfLatestToast()));
        // The stub still records the refused attempt, with result "0" against "1" in the
        // successful test. No AskApplyEntity row is stored afterwards.
        assertEquals("0", server.applications().get(0).get("result"));
        assertTrue(FinalDb.create(ask.getActivity()).findAll(AskApplyEntity.class).isEmpty());

        // The QR helper link starts a new screen hosting QRHelperFragment.
        ask.getView().findViewById(R.id.txv_qr_helper).performClick();
        assertTrue(Screens.find(Screens.started(), QRHelperFragment.class).getView().isShown());
    }

    /**
     * Picks a plain avatar and the real QR picture, selects category position 2, and types the
     * fixed values in FIELDS order. The first test's checks on qqhm "10001" and nickname read
     * values[0] and values[3].
     */
    private static void fillAll(AskApplyFragment ask) throws Exception {
        pick(ask, R.id.imb_add_avater, image("avatar.png", false));
        pick(ask, R.id.imb_add_qr, image("qr.png", true));
        ((Spinner) ask.getView().findViewById(R.id.spr_account_category)).setSelection(2);
        String[] values = {"10001", "gh_sample", "跑步", "一起跑步", "跑步的公众号"};
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) ask.getView().findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    /** Taps the image button and answers the picker with the file, as the gallery would. */
    private static void pick(AskApplyFragment ask, int button, File file) {
        // The click must start an ACTION_GET_CONTENT request that expects a result. receiveResult
        // answers that same intent with a file URI, the path the fragment uses to receive the
        // chosen picture.
        ask.getView().findViewById(button).performClick();
        Activity host = ask.getActivity();
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** A picture file: the QR code of QR_TEXT, or a plain one. */
    private static File image(String name, boolean qr) throws Exception {
        // The QR matrix is 300 by 300, the same as the bitmap. Each pixel is black only when qr is
        // true and the matrix bit is set; every other pixel is one flat colour, so a plain picture
        // has nothing to decode.
        BitMatrix matrix = new QRCodeWriter().encode(QR_TEXT, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, qr && matrix.get(x, y) ? Color.BLACK : Color.rgb(255, 200, 120));
            }
        }
        // Files go into the app's files directory by name, so a second call with the same name
        // overwrites the earlier picture. The empty file is created in the same directory.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // The picture is written as a PNG at quality 100. try-with-resources closes the stream
        // before the file is handed to the picker.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Reads the current text of the EditText with the given id on the form.
     */
    private static String text(AskApplyFragment ask, int id) {
        return ((EditText) ask.getView().findViewById(id)).getText().toString();
    }
}
