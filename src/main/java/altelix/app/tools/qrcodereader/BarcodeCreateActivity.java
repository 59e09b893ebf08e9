/*
 * Lets the user type text, turns the trimmed text into an 800 by 800 QR bitmap, shows it, and on
 * request saves it to a file and to a history row. onCreate wires each tappable view to a
 * BarcodeCreateClickListener carrying its own integer, and wires the input field to an
 * InputActionListener. createCode checks the input, hides the keyboard and calls generateQrCode.
 * It then shows the result and button layouts if generation worked, and hides them if it failed.
 * generateQrCode fills content, qrBitmap, imageName and the two flags, and saveToHistory later
 * reads them, so a save is only meaningful after a successful generation.
 */
package altelix.app.tools.qrcodereader;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import history.HistoryDbHelper;
import history.HistoryOpenHelper;
import app.qrcode.ui.BarcodeCreateClickListener;
import app.qrcode.ui.BaseActivity;
import app.qrcode.ui.InputActionListener;
import app.qrcode.ui.NoopCallback;
import app.qrcode.ui.ScrollRunnable;
import util.ToastUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Objects;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import encoder.BitmapEncoder;

public class BarcodeCreateActivity extends BaseActivity {

    public InterstitialAd interstitialAd;

    /**
     * Deleted on back press if it points to an existing file; this class never assigns it.
     */
    public File imageFile = null;
    public SQLiteDatabase mDatabase;

    public SharedPreferences mPrefs;

    public EditText mEdit;
    public ScrollView scrollView;
    public LinearLayout resultLayout;
    public LinearLayout buttonLayout;

    /**
     * Set by each successful generateQrCode. It stays null until then, and saveToHistory passes it
     * to ToastUtils.saveBitmap as it stands.
     */
    public Bitmap qrBitmap = null;
    public String imageName = "";
    /**
     * The trimmed input of the last generation, which is the text written to the history row.
     */
    public String content = "";
    /**
     * Fixed to "QR_CODE" in onCreate and turned into an int by ToastUtils.formatCode for the
     * history row.
     */
    public String codeFormat = "";
    /**
     * False after each generation and true once saveToHistory has run, even if the save returned
     * no path.
     */
    public boolean imageReady = false;

    /**
     * True after a successful generateQrCode and set back to false when createCode catches a
     * WriterException.
     */
    public boolean generated = false;

    /**
     * Whatever ToastUtils.saveBitmap returned, possibly null; a null path is stored in history as
     * "".
     */
    public  String savedPath = "";
    public String timeStamp;

    public com.google.android.gms.ads.AdView mAdView;

    public ProgressDialog progressDialog = null;

    @Override
    public final void onBackPressed() {

        // Any failure to delete is ignored so the activity still finishes.
        try {
            if(imageFile != null && imageFile.exists())  {
                imageFile.delete();
            }

        } catch (Exception e) {
        }

        BarcodeCreateActivity.this.finish();

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_barcode_create);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mPrefs = getSharedPreferences("d_qr2021", Context.MODE_PRIVATE);
        // If the "r" flag in the "d_qr2021" preferences is true, that text view is hidden for good
        // on this screen.
        boolean hasReview = mPrefs.getBoolean("r", false);
        if(hasReview == true) {
            View rv = findViewById(R.id.review_text);
            rv.setVisibility(View.GONE);
        }

        resultLayout   = findViewById(R.id.result_layout);
        // Result and button layouts stay hidden until createCode succeeds.
        resultLayout.setVisibility(View.GONE);
        buttonLayout   = findViewById(R.id.button_layout);
        buttonLayout.setVisibility(View.GONE);
        scrollView   = findViewById(R.id.scrollView3);

        codeFormat = "QR_CODE";

        View mAd = findViewById(R.id.ad_text);
        // Each listener gets this activity and an integer from 0 to 7 that is unique among the
        // views on this screen.
        mAd.setOnClickListener(new BarcodeCreateClickListener(this, 0));

        View mPrint = findViewById(R.id.print_text);
        mPrint.setOnClickListener(new BarcodeCreateClickListener(this, 1));

        mEdit   = findViewById(R.id.create_edit_text);
        // Editor actions such as the keyboard's action key go to InputActionListener with code 1.
        mEdit.setOnEditorActionListener(new InputActionListener(this, 1));

        View mPrint2 = findViewById(R.id.print_text2);
        mPrint2.setOnClickListener(new BarcodeCreateClickListener(this, 2));

        View createBtn = findViewById(R.id.create_btn);
        createBtn.setOnClickListener(new BarcodeCreateClickListener(this, 3));

        View mSave = findViewById(R.id.save_text);
        mSave.setOnClickListener(new BarcodeCreateClickListener(this, 4));

        View mShare = findViewById(R.id.share_text);
        mShare.setOnClickListener(new BarcodeCreateClickListener(this, 5));

        View mClose = findViewById(R.id.close_text);
        mClose.setOnClickListener(new BarcodeCreateClickListener(this, 6));

        View mReview = findViewById(R.id.review_text);
        mReview.setOnClickListener(new BarcodeCreateClickListener(this, 7));

        MobileAds.initialize(this, new NoopCallback(0));

        mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adview_create);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Static entry point for the listeners. Text that is empty or only whitespace is ignored with
     * no message and no change to the layouts.
     */
    public static void createCode(BarcodeCreateActivity activity) {
        Objects.toString(activity.mEdit.getText());
        if(activity.mEdit.getText().toString().trim().length() > 0) {

            // Hide the keyboard before showing the generated code
            activity.mEdit.clearFocus();
            // Removing focus alone leaves the soft keyboard open, so it is also hidden through the
            // window token.
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.mEdit.getWindowToken(), 0);
            }

            try {
                // May throw WriterException, including wrapped runtime failures, which the catch
                // below handles.
                activity.generateQrCode();

                activity.resultLayout.setVisibility(View.VISIBLE);
                activity.buttonLayout.setVisibility(View.VISIBLE);

                // Posted to the view's queue, so it runs after this handler returns and after the
                // layouts just made visible can be laid out.
                activity.scrollView.post(new ScrollRunnable(29, activity));


            } catch (WriterException e) {

                ((ImageView)activity.findViewById(R.id.barcode_code)).setImageBitmap(null);

                // After a failure, both layouts are hidden again even if an earlier code was
                // shown.
                activity.resultLayout.setVisibility(View.GONE);
                activity.buttonLayout.setVisibility(View.GONE);

                activity.generated = false;

                ToastUtils.showToast(activity, activity.getResources().getString(R.string.cont_89));

                return;
            }
        }
    }

    /**
     * Encodes the trimmed input as a QR bitmap, shows it and names its future file. Any
     * RuntimeException becomes a WriterException, so callers only need to handle that one checked
     * type.
     */
    public final void generateQrCode() throws WriterException {
        try {
            Hashtable<EncodeHintType, String> hs = new Hashtable<>();
            // The UTF-8 hint makes non-ASCII text, such as accented letters, be encoded as UTF-8
            // bytes.
            hs.put(EncodeHintType.CHARACTER_SET, "utf-8");

            BitmapEncoder bitmapEncoder = new BitmapEncoder(15);
            content = mEdit.getText().toString().trim();

            // The size is given as 800 by 800 pixels; the same trimmed text as content is encoded.
            qrBitmap = bitmapEncoder.encode(mEdit.getText().toString().trim(), BarcodeFormat.QR_CODE, 800, 800, hs);

            ImageView barcode_code = findViewById(R.id.qr_code);
            barcode_code.setImageBitmap(qrBitmap);

            SimpleDateFormat simpleDate =  new SimpleDateFormat("yyyyMMddHHmmssSSS");
            // Date and time to the millisecond, taken when the code is made, e.g. 14:05:09.120 on
            // 2026-12-16 gives "20261216140509120", so each code gets its own file name,
            // "code_20261216140509120.jpg".
            timeStamp = simpleDate.format(new java.util.Date());
            imageName = "code_" + timeStamp + ".jpg";

            generated = true;
            // The new code is not saved yet.
            imageReady = false;

        } catch (RuntimeException e) {
            // Any other failure to make the code is reported as one too.
            throw new WriterException(e);
        }
    }

    /**
     * Writes qrBitmap to a file named imageName, then inserts a history row with the format code,
     * content, path and 1. Database errors are swallowed, but the file write and the imageReady
     * flag happen first, so they stay in effect even if the insert fails.
     */
    public static void saveToHistory(BarcodeCreateActivity activity) {
        activity.savedPath = ToastUtils.saveBitmap(activity, activity.qrBitmap, activity.imageName);
        activity.imageReady = true;

        String spath = "";

        if(activity.savedPath != null) {
            spath = activity.savedPath;
        }

        int fmt = ToastUtils.formatCode(activity.codeFormat);

        try {
            HistoryOpenHelper dbHelper = new HistoryOpenHelper(activity, 1);
            // The open database is kept in mDatabase so the finally block can close it.
            activity.mDatabase = dbHelper.getWritableDatabase();

            HistoryDbHelper.insertHistory(activity.mDatabase, fmt, activity.content, spath, 1);
        } catch (java.lang.Exception e) {

        } finally {
            // Runs even when the insert fails. If getWritableDatabase threw on the first call,
            // mDatabase is still null and nothing is closed.
            if(activity.mDatabase != null) {
                activity.mDatabase.close();
            }
        }
    }

    /**
     * Gives a 10 ms pulse. Any exception, such as a missing vibrator service, is ignored.
     */
    public final void vibrate() {
        try {
            Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(10);
        } catch (Exception e) {

        }
    }

    @Override
    public final void onDestroy() {
        // The ad view is destroyed before the activity's own teardown.
        if (mAdView != null) {
            mAdView.destroy();
        }

        super.onDestroy();
    }


    @Override
    public final void onPause() {
        super.onPause();

        if (mAdView != null) {
            // The ad is paused and resumed together with the activity.
            mAdView.pause();
        }

    }


    @Override
    public final void onResume() {
        super.onResume();

        if (mAdView != null) {
            mAdView.resume();
        }

    }



}
