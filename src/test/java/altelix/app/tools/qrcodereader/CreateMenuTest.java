/*
 * Drives the create-code screens under Robolectric by building CreateCodeActivity and
 * GenerateSelectActivity and clicking each tile or list row. Each click's started intent is read
 * back from the shadow activity's queue, which shows the editor class and the BARCODE_FORMAT extra
 * it was given. The same intent then builds that editor, so the test can check that the editor
 * starts with those extras and shows the matching title. The third test runs the review dialog on
 * both screens against one SharedPreferences file, cleared before each screen so that one screen's
 * run cannot hide the other's review link.
 */
package altelix.app.tools.qrcodereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The create menu and the format list. */
@RunWith(RobolectricTestRunner.class)
public class CreateMenuTest {
    /**
     * The application context gives the review test the same preferences file that the activities
     * read and write.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void createMenuTilesOpenTheirEditorsAndHistoryButtonTheCreatedCodes() {
        CreateCodeActivity menu = Robolectric.buildActivity(CreateCodeActivity.class).setup().get();
        // tiles and formats are parallel arrays, so entry i of one belongs to entry i of the other
        // and both must change together.
        int[] tiles = {R.id.qrcode_wrap_layout, R.id.qrcode_wrap_layout2, R.id.barcode_wrap_layout,
                R.id.barcode_wrap_layout2, R.id.barcode_wrap_layout3, R.id.barcode_wrap_layout4,
                R.id.barcode_wrap_layout5, R.id.barcode_wrap_layout6, R.id.barcode_wrap_layout7,
                R.id.barcode_wrap_layout8, R.id.barcode_wrap_layout9, R.id.barcode_wrap_layout11,
                R.id.barcode_wrap_layout12, R.id.barcode_wrap_layout13};
        // The first entry is null because the first tile's intent carries no BARCODE_FORMAT extra,
        // and getStringExtra returns null for an absent key.
        String[] formats = {null, "QR_CODE", "UPC_E", "UPC_A", "EAN_8", "EAN_13", "CODE_39",
                "CODE_93", "CODE_128", "ITF", "CODABAR", "AZTEC", "PDF_417", "DATA_MATRIX"};
        for (int i = 0; i < tiles.length; i++) {
            View tile = menu.findViewById(tiles[i]);
            assertEquals(View.VISIBLE, tile.getVisibility());
            tile.performClick();
            // getNextStartedActivity removes the intent it returns, so each loop turn sees only
            // its own click; a tile that started nothing would give null and fail on the next
            // line.
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(formats[i], intent.getStringExtra("BARCODE_FORMAT"));
            // Index 0 maps to BarcodeCreateActivity, index 1 to WifiActivity (format QR_CODE), and
            // every later index to the generic OtherTypeBarcodeActivity.
            Class<? extends Activity> editor = i == 0 ? BarcodeCreateActivity.class
                    : i == 1 ? WifiActivity.class : OtherTypeBarcodeActivity.class;
            assertEquals(editor.getName(), intent.getComponent().getClassName());
            // Building the editor from the captured intent runs its whole setup with exactly the
            // extras the menu sent.
            Activity opened = Robolectric.buildActivity(editor, intent).setup().get();
            // Only the generic editor is checked for a title derived from the format, with
            // underscores turned into spaces; for example "CODE_128" must show "CODE 128".
            if (i > 1) {
                assertEquals(formats[i].replace('_', ' '), title(opened));
            }
        }
        menu.findViewById(R.id.history_img).performClick();
        Intent history = shadowOf(menu).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        // The history button sends HIST_TYPE as the string "1", which selects the created-codes
        // history rather than the scanned one.
        assertEquals("1", history.getStringExtra("HIST_TYPE"));
    }

    @Test
    public void formatListHasTwelveRowsEachOpeningItsEditor() {
        GenerateSelectActivity list = Robolectric.buildActivity(GenerateSelectActivity.class).setup().get();
        // The row views are the children of the first child of recycler_generate_view, and all
        // twelve must be laid out at once for the count to reach 12.
        ViewGroup rows = (ViewGroup) ((ViewGroup) list.findViewById(R.id.recycler_generate_view)).getChildAt(0);
        assertEquals(12, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.content_text)).getText().toString();
            row.performClick();
            Intent intent = shadowOf(list).getNextStartedActivity();
            assertEquals(OtherTypeBarcodeActivity.class.getName(), intent.getComponent().getClassName());
            // This is the reverse of the editor's title rule: row text "UPC E" must travel as
            // "UPC_E" and come back as "UPC E" in the editor's title.
            assertEquals(name.replace(' ', '_'), intent.getStringExtra("BARCODE_FORMAT"));
            Activity editor = Robolectric.buildActivity(OtherTypeBarcodeActivity.class, intent).setup().get();
            assertEquals(name, title(editor));
        }
        // Pins both ends of the list order, which the loop above does not check.
        assertEquals("UPC E", ((TextView) rows.getChildAt(0).findViewById(R.id.content_text)).getText());
        assertEquals("DATA MATRIX", ((TextView) rows.getChildAt(11).findViewById(R.id.content_text)).getText());
    }

    // Rules these screens rest on.

    @Test
    public void reviewDialogCancelKeepsTheLinkRateOpensTheStoreAndHidesItThenCloseLeaves() {
        // The same review flow must behave identically on both screens.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(
                CreateCodeActivity.class, GenerateSelectActivity.class)) {
            // Mode 0 is Context.MODE_PRIVATE; clearing the file first removes the "r" flag left by
            // the previous screen's run.
            SharedPreferences prefs = app.getSharedPreferences("d_qr2021", 0);
            prefs.edit().clear().commit();
            Activity a = Robolectric.buildActivity(screen).setup().get();
            a.findViewById(R.id.review_text).performClick();
            Dialog review = ShadowDialog.getLatestDialog();
            // linearLayout3 acts as cancel: it dismisses the dialog, leaves "r" false and starts
            // nothing.
            review.findViewById(R.id.linearLayout3).performClick();
            assertFalse(review.isShowing());
            assertFalse(prefs.getBoolean("r", false));
            assertNull(shadowOf(a).getNextStartedActivity());

            // Because cancel did not set the flag, the review link is still there and opens a new
            // dialog.
            a.findViewById(R.id.review_text).performClick();
            review = ShadowDialog.getLatestDialog();
            assertTrue(review.isShowing());
            // linearLayout4 acts as rate: it starts a market details intent for this package, sets
            // "r" to true and dismisses the dialog.
            review.findViewById(R.id.linearLayout4).performClick();
            assertEquals("market://details?id=" + app.getPackageName(),
                    shadowOf(a).getNextStartedActivity().getDataString());
            assertTrue(prefs.getBoolean("r", false));
            assertFalse(review.isShowing());
            // A freshly built screen reads "r" during creation and hides the review link.
            Activity again = Robolectric.buildActivity(screen).setup().get();
            assertEquals(View.GONE, again.findViewById(R.id.review_text).getVisibility());

            a.findViewById(R.id.close_text).performClick();
            assertTrue(a.isFinishing());
        }
    }

    /**
     * Every editor checked with this helper must have a txt_title TextView, or the cast or the
     * getText call fails.
     */
    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.txt_title)).getText().toString();
    }
}
