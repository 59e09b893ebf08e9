/*
 * Shows a menu of code types with a banner ad, and gives each tappable view a
 * CreateCodeClickListener carrying a distinct integer. The integers 0 to 18 are each used exactly
 * once: 10 to 18 for the history image, the two text views, the two QR wrappers and barcode
 * wrappers 1 to 4, and 0 to 9 for barcode wrappers 5 to 14. Back press finishes the screen with a
 * slide-out animation, and the ad view follows the activity's pause, resume and destroy.
 */
package altelix.app.tools.qrcodereader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;

import app.qrcode.ui.BaseActivity;
import app.qrcode.ui.CreateCodeClickListener;
import app.qrcode.ui.NoopCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class CreateCodeActivity extends BaseActivity {

    /**
     * Set in onCreate from R.id.adview_history in this layout; the lifecycle methods check it for
     * null before use.
     */
    public com.google.android.gms.ads.AdView mAdView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_code);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Initialization reports to NoopCallback with code 1; the ad request below is sent right
        // after without waiting for it.
        MobileAds.initialize(this, new NoopCallback(1));

        mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adview_history);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        mAdView.loadAd(adRequest);

        // Same preferences file and "r" flag as the other screens; when it is true the text view
        // is hidden, but its click listener is still attached below.
        SharedPreferences mPrefs = getSharedPreferences("d_qr2021", Context.MODE_PRIVATE);
        boolean hasReview = mPrefs.getBoolean("r", false);
        if(hasReview == true) {
            findViewById(R.id.review_text).setVisibility(View.GONE);
        }

        findViewById(R.id.history_img).setOnClickListener(new CreateCodeClickListener(this, 10));

        findViewById(R.id.review_text).setOnClickListener(new CreateCodeClickListener(this, 11));

        findViewById(R.id.close_text).setOnClickListener(new CreateCodeClickListener(this, 12));

        findViewById(R.id.qrcode_wrap_layout).setOnClickListener(new CreateCodeClickListener(this, 13));

        findViewById(R.id.qrcode_wrap_layout2).setOnClickListener(new CreateCodeClickListener(this, 14));

        findViewById(R.id.barcode_wrap_layout).setOnClickListener(new CreateCodeClickListener(this, 15));

        findViewById(R.id.barcode_wrap_layout2).setOnClickListener(new CreateCodeClickListener(this, 16));

        findViewById(R.id.barcode_wrap_layout3).setOnClickListener(new CreateCodeClickListener(this, 17));

        findViewById(R.id.barcode_wrap_layout4).setOnClickListener(new CreateCodeClickListener(this, 18));

        // Numbering restarts at 0 here, so barcode_wrap_layout5 to barcode_wrap_layout14 get 0 to
        // 9 in order.
        findViewById(R.id.barcode_wrap_layout5).setOnClickListener(new CreateCodeClickListener(this, 0));

        findViewById(R.id.barcode_wrap_layout6).setOnClickListener(new CreateCodeClickListener(this, 1));

        findViewById(R.id.barcode_wrap_layout7).setOnClickListener(new CreateCodeClickListener(this, 2));

        findViewById(R.id.barcode_wrap_layout8).setOnClickListener(new CreateCodeClickListener(this, 3));

        findViewById(R.id.barcode_wrap_layout9).setOnClickListener(new CreateCodeClickListener(this, 4));

        findViewById(R.id.barcode_wrap_layout10).setOnClickListener(new CreateCodeClickListener(this, 5));

        findViewById(R.id.barcode_wrap_layout11).setOnClickListener(new CreateCodeClickListener(this, 6));

        findViewById(R.id.barcode_wrap_layout12).setOnClickListener(new CreateCodeClickListener(this, 7));

        findViewById(R.id.barcode_wrap_layout13).setOnClickListener(new CreateCodeClickListener(this, 8));

        findViewById(R.id.barcode_wrap_layout14).setOnClickListener(new CreateCodeClickListener(this, 9));
    }

    @Override
    public final void onBackPressed() {
        // finish comes first; overridePendingTransition then sets the animation used when this
        // screen closes.
        CreateCodeActivity.this.finish();
        CreateCodeActivity.this.overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_from_right);
    }

    public final void vibrate() {
        // 10 ms pulse. Unlike BarcodeCreateActivity.vibrate, nothing here catches exceptions.
        Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(10);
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
        // The ad is paused after the activity's own onPause and resumed after its onResume.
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
