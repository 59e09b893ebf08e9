/*
 * Robolectric tests drive the three create screens as a user would and check the outcome from
 * outside. The shown bitmap is decoded with zxing, history rows are read straight from the
 * database, and started intents come from the activity's shadow. NATIVE graphics mode gives
 * bitmaps real pixels, which decoding needs. Several tests loop over cases in one method, so they
 * reset the toasts, preferences or database that earlier cases left behind. Failure messages carry
 * the case's screen or format name.
 */
package altelix.app.tools.qrcodereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import history.HistoryOpenHelper;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The QR code from text, the Wi-Fi QR code and the other barcodes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateCodeTest {
    /**
     * Each test method gets a fresh Robolectric application with empty preferences and database,
     * so counts such as a single history row hold.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void qrFromTextIsMadeSavedSharedAndPreviewed() throws Exception {
        Activity a = screen("qr");
        click(a, R.id.create_btn);
        Bitmap code = bitmapOf(a, R.id.qr_code);
        assertEquals(800, code.getWidth());
        assertEquals(800, code.getHeight());
        assertEquals("hello", decode(code));
        assertEquals(View.VISIBLE, a.findViewById(R.id.button_layout).getVisibility());
        // A scroll offset above 0 shows that the screen moved down to the new code.
        assertTrue(a.findViewById(R.id.scrollView3).getScrollY() > 0);

        // Saving shows the cont_95 toast and stores one row: format code 0 (QR_CODE), the typed
        // text, and history type 1 for a created code.
        click(a, R.id.save_text);
        assertEquals(app.getString(R.string.cont_95), ShadowToast.getTextOfLatestToast());
        List<String[]> rows = history();
        assertEquals(1, rows.size());
        String path = rows.get(0)[2];
        assertEquals("0|hello|1", rows.get(0)[0] + "|" + rows.get(0)[1] + "|" + rows.get(0)[3]);
        // The saved file decodes to the same text, so the stored image and the row match.
        assertEquals("hello", decode(BitmapFactory.decodeFile(path)));

        click(a, R.id.share_text);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared image comes through the app's FileProvider authority, and reading it back
        // through the content resolver gives the same code.
        assertEquals(app.getPackageName() + ".fileprovider", uri.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("hello", decode(BitmapFactory.decodeStream(in)));
        }

        click(a, R.id.print_text2);
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Preview reuses the saved row's image path, and the unchanged row count shows that
        // previewing a saved code adds no row.
        assertEquals(path, preview.getStringExtra("CODE_PATH"));
        assertEquals("hello", preview.getStringExtra("CODE_DATA"));
        assertEquals("QR_CODE", preview.getStringExtra("CODE_TYPE"));
        assertEquals(1, history().size());
    }

    @Test
    public void wifiCodeCarriesSsidTypeAndPassword() throws Exception {
        Activity a = screen("wifi");
        click(a, R.id.create_btn);
        // Wi-Fi QR text puts the network name after S, the security type after T and the password
        // after P; with no radio touched, the type is WPA.
        String payload = "WIFI:S:home;T:WPA;P:pw1;";
        assertEquals(payload, ((TextView) a.findViewById(R.id.made_text)).getText().toString());
        assertEquals(payload, decode(bitmapOf(a, R.id.barcode_code)));
        assertTrue(a.findViewById(R.id.scrollView_wifi).getScrollY() > 0);

        // Preview comes here without a save, yet history then holds the row whose image the
        // preview gets.
        click(a, R.id.print_text2);
        Intent preview = shadowOf(a).getNextStartedActivity();
        String[] row = history().get(0);
        assertEquals("0|" + payload + "|1", row[0] + "|" + row[1] + "|" + row[3]);
        assertEquals(row[2], preview.getStringExtra("CODE_PATH"));
        assertEquals(payload, preview.getStringExtra("CODE_DATA"));
        assertEquals("QR_CODE", preview.getStringExtra("CODE_TYPE"));
    }

    @Test
    public void otherBarcodeIsMadeSavedAndPreviewed() throws Exception {
        OtherTypeBarcodeActivity a = open(OtherTypeBarcodeActivity.class, "EAN_13");
        type(a, R.id.create_edit_text, "590123412345");
        click(a, R.id.create_btn);
        // EAN-13 takes 12 digits and the code adds the check digit, here 7, while made_text keeps
        // the 12 digits as typed.
        assertEquals("5901234123457", decode(bitmapOf(a, R.id.barcode_code)));
        assertEquals("590123412345", ((TextView) a.findViewById(R.id.made_text)).getText().toString());

        click(a, R.id.save_text);
        String[] row = history().get(0);
        // Format code 1 is EAN_13 in ToastUtils' order.
        assertEquals("1|590123412345|1", row[0] + "|" + row[1] + "|" + row[3]);
        click(a, R.id.print_text2);
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals("EAN_13", preview.getStringExtra("CODE_TYPE"));
        assertEquals("590123412345", preview.getStringExtra("CODE_DATA"));
    }

    // Rules these screens rest on.

    @Test
    public void blankQrInputDoesNothingAndTheKeyboardActionMakesTheCode() throws Exception {
        BarcodeCreateActivity a = open(BarcodeCreateActivity.class, null);
        // Empty and spaces-only input are treated alike: no result, no bitmap, preview starts
        // nothing, and no toast appears at all.
        for (String blank : new String[] {"", "   "}) {
            type(a, R.id.create_edit_text, blank);
            click(a, R.id.create_btn);
            assertEquals(View.GONE, a.findViewById(R.id.result_layout).getVisibility());
            assertNull(bitmapOf(a, R.id.qr_code));
            click(a, R.id.print_text2);
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        assertNull(ShadowToast.getLatestToast());
        // The keyboard's Done action makes the code as the button does, and edge spaces are
        // trimmed, so "  hi  " encodes "hi".
        EditText edit = type(a, R.id.create_edit_text, "  hi  ");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("hi", decode(bitmapOf(a, R.id.qr_code)));
    }

    @Test
    public void wifiNeedsBothFieldsAndTakesTheTypeFromTheRadioOrder() throws Exception {
        WifiActivity a = open(WifiActivity.class, "QR_CODE");
        type(a, R.id.create_edit_text, "home");
        // A password of only a space counts as missing for a secured network, so nothing is made
        // and no toast shows.
        type(a, R.id.password_edit_text, " ");
        click(a, R.id.create_btn);
        assertEquals(View.GONE, a.findViewById(R.id.result_layout).getVisibility());
        assertNull(ShadowToast.getLatestToast());

        // The radio order is 0 WPA, 1 WEP, 2 no password. With nopass the P field stays empty, and
        // ";" and ":" in a password get a backslash before them.
        RadioGroup group = a.findViewById(R.id.radioGroup_wifi);
        // radio button, password, payload: an open network needs no password
        String[][] cases = {
                {"1", "pw1", "WIFI:S:home;T:WEP;P:pw1;"},
                {"2", " ", "WIFI:S:home;T:nopass;P:;"},
                {"0", "a;b:c", "WIFI:S:home;T:WPA;P:a\\;b\\:c;"},
        };
        for (String[] c : cases) {
            // The radio is checked by its position in the group, so the order of children in the
            // layout decides the type.
            group.check(group.getChildAt(Integer.parseInt(c[0])).getId());
            EditText password = type(a, R.id.password_edit_text, c[1]);
            // Each case is made through the password field's Done action, not the button.
            password.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals(c[2], decode(bitmapOf(a, R.id.barcode_code)));
        }
    }

    @Test
    public void eachFormatSetsHintCounterAndLimitAndValidInputDecodesBack() throws Exception {
        // format, hint, limit, valid input, what the code decodes to
        String[][] cases = {
                {"UPC_E", "cont_109", "8", "0123456", "01234565"},
                {"UPC_A", "cont_111", "12", "12345678901", "123456789012"},
                {"EAN_8", "cont_109", "7", "1234567", "12345670"},
                {"EAN_13", "cont_110", "12", "590123412345", "5901234123457"},
                {"CODE_39", "cont_83", "10", "ABC-123", "ABC-123"},
                {"CODE_93", "cont_83", "20", "CODE93", "CODE93"},
                {"CODE_128", "cont_13", "70", "ABC-123", "ABC-123"},
                {"ITF", "cont_20", "40", "123456", "123456"},
                {"CODABAR", "cont_16", "20", "12345", "12345"},
                {"AZTEC", "cont_13", "200", "hello aztec", "hello aztec"},
                {"PDF_417", "cont_55", "200", "hello pdf", "hello pdf"},
                {"DATA_MATRIX", "cont_13", "200", "hello dm", "hello dm"},
        };
        // For each format, the hint is the named string resource and the counter starts at
        // "0/limit" and stops at the limit. E.g. CODE_39 allows 10 characters and "ABC-123"
        // decodes unchanged, while UPC_E's "0123456" comes back with a check digit as "01234565".
        for (String[] c : cases) {
            OtherTypeBarcodeActivity a = open(OtherTypeBarcodeActivity.class, c[0]);
            EditText edit = a.findViewById(R.id.create_edit_text);
            TextView counter = a.findViewById(R.id.length_text);
            int limit = Integer.parseInt(c[2]);
            // Looks up the hint's string id by its resource name.
            int hint = app.getResources().getIdentifier(c[1], "string", app.getPackageName());
            assertEquals(c[0], app.getString(hint), edit.getHint().toString());
            assertEquals(c[0], "0/" + limit, counter.getText().toString());
            assertEquals(c[0], View.VISIBLE, counter.getVisibility());
            // Types limit + 3 ones, e.g. 15 for EAN_13's limit of 12; a counter reading "12/12"
            // shows that the field keeps only as many characters as the limit.
            edit.setText(new String(new char[limit + 3]).replace('\0', '1'));
            assertEquals(c[0], limit + "/" + limit, counter.getText().toString());
            // Sets the valid input back before making the code.
            edit.setText(c[3]);
            click(a, R.id.create_btn);
            assertEquals(c[0], c[4], decode(bitmapOf(a, R.id.barcode_code)));
        }
    }

    @Test
    public void inputTheFormatRejectsShowsTheToastAndHidesTheResult() throws Exception {
        // screen, input it takes, input it rejects: letters for EAN 8, too long for a QR code
        String[][] cases = {
                {"EAN_8", "1234567", "ABCDEFG"},
                {"qr", "hello", new String(new char[3100]).replace('\0', 'x')},
        };
        // Each case first makes a valid code, so the checks below prove that a rejected input also
        // removes the earlier result, its buttons and its bitmap. 3100 characters exceed the 2953
        // bytes that the largest QR code holds.
        for (String[] c : cases) {
            // Resets per case so that the toast checked belongs to this case.
            ShadowToast.reset();
            Activity a = c[0].equals("qr") ? open(BarcodeCreateActivity.class, null)
                    : open(OtherTypeBarcodeActivity.class, c[0]);
            type(a, R.id.create_edit_text, c[1]);
            click(a, R.id.create_btn);
            assertEquals(c[0], View.VISIBLE, a.findViewById(R.id.result_layout).getVisibility());
            type(a, R.id.create_edit_text, c[2]);
            click(a, R.id.create_btn);
            assertEquals(c[0], app.getString(R.string.cont_89), ShadowToast.getTextOfLatestToast());
            assertEquals(c[0], View.GONE, a.findViewById(R.id.result_layout).getVisibility());
            assertEquals(c[0], View.GONE, a.findViewById(R.id.button_layout).getVisibility());
            assertNull(c[0], bitmapOf(a, R.id.barcode_code));
            // With the result gone, preview starts nothing.
            click(a, R.id.print_text2);
            assertNull(c[0], shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void eachCodeOfOneVisitIsSavedAndPreviewedAsItself() throws Exception {
        // screen, the second code's input, what it encodes
        String[][] cases = {
                {"qr", "second", "second"},
                {"wifi", "cafe", "WIFI:S:cafe;T:WPA;P:pw1;"},
                {"CODE_128", "XYZ-789", "XYZ-789"},
        };
        for (String[] c : cases) {
            // Deletes the database by the helper's file name, since all cases of the loop share
            // one test's storage.
            app.deleteDatabase(new HistoryOpenHelper(app, 1).getDatabaseName());
            Activity a = screen(c[0]);
            // Both codes are made within one second.
            Thread.sleep(1010 - System.currentTimeMillis() % 1000);
            click(a, R.id.create_btn);
            click(a, R.id.save_text);
            type(a, R.id.create_edit_text, c[1]);
            click(a, R.id.create_btn);
            // The second code is previewed without a save, which adds the second row, and its path
            // goes to the preview.
            click(a, R.id.print_text2);
            Intent preview = shadowOf(a).getNextStartedActivity();
            List<String[]> rows = history();
            assertEquals(c[0], 2, rows.size());
            assertEquals(c[0], rows.get(1)[2], preview.getStringExtra("CODE_PATH"));
            assertEquals(c[0], c[2], preview.getStringExtra("CODE_DATA"));
            // Each row's file decodes to its own content, so the second image did not overwrite
            // the first.
            for (String[] row : rows) {
                assertEquals(c[0], row[1], decode(BitmapFactory.decodeFile(row[2])));
            }
        }
    }

    @Test
    public void eachCreateScreenHidesItsAdLinkReviewsOnceAndDeletesTheSharedImageOnClose()
            throws Exception {
        String[] screens = {"wifi", "qr", "CODE_128"};
        for (String screen : screens) {
            // Clears the preferences each round so that the "r" stored for the previous screen
            // does not hide this screen's review link.
            app.getSharedPreferences("d_qr2021", 0).edit().clear().commit();
            Activity a = screen(screen);
            click(a, R.id.create_btn);
            click(a, R.id.share_text);
            Uri uri = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
            // The shared copy sits in the cache folder under the URI's last path segment.
            File shared = new File(app.getCacheDir(), uri.getLastPathSegment());
            assertTrue(screen, shared.exists());

            click(a, R.id.ad_text);
            assertEquals(screen, View.GONE, a.findViewById(R.id.ad_text).getVisibility());
            // Except on the Wi-Fi screen, the ad click leaves behind a ProgressDialog that has
            // already closed.
            if (!screen.equals("wifi")) {
                Dialog loading = ShadowDialog.getLatestDialog();
                assertTrue(screen, loading instanceof ProgressDialog);
                assertFalse(screen, loading.isShowing());
            }

            click(a, R.id.review_text);
            Dialog review = ShadowDialog.getLatestDialog();
            assertTrue(screen, review.isShowing());
            // The rate button opens the market page, stores "r" and closes the dialog.
            review.findViewById(R.id.linearLayout4).performClick();
            assertEquals("market://details?id=" + app.getPackageName(),
                    shadowOf(a).getNextStartedActivity().getDataString());
            assertTrue(app.getSharedPreferences("d_qr2021", 0).getBoolean("r", false));
            assertFalse(review.isShowing());
            // A new visit to the same screen hides the review link once "r" is stored.
            assertEquals(View.GONE, screen(screen).findViewById(R.id.review_text).getVisibility());

            click(a, R.id.close_text);
            // Closing the screen deletes the shared copy and finishes the activity.
            assertFalse(screen, shared.exists());
            assertTrue(screen, a.isFinishing());
        }
    }

    // Helpers.

    private Activity screen(String name) {
        // "qr" types "hello", "wifi" types network "home" and password "pw1", and any other name
        // is taken as a format and gets "ABC-123", which CODE_128 accepts.
        if (name.equals("qr")) {
            Activity a = open(BarcodeCreateActivity.class, null);
            type(a, R.id.create_edit_text, "hello");
            return a;
        }
        if (name.equals("wifi")) {
            Activity a = open(WifiActivity.class, "QR_CODE");
            type(a, R.id.create_edit_text, "home");
            type(a, R.id.password_edit_text, "pw1");
            return a;
        }
        Activity a = open(OtherTypeBarcodeActivity.class, name);
        type(a, R.id.create_edit_text, "ABC-123");
        return a;
    }

    private <T extends Activity> T open(Class<T> screen, String format) {
        Intent intent = new Intent(app, screen);
        // A null format sends no BARCODE_FORMAT extra, which is how BarcodeCreateActivity is
        // opened.
        if (format != null) {
            intent.putExtra("BARCODE_FORMAT", format);
        }
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static EditText type(Activity a, int id, String text) {
        EditText edit = a.findViewById(id);
        // setText fires the field's TextWatchers, so counters update as if the text were typed.
        edit.setText(text);
        return edit;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs the work the click posted to the main looper before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap bitmapOf(Activity a, int id) {
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable();
        // Gives null when the ImageView shows nothing; the cast expects a BitmapDrawable.
        return shown == null ? null : shown.getBitmap();
    }

    /** The code's text, read as a scanner sees it: on white paper, with a margin around. */
    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // A 100-pixel white border, e.g. an 800 by 800 code sits in a 1000 by 1000 frame.
        int m = 100;
        int[] pixels = new int[(w + 2 * m) * (h + 2 * m)];
        java.util.Arrays.fill(pixels, 0xFFFFFFFF);
        // The offset m * (w + 2m) + m, i.e. 100 * 1000 + 100 = 100100 for that frame, puts the
        // code's top-left at (100, 100); the stride is the frame's width.
        bitmap.getPixels(pixels, m * (w + 2 * m) + m, w + 2 * m, 0, 0, w, h);
        // MultiFormatReader throws NotFoundException when it finds no code, which fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w + 2 * m, h + 2 * m, pixels)))).getText();
    }

    /** Rows of the history: format code, content, image path, history type. */
    private List<String[]> history() {
        List<String[]> rows = new ArrayList<>();
        // Opens with version 1; try-with-resources closes both the cursor and the helper when the
        // rows are read.
        try (HistoryOpenHelper db = new HistoryOpenHelper(app, 1); Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT format_code, content, image_path, history_type FROM TB_QR_SCAN_HISTORY", null)) {
            while (c.moveToNext()) {
                rows.add(new String[] {c.getString(0), c.getString(1), c.getString(2), c.getString(3)});
            }
        }
        return rows;
    }
}
