/*
 * Builds a barcode image from typed text in the format named by the BARCODE_FORMAT intent extra,
 * then saves it as an image file and as a history database row. onCreate sets a length limit,
 * keyboard type and hint for each format, then wires the views to listeners that get this activity
 * and an index. generateFromInput checks the text, hides the keyboard and calls generateBarcode,
 * and shows or hides the result and button layouts depending on whether encoding throws.
 * generateBarcode fills codeText, barcodeBitmap and codeFileName, which saveCodeToDatabase reads
 * afterwards, so a code must be generated before it can be saved.
 */
package altelix.app.tools.qrcodereader;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import history.HistoryDbHelper;
import history.HistoryOpenHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.qrcode.ui.ActionClickListener;
import app.qrcode.ui.BaseActivity;
import app.qrcode.ui.InputActionListener;
import app.qrcode.ui.InputCounterWatcher;
import app.qrcode.ui.NoopCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Objects;

import encoder.BitmapEncoder;

import text.StringUtil;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import util.ToastUtils;

// 多格式(条形码)生成
public class OtherTypeBarcodeActivity extends BaseActivity {

    /**
     * File removed on back press if it exists; when null, nothing is deleted.
     */
    public File pendingFile = null;
    public Bitmap barcodeBitmap = null;
    public String codeFileName = "";
    public String codeText = "";
    public String formatName = "";
    /**
     * Set to false each time a new code is generated and to true by saveCodeToDatabase, so it
     * tells whether the code now on screen has been written out.
     */
    public boolean isEncoded = false;
    /**
     * True only after a successful generateBarcode; reset to false when encoding fails.
     */
    public boolean hasBarcode = false;
    /**
     * Encoded images are always 800 px wide; the height comes from barcodeHeight, which starts at
     * 400.
     */
    public final int barcodeWidth = 800;
    public int barcodeHeight = 400;
    /**
     * Date and time to the millisecond, taken when a code is made and used in its image file name,
     * so each code gets its own name: 14:30:05.120 on 2026-12-16 gives code_20261216143005120.jpg.
     */
    public String timeStamp;

    public LinearLayout resultLayout;
    public LinearLayout buttonLayout;
    public TextView lengthText, madeText;
    public EditText inputText;
    /**
     * Character limit of the input for the chosen format; it stays 0 for formats the switch in
     * onCreate does not list.
     */
    public int maxLength;
    /**
     * Path returned by saveBitmap for the last save; it may be null when no path was returned.
     */
    public String savedPath = "";
    public InterstitialAd interstitialAd;
    public ProgressDialog progressDialog = null;
    public BarcodeFormat barcodeFormat;
    public SharedPreferences preferences;
    public AdView adView;
    public SQLiteDatabase database;

    @Override
    public final void onBackPressed() {
        try {
            if (pendingFile != null) {
                // Any exception while deleting is swallowed so that finish() below still runs.
                if (pendingFile.exists()) pendingFile.delete();
            }
        } catch (Exception unused) {
        }
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_type_barcode);
        // FLAG_FULLSCREEN is given as both the value and the mask.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // SOFT_INPUT_ADJUST_PAN: the keyboard pans the window instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        TextView titleText = (TextView) findViewById(R.id.txt_title);
        lengthText = (TextView) findViewById(R.id.length_text);
        // INVISIBLE keeps the counter's space; GONE does not. The format cases below set them to
        // VISIBLE.
        lengthText.setVisibility(View.INVISIBLE);
        madeText = (TextView) findViewById(R.id.made_text);
        madeText.setVisibility(View.GONE);
        inputText = (EditText) findViewById(R.id.create_edit_text);
        TextView printText = (TextView) findViewById(R.id.print_text);

        Intent intent = getIntent();
        if (intent != null) {
            intent.getStringExtra("BARCODE_FORMAT");
            // The extra must be the exact name of a BarcodeFormat constant, such as "EAN_13";
            // Enum.valueOf throws for any other string or for null.
            barcodeFormat = BarcodeFormat.valueOf(intent.getStringExtra("BARCODE_FORMAT"));
            formatName = barcodeFormat.toString();
            // Turns the enum name into a title: "DATA_MATRIX" becomes "DATA MATRIX".
            titleText.setText(formatName.replaceAll("_", " "));
        }

        preferences = getSharedPreferences("d_qr2021", Context.MODE_PRIVATE);
        // The flag defaults to false, so the review view stays visible until true has been stored
        // under key "r".
        if (preferences.getBoolean("r", false)) {
            findViewById(R.id.review_text).setVisibility(View.GONE);
        }

        resultLayout = (LinearLayout) findViewById(R.id.result_layout);
        // The result and button areas stay hidden until generateFromInput gets a code back from
        // the encoder.
        resultLayout.setVisibility(View.GONE);
        buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
        buttonLayout.setVisibility(View.GONE);

        findViewById(R.id.ad_text).setOnClickListener(new ActionClickListener(this, 0));
        findViewById(R.id.print_text2).setOnClickListener(new ActionClickListener(this, 1));

        maxLength = 0;
        // Each case sets the counter to "0/N" and installs a LengthFilter of N, so both show the
        // same limit. The four retail formats (EAN_8, EAN_13, UPC_A, UPC_E) also show madeText,
        // which generateBarcode fills with the encoded text.
        String fmt = formatName;
        // 按格式设置输入长度、输入类型与提示
        switch (fmt) {
            // The formats that call applyInputLayout get the tall 400 px input box for longer free
            // text.
            case "DATA_MATRIX":
                applyInputLayout();
                lengthText.setVisibility(View.VISIBLE);
                maxLength = 200;
                lengthText.setText("0/200");
                setMaxLength(inputText, maxLength);
                inputText.setHint(getResources().getString(R.string.cont_13));
                barcodeHeight = 400;
                break;
            case "CODE_128":
                lengthText.setVisibility(View.VISIBLE);
                maxLength = 70;
                lengthText.setText("0/70");
                setMaxLength(inputText, maxLength);
                applyInputLayout();
                inputText.setHint(getResources().getString(R.string.cont_13));
                break;
            // TYPE_CLASS_NUMBER brings up a digits-only keyboard. The 40-character limit still
            // comes from the filter.
            case "ITF":
                inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
                lengthText.setVisibility(View.VISIBLE);
                maxLength = 40;
                lengthText.setText("0/40");
                setMaxLength(inputText, maxLength);
                inputText.setHint(getResources().getString(R.string.cont_20));
                break;
            case "PDF_417":
                applyInputLayout();
                lengthText.setVisibility(View.VISIBLE);
                maxLength = 200;
                lengthText.setText("0/200");
                setMaxLength(inputText, maxLength);
                inputText.setHint(getResources().getString(R.string.cont_55));
                break;
            case "AZTEC":
                applyInputLayout();
                lengthText.setVisibility(View.VISIBLE);
                barcodeHeight = 400;
                maxLength = 200;
                lengthText.setText("0/200");
                setMaxLength(inputText, maxLength);
                inputText.setHint(getResources().getString(R.string.cont_13));
                break;
            // EAN_8 input is capped at 7 digits.
            case "EAN_8":
                lengthText.setVisibility(View.VISIBLE);
                madeText.setVisibility(View.VISIBLE);
                lengthText.setText("0/7");
                setMaxLength(inputText, 7);
                inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
                maxLength = 7;
                inputText.setHint(getResources().getString(R.string.cont_109));
                break;
            case "UPC_A":
                lengthText.setVisibility(View.VISIBLE);
                madeText.setVisibility(View.VISIBLE);
                lengthText.setText("0/12");
                setMaxLength(inputText, 12);
                inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
                maxLength = 12;
                inputText.setHint(getResources().getString(R.string.cont_111));
                break;
            // UPC_E allows 8 digits and uses the same hint as EAN_8.
            case "UPC_E":
                lengthText.setVisibility(View.VISIBLE);
                madeText.setVisibility(View.VISIBLE);
                lengthText.setText("0/8");
                setMaxLength(inputText, 8);
                inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
                maxLength = 8;
                inputText.setHint(getResources().getString(R.string.cont_109));
                break;
            case "CODABAR":
                inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
                lengthText.setVisibility(View.VISIBLE);
                maxLength = 20;
                lengthText.setText("0/20");
                setMaxLength(inputText, maxLength);
                inputText.setHint(getResources().getString(R.string.cont_16));
                break;
            // CODE_39 keeps the default input type, so letters can be typed, up to 10 characters.
            case "CODE_39":
                lengthText.setVisibility(View.VISIBLE);
                maxLength = 10;
                lengthText.setText("0/10");
                setMaxLength(inputText, maxLength);
                inputText.setHint(getResources().getString(R.string.cont_83));
                break;
            case "CODE_93":
                lengthText.setVisibility(View.VISIBLE);
                maxLength = 20;
                lengthText.setText("0/20");
                setMaxLength(inputText, maxLength);
                inputText.setHint(getResources().getString(R.string.cont_83));
                break;
            case "EAN_13":
                lengthText.setVisibility(View.VISIBLE);
                madeText.setVisibility(View.VISIBLE);
                lengthText.setText("0/12");
                maxLength = 12;
                inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
                setMaxLength(inputText, maxLength);
                inputText.setHint(getResources().getString(R.string.cont_110));
                break;
            // Any other format leaves the field with no filter, maxLength 0 and the counter
            // invisible.
            default:
                break;
        }

        inputText.setOnEditorActionListener(new InputActionListener(this, 3));
        // IME_ACTION_DONE gives the keyboard a Done key, which reaches the editor action listener
        // set just above.
        inputText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputText.addTextChangedListener(new InputCounterWatcher(3, this));
        findViewById(R.id.create_btn).setOnClickListener(new ActionClickListener(this, 2));
        findViewById(R.id.save_text).setOnClickListener(new ActionClickListener(this, 3));
        findViewById(R.id.share_text).setOnClickListener(new ActionClickListener(this, 4));
        findViewById(R.id.close_text).setOnClickListener(new ActionClickListener(this, 5));
        findViewById(R.id.review_text).setOnClickListener(new ActionClickListener(this, 6));

        // The SDK is initialized before the banner request below. The request is built with no
        // extras and is not held back until the callback runs.
        MobileAds.initialize(this, new NoopCallback(5));
        adView = (AdView) findViewById(R.id.adview_create_view);
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdRequest bannerRequest = requestBuilder.build();
        adView.loadAd(bannerRequest);
    }

    /**
     * Replaces whatever LayoutParams the field had from the layout file, so margins or weights set
     * there are lost. Sizes are raw pixels, not dp, so the box looks smaller on denser screens.
     */
    public final void applyInputLayout() {
        // Full width, a fixed 400 px height, 20 px margins and text anchored
        // top-left.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400);
        layoutParams.setMargins(20, 20, 20, 20);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        inputText.setLayoutParams(layoutParams);
    }

    @Override
    public final void onDestroy() {
        // The banner is destroyed before super.onDestroy() so the ad releases its resources while
        // the activity still exists.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (adView != null) adView.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    /**
     * Gives a 10 ms pulse. A missing vibrator service, or any exception such as a missing
     * permission, is ignored.
     */
    public final void vibrate() {
        try {
            Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService("vibrator");
            if (vibrator != null) vibrator.vibrate(10L);
        } catch (Exception unused) {
        }
    }

    /**
     * Does nothing when the trimmed text is empty: "   " gives length 0, so no code is made and
     * the layouts keep their state.
     */
    public static void generateFromInput(OtherTypeBarcodeActivity activity) {
        Objects.toString(activity.inputText.getText());
        if (activity.inputText.getText().toString().trim().length() > 0) {
            activity.inputText.clearFocus();
            boolean succeeded = false;
            InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
            if (imm != null) {
                // The field's window token is used to hide the keyboard, so the keyboard closes
                // before the result appears.
                imm.hideSoftInputFromWindow(activity.inputText.getWindowToken(), 0);
            }
            try {
                activity.generateBarcode();
                succeeded = true;
            } catch (WriterException unused) {
                ((ImageView) activity.findViewById(R.id.barcode_code)).setImageBitmap(null);
                succeeded = false;
            }
            if (succeeded) {
                activity.resultLayout.setVisibility(View.VISIBLE);
                activity.buttonLayout.setVisibility(View.VISIBLE);
            } else {
                activity.resultLayout.setVisibility(View.GONE);
                activity.buttonLayout.setVisibility(View.GONE);
                activity.hasBarcode = false;
                // On failure the old image is cleared and both layouts are hidden, so Save and
                // Share cannot act on a stale code.
                ToastUtils.showToast(activity, activity.getResources().getString(R.string.cont_89));
            }
        }
    }

    /**
     * Encodes the trimmed text with a UTF-8 character set hint at barcodeWidth × barcodeHeight.
     * codeText is set before encoding, so it changes even when encode throws. The bitmap,
     * timestamp, file name and hasBarcode keep their old values in that case.
     */
    public final void generateBarcode() throws WriterException {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitmapEncoder multiWriter = new BitmapEncoder(15);
        codeText = inputText.getText().toString().trim();
        // Trimming means leading and trailing spaces are never encoded. " 123 " becomes "123" both
        // in the image and in codeText.
        barcodeBitmap = multiWriter.encode(inputText.getText().toString().trim(), barcodeFormat, barcodeWidth, barcodeHeight, hints);
        ((ImageView) findViewById(R.id.barcode_code)).setImageBitmap(barcodeBitmap);
        madeText.setText(codeText);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        timeStamp = dateFormat.format(new Date());
        // Each generation gets a new millisecond timestamp, so two codes made in different
        // milliseconds never share a file name.
        codeFileName = StringUtil.concat(new StringBuilder("code_"), timeStamp, ".jpg");
        hasBarcode = true;
        // The new code is not saved yet.
        isEncoded = false;
    }

    /**
     * Requires a prior generateBarcode, because it reads barcodeBitmap, codeFileName and codeText.
     * The image is written first, and isEncoded is set before the database insert, so it stays
     * true even if the insert fails.
     */
    public static void saveCodeToDatabase(OtherTypeBarcodeActivity activity) {
        String savedImagePath = ToastUtils.saveBitmap(activity, activity.barcodeBitmap, activity.codeFileName);
        activity.savedPath = savedImagePath;
        activity.isEncoded = true;
        // A null path from saveBitmap is stored in the history row as an empty string.
        String imagePath = savedImagePath != null ? savedImagePath : "";
        // The format name is turned into the integer type stored with the row.
        int codeType = ToastUtils.formatCode(activity.formatName);
        String codeTextFinal = activity.codeText;
        try {
            // A database is opened for every save and closed on each exit path below: success, a
            // swallowed Exception, or any other Throwable, which is rethrown after closing.
            activity.database = new HistoryOpenHelper(activity, 1).getWritableDatabase();
            HistoryDbHelper.insertHistory(activity.database, codeType, codeTextFinal, imagePath, 1);
        } catch (Exception unused) {
            if (activity.database != null) {
                activity.database.close();
            }
            return;
        } catch (Throwable throwable) {
            if (activity.database != null) {
                activity.database.close();
            }
            throw throwable;
        }
        if (activity.database != null) {
            activity.database.close();
        }
    }

    public static void setMaxLength(EditText editText, int maxLength) {
        // Replaces every existing filter with one LengthFilter. Text typed or pasted beyond
        // maxLength UTF-16 chars is cut off, so 10 pasted digits in an EAN_8 field keep only the
        // first 7.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
