/*
 * Drives the main screen's result panel. Each test feeds a fake camera frame to the scanner
 * through its preview callback, then clicks action views and checks the clipboard, toasts, started
 * intents, camera flash mode and icons. The setup registers a back camera and writes preferences
 * before the activity is built, because the activity reads both while it is created. The helpers
 * idle the camera thread and then the main looper after each step, so posted decoding and UI work
 * has finished before any assertion. A frame must come before the clicks, since the actions work
 * on the decoded result.
 */
package altelix.app.tools.qrcodereader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The result's actions on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActionsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void openMainWithBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registered before the activity is built, so the scanner finds a back-facing camera with
        // id 0 when it opens one.
        ShadowCamera.addCameraInfo(0, info);
        // Committed synchronously before the activity reads the file. "l" false keeps a scanned
        // link from being opened by itself, which would add a started activity ahead of the ones
        // the clicks check. "se" 1 picks the engine whose search URL the first test expects.
        context.getSharedPreferences("d_qr2021", 0).edit().putBoolean("l", false).putInt("se", 1).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleCamera();
    }

    private void idleCamera() {
        // Camera work runs on its own handler thread, which may not exist yet. That thread is
        // idled first so results it posts to the main looper are there when the main looper is
        // idled.
        if (main.scannerView.cameraHandlerThread != null) shadowOf(main.scannerView.cameraHandlerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Camera camera() {
        return main.scannerView.runner.holder.camera;
    }

    /** The camera delivers one NV21 preview frame showing a QR code of text. */
    private void frame(String text) throws Exception {
        Camera camera = camera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is one luma byte per pixel followed by half as many chroma bytes; a 640 by 480
        // preview gives 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // Luma 255 makes the whole frame white.
        Arrays.fill(nv21, (byte) 255);
        // Chroma 128 is the neutral value, so the frame has no colour.
        Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        // The code is a square as tall as the preview and is drawn from the top-left corner, so it
        // fits inside the frame when the preview is at least as wide as it is tall.
        BitMatrix m = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++) if (m.get(x, y)) nv21[y * size.width + x] = 0;
        // A one-shot callback serves one frame; the scanner must ask again for the next.
        Camera.PreviewCallback callback = ReflectionHelpers.getField(shadowOf(camera), "previewCallback");
        // Clearing the recorded callback means the next frame reaches the scanner only if it
        // registers again, as a real one-shot callback requires.
        camera.setOneShotPreviewCallback(null);
        // With no callback registered the frame is dropped, which is how the tests see that the
        // scanner is not reading.
        if (callback != null) callback.onPreviewFrame(nv21, camera);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String result() {
        return main.resultText.getText().toString();
    }

    private void click(int id) {
        // isShown also checks every ancestor, so clicking a button that sits in a hidden panel
        // fails the test instead of firing anyway.
        assertTrue(main.findViewById(id).isShown());
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String clip() {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Assumes a clip exists; calling this before anything is copied fails with an exception.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private int icon(int id) {
        // Compares icons by the drawable resource they were created from, not by their pixels.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void copySearchShareScanAgainAndOpenLink() throws Exception {
        frame("salt & pepper");
        click(R.id.copy_text);
        assertEquals("salt & pepper", clip());
        // The toast confirms the copy.
        assertEquals(main.getString(R.string.cont_59), ShadowToast.getTextOfLatestToast());
        click(R.id.search_text);
        // The space is encoded as %20 and the ampersand as %26, so a query with reserved
        // characters stays a single search term.
        assertEquals("https://www.bing.com/search?q=salt%20%26%20pepper", shadowOf(main).getNextStartedActivity().getDataString());
        click(R.id.share_text);
        // Each getNextStartedActivity call removes the intent it returns, so every read matches
        // the click just before it.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("salt & pepper", send.getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.rescan_text);
        // Scanning again does work on the camera thread, so that thread and the main looper are
        // idled before the panels are checked.
        idleCamera();
        assertEquals(View.GONE, main.resultLayout.getVisibility());
        assertEquals(View.VISIBLE, main.contentFrame.getVisibility());
        frame("https://example.org");
        assertEquals("https://example.org", result());
        // A link result offers an open-in-browser action; with "l" false the link was not opened
        // before this click.
        click(R.id.open_browser_text);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org", browser.getDataString());
    }

    @Test
    public void wifiCopiesPasswordAndOpensWifiSettings() throws Exception {
        frame("WIFI:S:home;T:WPA;P:pw1;;");
        // A single tap on the WiFi action copies the password, opens the system WiFi settings and
        // shows a toast.
        click(R.id.wifi_btn_layout);
        assertEquals("pw1", clip());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(main.getString(R.string.cont_121), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flashModeToggleAndExit() throws Exception {
        // A camera with a torch.
        Camera.Parameters parameters = camera().getParameters();
        parameters.set("flash-mode-values", "off,torch");
        camera().setParameters(parameters);
        // Each tap on the flash icon switches between torch and off and swaps the icon to match.
        click(R.id.image);
        assertEquals("torch", camera().getParameters().getFlashMode());
        assertEquals(R.drawable.ic_baseline_flash_on_24, icon(R.id.image));
        click(R.id.image);
        assertEquals("off", camera().getParameters().getFlashMode());
        assertEquals(R.drawable.ic_baseline_flash_off_24, icon(R.id.image));

        // Switches to continuous scanning; the label, a toast and the mode icon all change.
        click(R.id.scan_mode_layout);
        assertEquals(main.getString(R.string.cont_32), main.scanModeText.getText().toString());
        assertEquals(main.getString(R.string.cont_33), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_baseline_dynamic_feed_24, icon(R.id.scan_mode_toggle));
        frame("one");
        // After a second in continuous mode the scanner reads again, so "two" replaces "one".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        frame("two");
        assertEquals("two", result());

        // Back to single scanning, shown by a different label and icon.
        click(R.id.scan_mode_layout);
        assertEquals(main.getString(R.string.cont_56), main.scanModeText.getText().toString());
        assertEquals(R.drawable.ic_baseline_looks_one_24, icon(R.id.scan_mode_toggle));
        // Lets the one-second delay from continuous mode pass, so the scanner is reading when
        // "three" arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        frame("three");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        frame("four");
        // In single mode the first result stays even a second later; "four" is ignored.
        assertEquals("three", result());

        // Kept before the click, so the same camera object can be checked for release after
        // exiting.
        Camera camera = camera();
        click(R.id.exit_text);
        assertTrue(main.isFinishing());
        assertTrue(shadowOf(camera).isReleased());
    }
}
