/*
 * Scans barcodes and QR codes, either live from the camera or from an image picked from storage,
 * and shows the decoded text with actions for links and Wi-Fi codes. onCreate builds the views,
 * reads the preferences and attaches a ScannerView. onResume then calls startCamera, unless a
 * picked image is on screen, and startCamera opens the camera on the scanner's handler thread.
 * Camera results reach handleResult, and picked images are decoded in onActivityResult. Both paths
 * set decodedText, then call showWifiInfo, the optional clipboard copy, showUrl and saveHistory,
 * in that order, because each later step reads state the earlier ones set.
 */
package altelix.app.tools.qrcodereader;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import scanner.CameraHandlerThread;
import scanner.CameraOpenTask;
import scanner.ResultHandler;
import scanner.ScannerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.common.HybridBinarizer;

import app.qrcode.ui.ActionRunnable;
import app.qrcode.ui.BaseActivity;
import app.qrcode.ui.MainMenuListener;
import app.qrcode.ui.NoopCallback;

import history.HistoryDbHelper;
import history.HistoryOpenHelper;

import util.ToastUtils;

/**
 * Implementing ResultHandler lets startCamera register this activity with scannerView, so camera
 * results arrive in handleResult.
 */
public class MainActivity extends BaseActivity implements ResultHandler {
    public ImageView scanModeToggle;
    public TextView scanModeText;
    public TextView resultText;
    public TextView openBrowserText, searchText, shareText, rescanText, copyText;
    public ScannerView scannerView;
    public ViewGroup contentFrame;
    public AdView adView;
    public ImageView flashIcon;
    public Calendar calendar;
    public ImageView qrImageView, historyButton, settingButton;
    public SharedPreferences sharedPreferences;
    /**
     * Aspect tolerance handed to the scanner: 0.1 by default, raised to 0.5 by startScanner on API
     * 26 and above, and reapplied by each startCamera call.
     */
    public float aspectRatio = 0.1f;
    /**
     * Kept across camera restarts; startCamera applies it to each newly opened camera, so the
     * flash stays on after the activity is paused and resumed.
     */
    public boolean flashOn = false;
    public View drawerLayout;
    public boolean autoCopy;
    public boolean autoOpenLink;
    /**
     * Read from preference "s" and flipped by toggleScanMode; when true, handleResult schedules a
     * rescan after every result.
     */
    public boolean continuousScan = false;
    public boolean beepEnabled;
    public boolean vibrateEnabled;
    public SQLiteDatabase sqLiteDatabase;
    /**
     * True while a picked image is displayed, so onResume skips startCamera and the camera preview
     * does not cover it; startCamera sets it back to false.
     */
    public boolean imagePicked = false;

    /**
     * decodedText holds the latest result and is read by the copy, showUrl and saveHistory steps;
     * url holds that text only when it is an http(s) link, and is empty otherwise.
     */
    public String url, decodedText, fileName = "";
    public LinearLayout firstButtonLayout, wifiButtonLayout, resultLayout;
    /**
     * isWifi is recomputed by showWifiInfo for each result and decides whether the auto-copy step
     * runs.
     */
    public boolean isWifi, scanModeToggled;
    /**
     * Set by showWifiInfo for Wi-Fi codes, and empty when the code has no P field; a non-Wi-Fi
     * result leaves the previous value in place.
     */
    public String wifiPassword;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // onActivityResult rereads this file with the same keys after request 1004, so the
        // defaults used here must match the defaults used there.
        sharedPreferences = getSharedPreferences("d_qr2021", Context.MODE_PRIVATE);

        drawerLayout = findViewById(R.id.drawer_layout);
        contentFrame = findViewById(R.id.content_frame);
        flashIcon = findViewById(R.id.image);

        LinearLayout openUrlButton = findViewById(R.id.image_layout);
        TextView openUrlText = findViewById(R.id.image_text);

        resultText = (TextView) findViewById(R.id.url_link_text);
        qrImageView = (ImageView) findViewById(R.id.qrCodeImageView);
        resultLayout = findViewById(R.id.result_layout);

        historyButton = findViewById(R.id.history_img);
        openBrowserText = findViewById(R.id.open_browser_text);
        firstButtonLayout = findViewById(R.id.first_btn_layout);
        wifiButtonLayout = findViewById(R.id.wifi_btn_layout);
        searchText = findViewById(R.id.search_text);
        shareText = findViewById(R.id.share_text);
        rescanText = findViewById(R.id.rescan_text);
        copyText = findViewById(R.id.copy_text);

        settingButton = findViewById(R.id.setting_img);
        scanModeToggle = findViewById(R.id.scan_mode_toggle);

        scanModeText = findViewById(R.id.scan_mode_text);

        Date now = new Date();
        // Set once per activity instance; created at 14:05:09 it gives "code_140509.jpg".
        // saveHistory replaces it with a name of its own for each bitmap it stores.
        fileName = "code_" + new SimpleDateFormat("HHmmss").format(now);
        // The same name is reused if saveHistory is never given a bitmap.
        fileName += ".jpg";

        //// CLICK LISTENER ////
        wifiButtonLayout.setOnClickListener(new MainMenuListener(this, 0));
        // Every button shares this activity as its listener target and differs only by the index
        // passed alongside it.
        historyButton.setOnClickListener(new MainMenuListener(this, 1));
        settingButton.setOnClickListener(new MainMenuListener(this, 2));
        findViewById(R.id.create_img).setOnClickListener(new MainMenuListener(this, 3));
        rescanText.setOnClickListener(new MainMenuListener(this, 4));
        copyText.setOnClickListener(new MainMenuListener(this, 5));
        openBrowserText.setOnClickListener(new MainMenuListener(this, 6));
        searchText.setOnClickListener(new MainMenuListener(this, 7));
        shareText.setOnClickListener(new MainMenuListener(this, 8));
        ///////////// AD MOB //////////////
        calendar = Calendar.getInstance();

        MobileAds.initialize(this, new NoopCallback(4));
        adView = findViewById(R.id.adview_main);
        final AdRequest.Builder builder = new AdRequest.Builder();
        final AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);

        ///////////// SCANNING //////////////
        sharedPreferences.getBoolean("f", false);
        // When a key is absent, auto-copy, continuous scan and beep default to off, while vibrate
        // and auto-open default to on.
        autoCopy = sharedPreferences.getBoolean("c", false);
        continuousScan = sharedPreferences.getBoolean("s", false);
        beepEnabled = sharedPreferences.getBoolean("b", false);
        vibrateEnabled = sharedPreferences.getBoolean("v", true);
        autoOpenLink = sharedPreferences.getBoolean("l", true);
        // Only builds and attaches the view; the camera is opened later, when onResume calls
        // startCamera.
        startScanner();

    }

    public final void showUrl(String urlLink) {
        if (decodedText != null && (decodedText.startsWith("https:") || decodedText.startsWith("http:"))) {
            url = decodedText;
            openBrowserText.setVisibility(View.VISIBLE);
            searchText.setVisibility(View.GONE);
            resultText.setText(urlLink);
            if (autoOpenLink) openUrl();
        } else {
            url = "";
            openBrowserText.setVisibility(View.GONE);
            searchText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For "WIFI:" codes this swaps the first button row for the Wi-Fi row and replaces the result
     * text with the SSID and password. Any other text restores the first row and clears isWifi.
     */
    public final void showWifiInfo(Result rawResult) {
        String qr = rawResult.getText();
        if (qr.startsWith("WIFI:")) {
            qr = qr.replace("WIFI:", "");
            isWifi = true;
            firstButtonLayout.setVisibility(View.GONE);
            wifiButtonLayout.setVisibility(View.VISIBLE);
            // Example: "WIFI:S:home;T:WPA;P:pw1;;" becomes "S:home;T:WPA;P:pw1;;" and splits into
            // three entries, because trailing empty strings are dropped. A ';' escaped as "\;" does
            // not split, and a value keeps each ':' after its key.
            String[] splits = qr.split("(?<!\\\\);");
            String S = "";
            String T = "";
            wifiPassword = ""; // an open network has no P field
            for (int i = 0; i < splits.length; i++) {
                String[] s = splits[i].split(":", 2); // 2 keeps an empty value ("P:;")
                if (s[0].equals("S")) {
                    S = s[1].replaceAll("\\\\(.)", "$1"); // SSID, unescaped
                } else if (s[0].equals("P")) {
                    wifiPassword = s[1].replaceAll("\\\\(.)", "$1"); // PASSWORD, unescaped
                } else if (s[0].equals("T")) {
                    T = s[1]; // TYPE
                }
            }
            // Overwrites the raw text the caller has just put in resultText.
            resultText.setText("SSID: " + S + "\n" + getResources().getString(R.string.cont_119) + ": " + wifiPassword);
        } else {
            isWifi = false;
            firstButtonLayout.setVisibility(View.VISIBLE);
            wifiButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies decodedText under the clip label "label"; the toast shows only if the clipboard
     * service was found, and any exception is swallowed silently.
     */
    public final void copyResultToClipboard() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", decodedText);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
                ToastUtils.showToast(MainActivity.this, getResources().getString(R.string.cont_59));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each call builds a new ScannerView and adds it to contentFrame, so a caller that rebuilds
     * the scanner must remove the old view first, as request 1004 in onActivityResult does. It
     * also hides the result panel.
     */
    public final void startScanner() {
        scannerView = new ScannerView(this);
        // The field keeps its value, so once set to 0.5 it stays there for later calls.
        if (Build.VERSION.SDK_INT >= 26) {
            aspectRatio = 0.5f;
        }
        scannerView.setAspectTolerance(aspectRatio);
        resultLayout.setVisibility(View.GONE);
        scannerView.setAutoFocus(true);
        contentFrame.addView(scannerView);
    }

    /**
     * A 10 ms pulse on each result when vibration is enabled, and on the left button.
     */
    public final void vibrate() {
        Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(10);
    }

    /**
     * Opens url as it was last set by showUrl; with no app to handle the link, a short toast
     * appears instead of a crash.
     */
    public final void openUrl() {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(this, getResources().getString(R.string.cont_12), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the screen from image mode back to the live preview, re-registers the result handler,
     * reapplies tolerance, focus and flash, picks a camera id and hands the open to the scanner's
     * camera thread.
     */
    public final void startCamera() {
        contentFrame.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        qrImageView.setVisibility(View.GONE);
        imagePicked = false;
        scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        scannerView.setAspectTolerance(aspectRatio);
        scannerView.setAutoFocus(true);
        scannerView.setFlash(flashOn);

        // Prefer the first back-facing camera, else fall back to the last one found.
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Example: with camera 0 front and camera 1 back, the loop stops at 1. With only a front
        // camera at 0, the id ends as 0. With no cameras, it stays -1 and is passed on as is.
        int defaultCameraId = -1;
        for (int cameraId = 0; cameraId < numberOfCameras; cameraId++) {
            Camera.getCameraInfo(cameraId, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                defaultCameraId = cameraId;
                break;
            }
            defaultCameraId = cameraId;
        }
        // Created lazily and reused on later resumes for as long as this scannerView lives.
        if (scannerView.cameraHandlerThread == null) {
            scannerView.cameraHandlerThread = new CameraHandlerThread(scannerView);
        }
        CameraHandlerThread cameraThread = scannerView.cameraHandlerThread;
        // The open task runs on the looper of cameraHandlerThread, not on the main thread.
        new Handler(cameraThread.getLooper()).post(new CameraOpenTask(cameraThread, defaultCameraId, 6));
    }

    /**
     * Converts the barcode format name to a code, stores the bitmap only when one is given (picked
     * images), and inserts one history row. The database is opened per call and closed in finally,
     * and an insert failure is dropped without a message.
     */
    public final void saveHistory(Result rawResult, Bitmap bitmap) {
        // History stores decodedText, not rawResult.getText(), so it must already hold this scan's text.
        int barcodeFormat = ToastUtils.formatCode(rawResult.getBarcodeFormat().toString());
        String imageName = "";
        if (bitmap != null) {
            // Date and time to the millisecond, so no stored image overwrites another.
            fileName = "code_" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg";
            // For camera scans imageName stays empty, so the row refers to no image.
            imageName = ToastUtils.saveBitmap(MainActivity.this, bitmap, fileName);
        }
        String text = decodedText;
        try {
            sqLiteDatabase = new HistoryOpenHelper(MainActivity.this, 1).getWritableDatabase();
            HistoryDbHelper.insertHistory(sqLiteDatabase, barcodeFormat, text, imageName, 0);
        } catch (final Exception e) {

        } finally {
            if (sqLiteDatabase != null) sqLiteDatabase.close();
        }
    }

    /**
     * The scanner's result: a camera scan takes the picked-image path of onActivityResult, with no
     * image to store. In continuous mode scanning resumes after 1 s (ActionRunnable kind 3).
     */
    @Override
    public final void handleResult(Result rawResult) {
        // A 150 ms beep at volume 100 on the notification stream; a RuntimeException from the tone
        // generator is ignored so the scan result is still handled.
        if (beepEnabled) {
            try {
                new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            } catch (RuntimeException ignored) {
            }
        }
        if (vibrateEnabled) vibrate();
        // Must come before showUrl and saveHistory, which read decodedText rather than rawResult.
        decodedText = rawResult.getText();
        resultText.setText(decodedText);
        resultLayout.setVisibility(View.VISIBLE);
        // Runs before the auto-copy check because it sets isWifi for this result.
        showWifiInfo(rawResult);
        if (!isWifi && autoCopy) {
            copyResultToClipboard();
        }
        showUrl(rawResult.getText());
        saveHistory(rawResult, null);
        if (continuousScan) {
            // The Handler is created on the calling thread's looper, and the rescan runs 1000 ms
            // later.
            new Handler().postDelayed(new ActionRunnable(3, this), 1000);
        }
    }

    /**
     * Opens the system content picker for one image; its result comes back to onActivityResult
     * with request code 1212.
     */
    public void imageScanMode(View view) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1212);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Rebuilds the scanner and rereads every preference so that settings changed elsewhere
        // take effect. If an image is on screen, the result panel that startScanner hid is shown
        // again.
        if (requestCode == 1004) {
            // The released scanner view makes room for the new one.
            contentFrame.removeView(scannerView);
            startScanner();
            sharedPreferences.getBoolean("f", false);
            autoCopy = sharedPreferences.getBoolean("c", false);
            continuousScan = sharedPreferences.getBoolean("s", false);
            beepEnabled = sharedPreferences.getBoolean("b", false);
            vibrateEnabled = sharedPreferences.getBoolean("v", true);
            autoOpenLink = sharedPreferences.getBoolean("l", true);
            if (imagePicked) resultLayout.setVisibility(View.VISIBLE);
        } else if (requestCode == 1212) {
            // A cancelled pick returns no data, and the screen is left unchanged.
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                try {
                    // Set before decoding because onResume runs after onActivityResult; otherwise
                    // it would restart the camera over the picked image.
                    imagePicked = true;
                    InputStream inputStream = getContentResolver().openInputStream(uri);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    qrImageView.setImageBitmap(bitmap);
                    contentFrame.setVisibility(View.GONE);
                    qrImageView.setVisibility(View.VISIBLE);
                    if (bitmap == null) {
                        String path = uri.toString();
                    } else {
                        resultLayout.setVisibility(View.VISIBLE);
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // The image is decoded in full, so a 4000 x 3000 photo needs 12,000,000
                        // ints, about 48 MB, on top of the bitmap itself.
                        int[] pixels = new int[width * height];
                        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                        // ZXing turns the ARGB pixels into luminance and binarizes them, and
                        // MultiFormatReader tries each supported format because no hints are
                        // given.
                        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                        MultiFormatReader reader = new MultiFormatReader();
                        try {
                            Result obj = reader.decode(binaryBitmap);
                            String originalURl = obj.getText();
                            decodedText = originalURl;
                            resultText.setText(originalURl);
                            showWifiInfo(obj);
                            if (!isWifi && autoCopy) {
                                copyResultToClipboard();
                            }
                            showUrl(obj.getText());
                            saveHistory(obj, bitmap);
                        } catch (NotFoundException e) {
                            e.toString();
                            decodedText = "";
                            resultText.setText(getResources().getString(R.string.cont_67));
                        }
                    }
                } catch (Exception ex) {
                    // Stream or decoding failures show the same not-found message; showUrl then
                    // sets the buttons from whatever decodedText currently holds.
                    resultText.setText(getResources().getString(R.string.cont_67));
                    showUrl("");
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Stops the camera before finishing so that it is released right away.
        if (scannerView != null) {
            scannerView.stopCamera();
        }
        // Nulled so that onPause, which follows finish(), skips stopCamera() on an already released
        // scanner.
        scannerView = null;
        finish();
    }

    /**
     * Behaves like the back button, with a vibration first.
     */
    public void onPerformLeftButton(View view) {
        vibrate();
        if (scannerView != null) {
            scannerView.stopCamera();
        }
        scannerView = null;
        finish();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code -1 is ignored on purpose and is not passed to the superclass.
        if (requestCode == -1) {
            // Ignored.
        } else if (requestCode == 2048) {
            // An interrupted request delivers an empty grantResults, which counts as a denial
            // here. A grant opens the same picker as imageScanMode, and a denial shows a long
            // snackbar on drawerLayout.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, 1212);
            } else {
                Snackbar.make(drawerLayout, getResources().getString(R.string.cont_66), Snackbar.LENGTH_LONG).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onDestroy() {
        // The ad view is destroyed before the superclass teardown.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The camera is stopped every time the activity leaves the foreground; onResume reopens it
        // unless a picked image is on screen. The null check covers the back-button path, which
        // clears scannerView.
        if (scannerView != null) {
            scannerView.stopCamera();
        }
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resuming the ad follows the camera restart and does not depend on it.
        if (!imagePicked) startCamera();
        if (adView != null) {
            adView.resume();
        }
        //// AD MOB END ////
    }

    /**
     * Takes effect at once and is remembered in flashOn, so the next startCamera reapplies it.
     */
    public void toggleFlash(View view) {
        flashOn = !flashOn;
        scannerView.setFlash(flashOn);
        if (flashOn) {
            flashIcon.setImageResource(R.drawable.ic_baseline_flash_on_24);
        } else {
            flashIcon.setImageResource(R.drawable.ic_baseline_flash_off_24);
        }
    }

    /**
     * Changes continuousScan only for this session. Nothing is written to preferences, so a return
     * with request code 1004 rereads "s" and overrides the toggle.
     */
    public void toggleScanMode(View view) {
        scanModeToggled = !scanModeToggled;
        if (scanModeToggled) {
            scanModeToggle.setImageResource(R.drawable.ic_baseline_dynamic_feed_24);
            scanModeText.setText(getResources().getString(R.string.cont_32));
            continuousScan = true;
            ToastUtils.showToast(MainActivity.this, getResources().getString(R.string.cont_33));
        } else {
            scanModeToggle.setImageResource(R.drawable.ic_baseline_looks_one_24);
            scanModeText.setText(getResources().getString(R.string.cont_56));
            continuousScan = false;
        }
    }
}
