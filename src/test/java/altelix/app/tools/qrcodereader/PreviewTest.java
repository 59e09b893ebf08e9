/*
 * Tests the preview of a created code. PreviewActivity is reached either through the barcode
 * editor's create-and-print flow or from hand-built extras. The tests check that the shown bitmap
 * decodes back to the code, that the arrow buttons move the content layout in steps of 10, and how
 * the title and content card is edited, saved and cancelled. Native graphics mode gives bitmaps
 * real pixels, so the ZXing reader can decode what the screen shows.
 */
package altelix.app.tools.qrcodereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.util.Arrays;

/** The preview of a created code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void previewShowsTheSavedCodeMovesItAndShowsTheCard() throws Exception {
        PreviewActivity p = previewOf("EAN_13", "590123412345");
        // Twelve digits go in, and the decoded EAN-13 has the check digit 7 added. The text under
        // the code shows the input exactly as typed.
        assertEquals("5901234123457", decode(shown(p)));
        TextView text = p.findViewById(R.id.preview_text);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("590123412345", text.getText().toString());

        click(p, R.id.text_down);
        click(p, R.id.text_right);
        // Each move adds 10 to one side and takes 10 from the opposite side. Down sets top 10 and
        // bottom -10, and right sets left 10 and right -10.
        assertEquals("10 10 -10 -10", margins(p));
        click(p, R.id.text_up);
        click(p, R.id.text_up);
        click(p, R.id.text_left);
        // Two ups move top from 10 to -10 and bottom from -10 to 10. Left brings left and right
        // back to 0.
        assertEquals("0 -10 0 10", margins(p));

        click(p, R.id.write_btn);
        ((EditText) p.findViewById(R.id.title_edit_text)).setText("Shelf 4");
        ((EditText) p.findViewById(R.id.content_edit_text)).setText("Tins of beans");
        // Saving replaces the edit fields with the text views, so the edit view is gone from the
        // hierarchy afterwards.
        click(p, R.id.linearLayout4);
        assertEquals("Shelf 4", shownText(p, R.id.title_text));
        assertEquals("Tins of beans", shownText(p, R.id.content_text));
        assertNull(p.findViewById(R.id.title_edit_text));
    }

    // Rules the preview rests on.

    @Test
    public void qrPreviewKeepsItsTextHiddenSurvivesAFailedSaveAndTheCardReopensFilled() {
        // A failed save gives the preview an empty CODE_PATH.
        Intent intent = new Intent(app, PreviewActivity.class).putExtra("CODE_PATH", "")
                .putExtra("CODE_DATA", "hello").putExtra("CODE_TYPE", "QR_CODE");
        PreviewActivity p = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // An empty path leaves the code image without a drawable, but the screen still opens.
        assertNull(shown(p));
        // For a QR code the text under the image stays hidden.
        assertEquals(View.GONE, p.findViewById(R.id.preview_text).getVisibility());
        // The title view stays hidden until a title is saved.
        assertNull(shownText(p, R.id.title_text));

        click(p, R.id.write_btn);
        ((EditText) p.findViewById(R.id.title_edit_text)).setText("Shelf 4");
        click(p, R.id.linearLayout4);
        click(p, R.id.write_btn);
        EditText title = p.findViewById(R.id.title_edit_text);
        // Reopening the editor fills it with the title saved last.
        assertEquals("Shelf 4", title.getText().toString());
        title.setText("Shelf 5");
        // Cancelling closes the editor and drops the edit; the saved "Shelf 4" remains.
        click(p, R.id.linearLayout3);
        assertNull(p.findViewById(R.id.title_edit_text));
        assertEquals("Shelf 4", shownText(p, R.id.title_text));

        p.onBackPressed();
        // Back does not close the preview; only the close row finishes it.
        assertFalse(p.isFinishing());
        click(p, R.id.close_text);
        assertTrue(p.isFinishing());
    }

    private PreviewActivity previewOf(String format, String input) {
        Intent intent = new Intent(app, OtherTypeBarcodeActivity.class).putExtra("BARCODE_FORMAT", format);
        // The editor reads its format from the "BARCODE_FORMAT" extra.
        OtherTypeBarcodeActivity editor = Robolectric.buildActivity(OtherTypeBarcodeActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.create_edit_text)).setText(input);
        click(editor, R.id.create_btn);
        // Create builds the code, and print starts the preview. That recorded intent, with its
        // saved path, data and type, is used to build the preview screen.
        click(editor, R.id.print_text2);
        return Robolectric.buildActivity(PreviewActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
    }

    private static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shownText(PreviewActivity p, int id) {
        TextView view = p.findViewById(id);
        // Null for a hidden view, so a hidden field is told apart from an empty one.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private static String margins(PreviewActivity p) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) p.findViewById(R.id.preview_content_layout).getLayoutParams();
        // Formatted in the order left top right bottom, as the margin assertions read them.
        return lp.leftMargin + " " + lp.topMargin + " " + lp.rightMargin + " " + lp.bottomMargin;
    }

    private static Bitmap shown(PreviewActivity p) {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) p.findViewById(R.id.barcode_code)).getDrawable();
        // Null when the image view has no drawable, as after a failed save.
        return d == null ? null : d.getBitmap();
    }

    /** The code's text, read as a scanner sees it: on white paper, with a margin around. */
    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // A white band of 100 pixels on every side gives the reader the quiet zone a printed code
        // has around it.
        int m = 100;
        int[] pixels = new int[(w + 2 * m) * (h + 2 * m)];
        Arrays.fill(pixels, 0xFFFFFFFF);
        // The bitmap is copied into the padded buffer at a row stride of w + 200. The offset skips
        // m rows and m columns; with w = 300 that is 100 * 500 + 100 = 50100.
        bitmap.getPixels(pixels, m * (w + 2 * m) + m, w + 2 * m, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w + 2 * m, h + 2 * m, pixels)))).getText();
    }
}
