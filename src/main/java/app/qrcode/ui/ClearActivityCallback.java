/*
 * Reacts to the end of a shown ad. Whether the ad is dismissed or fails to show, mode 0, mode 2 or
 * any other value clears the interstitialAd field on the owner's activity, and mode 1 calls
 * checkRoot() on the intro activity. The activity is reached through the owning
 * ActivityTaskBinder. Both must therefore be built with the same mode for the casts to hold.
 */
package app.qrcode.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import altelix.app.tools.qrcodereader.BarcodeCreateActivity;
import altelix.app.tools.qrcodereader.IntroActivity;
import altelix.app.tools.qrcodereader.OtherTypeBarcodeActivity;

/**
 * 전면광고 전체화면 콜백. onAdDismissedFullScreenContent()/onAdFailedToShowFullScreenContent() 에서
 * 광고를 띄운 화면의 광고 참조를 비우고, 인트로 화면이면 checkRoot() 를 호출한다.
 */
public final class ClearActivityCallback extends FullScreenContentCallback {
    /**
     * Source of the activity; only its activity field is read.
     */
    private final ActivityTaskBinder owner;
    private final int mode;

    public ClearActivityCallback(ActivityTaskBinder owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        switch (mode) {
            case 0:
                BarcodeCreateActivity act = (BarcodeCreateActivity)owner.activity;
                act.interstitialAd = null;
                break;

            case 1:
                IntroActivity act3 = (IntroActivity)owner.activity;
                act3.checkRoot();
                break;

            // Unknown modes are handled like mode 2.
            default:
            case 2:
                OtherTypeBarcodeActivity act2 = (OtherTypeBarcodeActivity)owner.activity;
                act2.interstitialAd = null;
                break;
        }
    }

    /**
     * For each mode this does exactly what onAdDismissedFullScreenContent() does, so either callback releases the reference or
     * lets the intro continue.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (mode) {
            case 0:
                BarcodeCreateActivity act = (BarcodeCreateActivity)owner.activity;
                act.interstitialAd = null;
                break;

            case 1:
                IntroActivity act3 = (IntroActivity)owner.activity;
                act3.checkRoot();
                break;

            default:
            case 2:
                OtherTypeBarcodeActivity act2 = (OtherTypeBarcodeActivity)owner.activity;
                act2.interstitialAd = null;
                break;
        }
    }

    /**
     * Nothing happens when the ad appears; all cleanup waits for dismissal or a failure to show.
     */
    @Override
    public void onAdShowedFullScreenContent() {

    }

}
