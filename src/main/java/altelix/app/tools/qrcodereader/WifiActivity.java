/*
 * Builds a Wi-Fi network code from an SSID, a password and an encryption choice, shows it, and can
 * store the image and a history row. The barcode format comes from the starting intent. createCode
 * checks the inputs and calls generateCode, which builds the payload text, encodes it as an 800 by
 * 800 bitmap, picks a time-stamped file name, and sets generated to true and saved to false.
 * saveRecord then uses that same bitmap, file name, format name and payload, so it depends on
 * generateCode having run first. A banner ad is loaded in onCreate and is paused, resumed and
 * destroyed along with the activity.
 */
package altelix.app.tools.qrcodereader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import history.HistoryDbHelper;
import history.HistoryOpenHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Objects;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import encoder.BitmapEncoder;

import app.qrcode.ui.NoopCallback;
import app.qrcode.ui.BaseActivity;
import app.qrcode.ui.WifiClickListener;
import app.qrcode.ui.WifiEditorActionListener;
import app.qrcode.ui.ActionRunnable;

import util.ToastUtils;

public class WifiActivity extends BaseActivity {

    public File tempFile = null;
    public EditText ssidEdit;
    public EditText passwordEdit;
    /**
     * Null until generateCode succeeds; after that it holds the code drawn last.
     */
    public Bitmap barcodeBitmap = null;
    public String fileName = "";
    public String content = "";
    public String formatName = "";
    /**
     * Set true by saveRecord and reset to false each time a new code is generated.
     */
    public boolean saved = false;
    /**
     * True after a successful generateCode; set false again when encoding fails in createCode.
     */
    public boolean generated = false;
    /**
     * Path returned by saveBitmap; when it is null, the history row gets an empty path instead.
     */
    public String savedPath = "";
    public ScrollView scrollView;
    public LinearLayout resultLayout;
    public LinearLayout buttonLayout;
    public TextView madeText;
    public RadioGroup encryptionGroup;
    public String timeStamp;
    public SQLiteDatabase database;
    public BarcodeFormat barcodeFormat;
    public AdView adView;
    public SharedPreferences prefs;

    /**
     * Saves the current bitmap under fileName, then records the payload in history with a format
     * code derived from formatName. saved is set before the database work, so it stays true even
     * if the insert fails.
     */
    public static void saveRecord(final WifiActivity wifiActivity) {
        wifiActivity.savedPath = ToastUtils.saveBitmap(wifiActivity, wifiActivity.barcodeBitmap, wifiActivity.fileName);
        wifiActivity.saved = true;

        String savedPath1;
        if (wifiActivity.savedPath == null) {
            savedPath1 = "";
        } else {
            savedPath1 = wifiActivity.savedPath;
        }
        int formatCode = ToastUtils.formatCode(wifiActivity.formatName);
        String content = wifiActivity.content;

        // A new helper and writable database are opened on every save. Ordinary exceptions from
        // opening or inserting are dropped after closing the database, which leaves the image file
        // saved but with no history row. Errors also close the database but are rethrown.
        try {
            wifiActivity.database = new HistoryOpenHelper(wifiActivity, 1).getWritableDatabase();
            HistoryDbHelper.insertHistory(wifiActivity.database, formatCode, content, savedPath1, 1);
        } catch (Exception e) {
            if (wifiActivity.database != null) {
                wifiActivity.database.close();
            }
            return;
        } catch (final Throwable t) {
            if (wifiActivity.database != null) {
                wifiActivity.database.close();
            }
            throw t;
        }

        if (wifiActivity.database == null) {
            return;
        }

        // Reached only after a successful insert; closes the connection opened above.
        wifiActivity.database.close();
    }

    /**
     * Does nothing unless the SSID is non-blank after trimming, and the password too unless "None"
     * encryption, an open network, is selected.
     */
    public static void createCode(final WifiActivity wifiActivity) {
        Objects.toString(wifiActivity.ssidEdit.getText());
        RadioGroup group = wifiActivity.encryptionGroup;
        // Position of the checked button within the group; position 2 is the open-network option.
        boolean open = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId())) == 2;
        // For example, an SSID of only spaces is rejected, because trimming leaves nothing.
        if (wifiActivity.ssidEdit.getText().toString().trim().length() > 0 && (open || wifiActivity.passwordEdit.getText().toString().trim().length() > 0)) {
            // Focus is cleared and the keyboard hidden before the result appears, so the keyboard
            // does not cover it.
            wifiActivity.ssidEdit.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) wifiActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(wifiActivity.ssidEdit.getWindowToken(), 0);
            }

            try {
                wifiActivity.generateCode();
                wifiActivity.resultLayout.setVisibility(View.VISIBLE);
                wifiActivity.buttonLayout.setVisibility(View.VISIBLE);
                // Queued on the scroll view instead of run now, so it runs after this method
                // returns and the newly visible layouts are in place.
                wifiActivity.scrollView.post(new ActionRunnable(4, wifiActivity));
            } catch (WriterException ignored) {
                ((ImageView) wifiActivity.findViewById(R.id.barcode_code)).setImageBitmap(null);
                // On an encoding failure, hiding the panels and resetting generated keeps a stale
                // code from being shown or treated as current.
                wifiActivity.resultLayout.setVisibility(View.GONE);
                wifiActivity.buttonLayout.setVisibility(View.GONE);
                wifiActivity.generated = false;
                ToastUtils.showToast(wifiActivity, wifiActivity.getResources().getString(R.string.cont_89));
            }
        }
    }

    public final void generateCode() throws WriterException {
        // The UTF-8 hint makes an SSID or password outside ASCII go into the code as UTF-8 bytes.
        Hashtable<EncodeHintType, Object> map = new Hashtable<>();
        map.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitmapEncoder bitmapEncoder = new BitmapEncoder(15);

        content = ssidEdit.getText().toString().trim();

        String typeString = "";
        // onCreate checks the first button, so a checked button exists to look up here.
        int id = encryptionGroup.getCheckedRadioButtonId();
        View checked = encryptionGroup.findViewById(id);
        int index = encryptionGroup.indexOfChild(checked);
        RadioButton rd = (RadioButton) encryptionGroup.getChildAt(index);
        String selection = rd.getText().toString();
        // The type is chosen by the button's position in the group: 0 is WPA/WPA2 (type WPA), 1 is
        // WEP, 2 is None (type nopass). Reordering the buttons in the layout changes the payload.
        if (index == 0) {
            typeString = "WPA";
        } else if (index == 1) {
            typeString = "WEP";
        } else if (index == 2) {
            typeString = "nopass";
        }

        // Wi-Fi network payload: SSID, encryption type and password, each \ ; , : and " in them
        // escaped with a backslash
        content = "WIFI:S:" + ssidEdit.getText().toString().trim().replaceAll("([\\\\;,:\"])", "\\\\$1")
                + ";" + "T:" + typeString
                + ";" + "P:" + passwordEdit.getText().toString().trim().replaceAll("([\\\\;,:\"])", "\\\\$1") + ";";
        // Example payload: SSID "Home", WPA, password "pw" produces
        // "WIFI:S:Home;T:WPA;P:pw;". The code is encoded at 800×800 pixels.
        barcodeBitmap = bitmapEncoder.encode(content, barcodeFormat, 800, 800, map);
        ((ImageView) findViewById(R.id.barcode_code)).setImageBitmap(barcodeBitmap);

        madeText.setText(content);
        // Date and time to the millisecond, taken when the code is made and used only for the file
        // name, so each code gets its own. For example, 14:05:09.120 on 2026-12-16 gives
        // "code_20261216140509120.jpg".
        timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        fileName = "code_" + timeStamp + ".jpg";
        generated = true;
        // The new code is not saved yet.
        saved = false;
    }

    /**
     * Buzzes for 10 milliseconds; any exception is swallowed so the feedback cannot interrupt the
     * caller.
     */
    public final void vibrate() {
        try {
            ((Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(10L);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onBackPressed() {
        // Deletes tempFile if one was set; any error is ignored so the screen still closes.
        try {
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        } catch (Exception ignored) {
        }

        finish();
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wifi);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // While the keyboard is open, the window pans instead of resizing, which keeps the focused
        // field in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        scrollView = findViewById(R.id.scrollView_wifi);
        madeText = findViewById(R.id.made_text);
        madeText.setVisibility(View.GONE);
        ssidEdit = findViewById(R.id.create_edit_text);
        passwordEdit = findViewById(R.id.password_edit_text);
        final TextView view = findViewById(R.id.print_text);
        encryptionGroup = findViewById(R.id.radioGroup_wifi);
        ((RadioButton) encryptionGroup.getChildAt(0)).setChecked(true);
        final Intent startIntent = getIntent();
        if (startIntent != null) {
            // The extra must hold the exact name of a BarcodeFormat constant, for example
            // "QR_CODE"; Enum.valueOf throws for any other name. Without an intent, barcodeFormat
            // stays null and formatName stays empty.
            barcodeFormat = Enum.valueOf(BarcodeFormat.class, startIntent.getStringExtra("BARCODE_FORMAT"));
            formatName = this.barcodeFormat.toString();
        }

        // Same store that SettingsActivity opens, so both screens read the same keys.
        prefs = getSharedPreferences("d_qr2021", Context.MODE_PRIVATE);
        // The review row is hidden when key "r" holds true.
        if (prefs.getBoolean("r", false)) {
            findViewById(R.id.review_text).setVisibility(View.GONE);
        }

        // Both panels stay hidden until createCode has produced a code.
        resultLayout = findViewById(R.id.result_layout);
        resultLayout.setVisibility(View.GONE);
        buttonLayout = findViewById(R.id.button_layout);
        buttonLayout.setVisibility(View.GONE);
        // Clicks go to one listener class told apart by codes 0 to 6; the code alone decides what
        // each control does.
        findViewById(R.id.ad_text).setOnClickListener(new WifiClickListener(this, 0));
        findViewById(R.id.print_text2).setOnClickListener(new WifiClickListener(this, 1));
        // Next on the SSID field and Done on the password field raise editor actions, which are
        // handled under codes 0 and 1.
        ssidEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        ssidEdit.setOnEditorActionListener(new WifiEditorActionListener(this, 0));
        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordEdit.setOnEditorActionListener(new WifiEditorActionListener(this, 1));
        findViewById(R.id.create_btn).setOnClickListener(new WifiClickListener(this, 2));
        findViewById(R.id.save_text).setOnClickListener(new WifiClickListener(this, 3));
        findViewById(R.id.share_text).setOnClickListener(new WifiClickListener(this, 4));
        findViewById(R.id.close_text).setOnClickListener(new WifiClickListener(this, 5));
        findViewById(R.id.review_text).setOnClickListener(new WifiClickListener(this, 6));
        // Starts the ads SDK with a callback, then requests a banner right away.
        MobileAds.initialize(this, new NoopCallback(7));
        adView = findViewById(R.id.adview_create_view);
        AdRequest.Builder adOptions = new AdRequest.Builder();
        AdRequest adRequest = adOptions.build();
        adView.loadAd(adRequest);
    }

    @Override
    public final void onDestroy() {
        // The ad view is released before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The ad follows the activity: paused here and resumed in onResume.
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
