/*
 * Tests the two scan paths of the main screen, camera frames and picked images, and the rules
 * under them. Those rules are the WiFi payload split, link detection and the numeric format codes
 * written to history. open writes boolean settings before the activity is built and idles the
 * camera thread and main looper. frame passes a fake NV21 frame to the scanner's one-shot
 * callback, and pick sends an image through the picker's activity-result path. Results are checked
 * on screen, in the history database, and through the clipboard, vibrator, tone generator and
 * started intents.
 */
package altelix.app.tools.qrcodereader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import history.HistoryOpenHelper;

import encoder.BitmapEncoder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.util.ReflectionHelpers;

import history.HistoryDbHelper;
import util.ToastUtils;

/** The camera scan and the scan of a picked image, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void backCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Every test runs with a back-facing camera at id 0, registered before any activity is
        // built.
        ShadowCamera.addCameraInfo(0, info);
    }

    /** Opens the main screen with these settings ("d_qr2021" key, value pairs) and its camera. */
    private MainActivity open(Object... settings) {
        android.content.SharedPreferences.Editor e = context.getSharedPreferences("d_qr2021", 0).edit();
        // Arguments come in pairs: a String key at even positions and a Boolean at odd ones. An
        // odd count throws ArrayIndexOutOfBoundsException, and a non-Boolean value throws
        // ClassCastException.
        for (int i = 0; i < settings.length; i += 2) e.putBoolean((String) settings[i], (Boolean) settings[i + 1]);
        // Committed synchronously, so the activity sees the values when it reads them at creation.
        e.commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Unlike the guard in the actions test, this requires the camera thread to exist once
        // setup returns.
        shadowOf(main.scannerView.cameraHandlerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The camera delivers one preview frame (NV21) showing a QR code of text, or nothing. */
    private void frame(String text) throws Exception {
        Camera camera = main.scannerView.runner.holder.camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        // A null text leaves a blank frame, which shows what happens when a frame holds no code.
        if (text != null) {
            Bitmap code = new BitmapEncoder(15).encode(text, BarcodeFormat.QR_CODE, size.height, size.height, null);
            for (int y = 0; y < code.getHeight(); y++)
                for (int x = 0; x < code.getWidth(); x++) if (code.getPixel(x, y) == Color.BLACK) nv21[y * size.width + x] = 0;
        }
        // A one-shot callback serves one frame; the scanner must ask again for the next.
        Camera.PreviewCallback callback = ReflectionHelpers.getField(shadowOf(camera), "previewCallback");
        camera.setOneShotPreviewCallback(null);
        if (callback != null) callback.onPreviewFrame(nv21, camera);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((android.widget.TextView) main.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String clip() {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    /** History rows of scanned codes, newest first: "formatCode content". */
    private String history() {
        SQLiteDatabase db = new HistoryOpenHelper(context, 1).getReadableDatabase();
        StringBuilder rows = new StringBuilder();
        // Each row adds the int in column 1 (the format code), a space, the string in column 4
        // (the content) and "|". An empty history therefore gives "".
        try (Cursor c = HistoryDbHelper.queryHistory(db, "", 0, 0)) {
            while (c.moveToNext()) rows.append(c.getInt(1)).append(' ').append(c.getString(4)).append("|");
        }
        db.close();
        return rows.toString();
    }

    private Vibrator vibrator() {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Test
    public void cameraScanWithDefaultSettings() throws Exception {
        open();
        frame(null);
        assertFalse(shown(R.id.result_layout));
        assertEquals("", text(R.id.url_link_text));
        assertEquals("", history());
        // A blank frame gives no result, no history row and no vibration.
        assertEquals(0, shadowOf(vibrator()).getMilliseconds());

        frame("https://example.org");
        assertTrue(shown(R.id.result_layout));
        assertEquals("https://example.org", text(R.id.url_link_text));
        assertTrue(shown(R.id.open_browser_text));
        assertFalse(shown(R.id.search_text));
        // With the default settings a scanned link is opened at once.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org", browser.getDataString());
        // Format code 0 is QR_CODE, matching the label order checked in
        // formatCodesFollowTheHistoryLabels.
        assertEquals("0 https://example.org|", history());
        // By default a scan vibrates for 10 ms, plays no tone and leaves the clipboard untouched.
        assertEquals(10, shadowOf(vibrator()).getMilliseconds());
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        assertNull(clip());
        // Single scan: the next code is not read until the user scans again.
        frame("second");
        assertEquals("https://example.org", text(R.id.url_link_text));
        assertEquals("0 https://example.org|", history());
    }

    @Test
    public void cameraScanFollowsTheSettings() throws Exception {
        // The keys are the ones the settings switches write: clipboard, beep, vibration and
        // continuous scan on, and opening links off.
        open("c", true, "b", true, "v", false, "s", true, "l", false);
        frame("https://example.org/a");
        assertEquals("https://example.org/a", text(R.id.url_link_text));
        // Auto-copy puts the scanned text on the clipboard.
        assertEquals("https://example.org/a", clip());
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(0, shadowOf(vibrator()).getMilliseconds());
        assertTrue(shown(R.id.open_browser_text));
        // With "l" false the link is only offered; nothing is started.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Continuous scan: a second later the scanner reads the next code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the delay the result panel is hidden and the camera is reading again.
        assertFalse(shown(R.id.result_layout));
        frame("plain text");
        assertEquals("plain text", text(R.id.url_link_text));
        // Text that is not a link offers search instead of the browser.
        assertTrue(shown(R.id.search_text));
        assertFalse(shown(R.id.open_browser_text));
        // Newest first: the second scan heads the list.
        assertEquals("0 plain text|0 https://example.org/a|", history());
    }

    @Test
    public void cameraScanOfWifiCode() throws Exception {
        open("c", true);
        frame("WIFI:S:home;T:WPA;P:pw1;;");
        // The password label comes from a string resource, so the test builds the expected text
        // with it rather than a literal.
        assertEquals("SSID: home\n" + main.getString(R.string.cont_119) + ": pw1", text(R.id.url_link_text));
        // A WiFi result swaps the usual button row for the WiFi one.
        assertTrue(shown(R.id.wifi_btn_layout));
        assertFalse(shown(R.id.first_btn_layout));
        // Even with auto-copy on, a WiFi scan copies nothing by itself.
        assertNull(clip());
        assertEquals("0 WIFI:S:home;T:WPA;P:pw1;;|", history());
    }

    /** Picks an image of the given code (null: a blank image) as Android's picker returns it. */
    private void pick(BarcodeFormat format, String contents) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // A blank white 400 by 200 image is used when no format is given; otherwise the encoded
        // code replaces it.
        if (format != null) bitmap = new BitmapEncoder(15).encode(contents, format, 400, 200, null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The blank image and the code images are registered under different content URIs.
        Uri uri = Uri.parse("content://media/external/images/media/" + (format == null ? 1 : 2));
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        main.findViewById(R.id.image_layout).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // The picker request uses code 1212 and ACTION_GET_CONTENT.
        assertEquals(1212, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Pausing and stopping before the result, then restarting and resuming after it, follows
        // the lifecycle a real picker causes. Work the activity does on resume therefore runs
        // after the result, as on a device.
        controller.pause().stop();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedImage() throws Exception {
        open();
        pick(null, null);
        // An image with no code shows the cont_67 message and writes no history.
        assertEquals(main.getString(R.string.cont_67), text(R.id.url_link_text));
        assertEquals("", history());

        pick(BarcodeFormat.EAN_13, "5901234123457");
        assertTrue(shown(R.id.qrCodeImageView));
        // A picked image is shown in place of the camera frame.
        assertFalse(shown(R.id.content_frame));
        assertTrue(shown(R.id.result_layout));
        assertEquals("5901234123457", text(R.id.url_link_text));
        assertTrue(shown(R.id.search_text));
        // Format code 1 is EAN_13, so the row is "1 5901234123457".
        assertEquals("1 5901234123457|", history());

        // Each picked image is stored as itself.
        pick(BarcodeFormat.QR_CODE, "second");
        try (SQLiteDatabase db = new HistoryOpenHelper(context, 1).getReadableDatabase();
             Cursor c = db.rawQuery("SELECT content, image_path FROM TB_QR_SCAN_HISTORY", null)) {
            while (c.moveToNext()) {
                // Each row's image_path must point to a readable image file; a missing file makes
                // decodeFile return null and the test fail.
                Bitmap stored = BitmapFactory.decodeFile(c.getString(1));
                int w = stored.getWidth(), h = stored.getHeight();
                int[] pixels = new int[w * h];
                stored.getPixels(pixels, 0, w, 0, 0, w, h);
                // The stored image of each row must decode to that row's own content.
                assertEquals(c.getString(0), new MultiFormatReader().decode(new BinaryBitmap(
                        new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText());
            }
        }
    }

    @Test
    public void formatCodesFollowTheHistoryLabels() {
        String[] labels = {"QR_CODE", "EAN_13", "AZTEC", "CODABAR", "CODE_39", "CODE_93", "CODE_128",
                "DATA_MATRIX", "EAN_8", "ITF", "MAXICODE", "PDF_417", "RSS_14", "RSS_EXPANDED", "UPC_A",
                "UPC_E", "UPC_EAN_EXTENSION"};
        // The label list must have one entry per ZXing format, so a change in the library's format
        // list fails here first.
        assertEquals(labels.length, BarcodeFormat.values().length);
        for (BarcodeFormat f : BarcodeFormat.values())
            assertEquals(f.name(), Arrays.asList(labels).indexOf(f.name()), ToastUtils.formatCode(f.toString()));
        // The spaced form "UPC E" maps to the same code as UPC_E.
        assertEquals(15, ToastUtils.formatCode("UPC E"));
        // An unknown name falls back to 0, the same code as QR_CODE.
        assertEquals(0, ToastUtils.formatCode("unknown"));
    }

    private String wifi(String payload) {
        // Calls the WiFi parser directly with a QR result, without a camera frame.
        main.showWifiInfo(new Result(payload, null, null, BarcodeFormat.QR_CODE));
        // Returns null when the payload is not taken as WiFi. The localised password label is
        // replaced by "P" so the expected strings below stay short.
        return main.isWifi ? main.resultText.getText().toString().replace(main.getString(R.string.cont_119), "P") : null;
    }

    @Test
    public void wifiPayloadSplit() {
        open();
        // Field order does not matter.
        assertEquals("SSID: home\nP: pw1", wifi("WIFI:T:WPA;P:pw1;S:home;;"));
        // The closing ";;" is optional.
        assertEquals("SSID: home\nP: pw1", wifi("WIFI:S:home;T:WPA;P:pw1"));
        // An open network: no password, and none left over from the code before.
        assertEquals("SSID: cafe\nP: ", wifi("WIFI:S:cafe;T:nopass;P:;;"));
        assertEquals("SSID: cafe\nP: ", wifi("WIFI:S:cafe;T:nopass;;"));
        // Escaped characters, and a colon in a value.
        assertEquals("SSID: my;cafe\nP: a:b\\c", wifi("WIFI:S:my\\;cafe;T:WPA;P:a\\:b\\\\c;;"));
        // An unescaped colon inside a value is kept, because only the first colon after the field
        // letter separates.
        assertEquals("SSID: home\nP: a:b", wifi("WIFI:S:home;T:WPA;P:a:b;;"));
        assertNull(wifi("wifi is here"));
        // Text that only mentions WiFi keeps the usual buttons.
        assertTrue(shown(R.id.first_btn_layout));
        assertFalse(shown(R.id.wifi_btn_layout));
    }

    @Test
    public void linkDetection() {
        // "l" false, so showUrl only marks the link and starts nothing.
        open("l", false);
        for (String link : new String[] {"https://example.org", "http://a.b/c?d=e"}) {
            main.decodedText = link;
            main.showUrl(link);
            assertEquals(link, main.url);
            // Links with an http or https scheme are stored in url and offered in the browser.
            assertTrue(shown(R.id.open_browser_text));
        }
        for (String other : new String[] {"www.example.org", "mailto:a@b.c", "httpx://a", ""}) {
            main.decodedText = other;
            main.showUrl(other);
            // A bare host, another scheme, a near-miss scheme and the empty string all leave url
            // empty and offer search.
            assertEquals("", main.url);
            assertTrue(shown(R.id.search_text));
            assertFalse(shown(R.id.open_browser_text));
        }
    }
}
