/*
 * Shows the saved history list, loading it in the background through SelectHistoryTask started at
 * the end of onCreate. The task gets an empty keyword, "0" and the HIST_TYPE extra. Public fields
 * hold the state that the listener classes and the task share: the list and adapter, the search
 * keyword, the mode flags, the cached views and the database helper. The helper is created once in
 * onCreate and closed on back press or in onDestroy, and tempFile is deleted when the activity is
 * destroyed.
 */
package altelix.app.tools.qrcodereader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.qrcode.ui.BaseActivity;
import app.qrcode.ui.InputActionListener;
import app.qrcode.ui.HistoryAdapter;
import app.qrcode.ui.HistoryClickListener;
import app.qrcode.ui.HistoryItem;
import app.qrcode.ui.NoopCallback;
import app.qrcode.ui.SelectHistoryTask;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import history.HistoryOpenHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class HistoryActivity extends BaseActivity {

    public SQLiteDatabase database;
    public HistoryOpenHelper dbHelper;

    public com.google.android.gms.ads.AdView mAdView;

    /**
     * Starts empty; this class never fills it.
     */
    public ArrayList<HistoryItem> items = new ArrayList<>();
    public HistoryAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Reset to "" before the first load.
     */
    public String keyword         = "";
    /**
     * The three mode flags start false; this class never changes them.
     */
    public boolean searchMode = false;
    public boolean selectMode = false;
    public boolean deleteMode = false;

    /**
     * Deleted in onDestroy if it exists.
     */
    public File tempFile = null;
    public String timeStamp = "";

    public InputMethodManager inputMethodManager;
    public TextView titleText;
    public EditText searchEdit;
    public Button selectAllButton;
    public Button deleteButton;
    public Button deleteListButton;

    public ImageButton searchBtn;
    public ImageButton backBtn;

    public LinearLayout searchLayout;
    public SpinKitView loadingView;

    /**
     * Defaults to "0", but onCreate replaces it with the HIST_TYPE extra whenever an intent is
     * present.
     */
    public String historyType = "0";

    /**
     * Gives a 10 ms pulse; unlike the version in BarcodeCreateActivity, no exception is caught.
     */
    public final void vibrate() {
        Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(10);
    }

    @Override
    public final void onBackPressed() {
        // The database is closed before the helper that opened it; either may be null if never
        // set.
        if (database != null) {
            database.close();
        }

        if (dbHelper != null) {
            dbHelper.close();
        }

        HistoryActivity.this.finish();
        HistoryActivity.this.overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_from_right);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Looked up once and kept for the listeners that show or hide the keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        Intent intent = getIntent();
        if (intent != null) {
            historyType = intent.getStringExtra("HIST_TYPE");
        }

        MobileAds.initialize(this, new NoopCallback(3));

        mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adview_history);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        mAdView.loadAd(adRequest);

        titleText     = (TextView)this.findViewById(R.id.txtTitle);
        searchEdit    = (EditText)this.findViewById(R.id.edit_text);
        selectAllButton = this.findViewById(R.id.select_all_btn);
        deleteButton  = findViewById(R.id.delete_btn);
        deleteListButton = findViewById(R.id.btn_delete_list);
        searchBtn     = findViewById(R.id.img_search_btn);
        backBtn       = findViewById(R.id.img_back_btn);
        searchLayout  = findViewById(R.id.search_wrap_layout);
        loadingView   = findViewById(R.id.spin_kit);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        SharedPreferences mPrefs = getSharedPreferences("d_qr2021", Context.MODE_PRIVATE);
        boolean hasReview = mPrefs.getBoolean("r", false);
        if(hasReview == true) {
            findViewById(R.id.review_text).setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // One helper per activity instance. Both it and any database it opens are closed in
        // onBackPressed, or else in onDestroy.
        dbHelper = new HistoryOpenHelper(this, 1);

        // Code 2 sets this listener apart from the one on the input field in
        // BarcodeCreateActivity.
        searchEdit.setOnEditorActionListener(new InputActionListener(this, 2));
        // Makes the keyboard's action key a search key.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // The listeners on this screen use codes 0 to 8, each once.
        deleteListButton.setOnClickListener(new HistoryClickListener(this, 1));

        findViewById(R.id.export_text).setOnClickListener(new HistoryClickListener(this, 2));

        searchBtn.setOnClickListener(new HistoryClickListener(this, 3));

        findViewById(R.id.btn_img_bookmark).setOnClickListener(new HistoryClickListener(this, 4));

        findViewById(R.id.review_text).setOnClickListener(new HistoryClickListener(this, 5));

        backBtn.setOnClickListener(new HistoryClickListener(this, 6));

        findViewById(R.id.close_text).setOnClickListener(new HistoryClickListener(this, 7));

        deleteButton.setOnClickListener(new HistoryClickListener(this, 8));

        selectAllButton.setOnClickListener(new HistoryClickListener(this, 0));

        SimpleDateFormat simpleDate =  new SimpleDateFormat("HHmmss");
        // For example, 09:30:00 gives "093000". It is computed once per screen.
        timeStamp = simpleDate.format(new java.util.Date());

        // Load the full history list without a search keyword
        AsyncTask task = new SelectHistoryTask(HistoryActivity.this);
        keyword = "";
        // The array passes, in order, the empty keyword, "0" and the history type as the task's
        // three parameters.
        task.execute(new String[]{"", "0", historyType});
    }

    @Override
    public final void onDestroy() {

        if (mAdView != null) {
            mAdView.destroy();
        }

        try {
            // A failed delete is ignored so the rest of the teardown still runs.
            if(tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        } catch(Exception e) {
        }

        // Closing the helper also closes the database it opened.
        if (dbHelper != null) {
            dbHelper.close();
        }

        // The superclass teardown runs last, after the ad, the temporary file and the helper have
        // been released.
        super.onDestroy();
    }


    @Override
    public final void onPause() {
        super.onPause();

        if (mAdView != null) {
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
