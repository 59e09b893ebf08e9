/*
 * Handles the result of loading a full-screen ad for one of three screens, chosen by mode: 0 casts
 * the bound activity to BarcodeCreateActivity, 1 to IntroActivity, and 2 or any other value to
 * OtherTypeBarcodeActivity. On a failed load it closes that screen's progress dialog and clears
 * its interstitialAd field, or, for the intro screen, calls checkRoot(). On success it closes the
 * dialog, stores the ad, shows it and attaches a ClearActivityCallback with the same mode. That
 * callback later clears the field, or calls checkRoot(), when the ad closes or fails to show.
 */
package app.qrcode.ui;

import altelix.app.tools.qrcodereader.BarcodeCreateActivity;
import altelix.app.tools.qrcodereader.IntroActivity;
import altelix.app.tools.qrcodereader.OtherTypeBarcodeActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * 액티비티에 바인딩된 전면광고 로드 콜백. onAdFailedToLoad() 에서는 진행 다이얼로그를 닫고 광고 참조를
 * 비우며(인트로 화면은 checkRoot() 호출), onAdLoaded() 로 광고 객체를 받으면 화면에 표시하고
 * {@link ClearActivityCallback} 을 연결한다.
 */
public final class ActivityTaskBinder extends InterstitialAdLoadCallback {
    /** 바인딩된 액티비티. */
    final BaseActivity activity;
    /**
     * Picks the screen type. The activity passed in must be the class that mode expects, or the
     * casts below throw ClassCastException.
     */
    private final int mode;

    public ActivityTaskBinder(BaseActivity act, int mode) {
        this.mode = mode;
        this.activity = act;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (mode) {
        case 0:
            try {
                // The dialog is dismissed only while it is showing and the activity is not
                // finishing. Any exception from the check or the dismiss is swallowed, so the ad
                // field is still cleared below.
                if(((BarcodeCreateActivity)activity).progressDialog!= null && ((BarcodeCreateActivity)activity).progressDialog.isShowing() && !((BarcodeCreateActivity)activity).isFinishing()) {
                    ((BarcodeCreateActivity)activity).progressDialog.dismiss();
                }
            } catch (Exception ignored) { }
            BarcodeCreateActivity act = (BarcodeCreateActivity)activity;
            // After a failed load the screen holds no ad object.
            act.interstitialAd = null;
    		break;

    	case 1:
        // The intro screen has no progress dialog or ad field to reset; it only calls checkRoot().
        IntroActivity act3 = (IntroActivity)activity;
        act3.checkRoot();
    		break;

    	default:
    	// Any mode other than 0 and 1 falls through to the OtherTypeBarcodeActivity handling.
    	case 2:
            try {
                if(((OtherTypeBarcodeActivity)activity).progressDialog!= null && ((OtherTypeBarcodeActivity)activity).progressDialog.isShowing() && !((OtherTypeBarcodeActivity)activity).isFinishing()) {
                    ((OtherTypeBarcodeActivity)activity).progressDialog.dismiss();
                }
            } catch (Exception ignored) { }
            OtherTypeBarcodeActivity act1 = (OtherTypeBarcodeActivity)activity;
            act1.interstitialAd = null;
    		break;
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        switch (mode) {
        case 0:
            try {
                if(((BarcodeCreateActivity)activity).progressDialog!= null && ((BarcodeCreateActivity)activity).progressDialog.isShowing() && !((BarcodeCreateActivity)activity).isFinishing()) {
                    ((BarcodeCreateActivity)activity).progressDialog.dismiss();
                }
            } catch (Exception ignored) { }
            BarcodeCreateActivity act = (BarcodeCreateActivity)activity;
            // The callback built below carries mode 0, so on dismissal or a show failure it clears
            // this same field.
            act.interstitialAd = ad;
            ad.show(act);
            ad.setFullScreenContentCallback(new ClearActivityCallback(this, 0));
    		break;

    	case 1:
        IntroActivity act3 = (IntroActivity)activity;
        ad.show(act3);
        // Mode 1 never stores the ad. Its callback calls checkRoot() once the ad closes or fails
        // to show.
        ad.setFullScreenContentCallback(new ClearActivityCallback(this, 1));
    		break;

    	default:
    	case 2:
            try {
                if(((OtherTypeBarcodeActivity)activity).progressDialog!= null && ((OtherTypeBarcodeActivity)activity).progressDialog.isShowing() && !((OtherTypeBarcodeActivity)activity).isFinishing()) {
                    ((OtherTypeBarcodeActivity)activity).progressDialog.dismiss();
                }
            } catch (Exception ignored) { }
            OtherTypeBarcodeActivity act1 = (OtherTypeBarcodeActivity)activity;
            act1.interstitialAd = ad;
            ad.show(act1);
            // With mode 2 the callback clears the interstitialAd field stored just above.
            ad.setFullScreenContentCallback(new ClearActivityCallback(this, 2));
    		break;
        }
    }

}
