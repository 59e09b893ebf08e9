/*
 * Shows a fixed list of twelve barcode format labels in a RecyclerView through BarcodeTextAdapter,
 * with a banner ad above. The labels are plain strings added in display order: the UPC and EAN
 * types, then CODE 39, 93 and 128, ITF, CODABAR, and the 2D types. Two text views get
 * GenerateSelectClickListener with codes 0 and 1, and the ad view follows the activity's pause,
 * resume and destroy.
 */
package altelix.app.tools.qrcodereader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.qrcode.ui.BarcodeTextAdapter;
import app.qrcode.ui.BaseActivity;
import app.qrcode.ui.GenerateSelectClickListener;
import app.qrcode.ui.NoopCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class GenerateSelectActivity extends BaseActivity {

    public com.google.android.gms.ads.AdView mAdView;

    /**
     * A raw list holding only String labels. Its order is the order shown on screen.
     */
    public ArrayList formats = null;

    public RecyclerView recyclerView;
    public BarcodeTextAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_generate_select);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        MobileAds.initialize(this, new NoopCallback(2));

        mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adview_history);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        mAdView.loadAd(adRequest);

        recyclerView = findViewById(R.id.recycler_generate_view);
        // Fixed size tells the RecyclerView that content changes do not alter its own size, so it
        // can skip relayout of itself.
        recyclerView.setHasFixedSize(true);

        SharedPreferences mPrefs = getSharedPreferences("d_qr2021", Context.MODE_PRIVATE);
        boolean hasReview = mPrefs.getBoolean("r", false);
        if(hasReview == true) {
            findViewById(R.id.review_text).setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The same text view may be hidden by the "r" flag above, but it still gets its listener.
        findViewById(R.id.review_text).setOnClickListener(new GenerateSelectClickListener(this, 0));

        findViewById(R.id.close_text).setOnClickListener(new GenerateSelectClickListener(this, 1));

        formats = new ArrayList();

        formats.add("UPC E");
        formats.add("UPC A");
        formats.add("EAN 8");
        formats.add("EAN 13");

        formats.add("CODE 39");
        formats.add("CODE 93");
        formats.add("CODE 128");

        formats.add("ITF");
        formats.add("CODABAR");

        formats.add("AZTEC");
        formats.add("PDF 417");
        formats.add("DATA MATRIX");

        // The adapter gets the filled list; labels added later would not appear without another
        // change notice.
        adapter = new BarcodeTextAdapter(formats);
        recyclerView.setAdapter(adapter);

        // Signals a full data change once the adapter has been set.
        adapter.observer.notifyChanged();
    }

    @Override
    public final void onBackPressed() {
        GenerateSelectActivity.this.finish();
        GenerateSelectActivity.this.overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_from_right);
    }

    @Override
    public final void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }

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
