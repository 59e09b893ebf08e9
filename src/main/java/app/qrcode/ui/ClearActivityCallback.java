package app.qrcode.ui;

import altelix.app.tools.qrcodereader.BarcodeCreateActivity;
import altelix.app.tools.qrcodereader.IntroActivity;
import altelix.app.tools.qrcodereader.OtherTypeBarcodeActivity;

/**
 * 전면광고 전체화면 콜백. e()/f() 에서 광고를 띄운 화면의 광고 참조를 비우고,
 * 인트로 화면이면 checkRoot() 를 호출한다.
 */
public final class ClearActivityCallback extends j.e_2 {
    /**
     * Must be an ActivityTaskBinder whose activity type matches mode, otherwise the casts below
     * throw ClassCastException.
     */
    private final f3.b_2 owner;
    /**
     * Uses the same numbering as ActivityTaskBinder: 0 is BarcodeCreateActivity, 1 is
     * IntroActivity, and any other value is OtherTypeBarcodeActivity.
     */
    private final int mode;

    public ClearActivityCallback(f3.b_2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void e() {
        switch (mode) {
            case 0:
                BarcodeCreateActivity act = (BarcodeCreateActivity)((ActivityTaskBinder) owner).activity;
                act.interstitialAd = null;
                break;

            case 1:
                IntroActivity act3 = (IntroActivity)((ActivityTaskBinder) owner).activity;
                act3.checkRoot();
                break;

            default:
            case 2:
                OtherTypeBarcodeActivity act2 = (OtherTypeBarcodeActivity)((ActivityTaskBinder) owner).activity;
                act2.unusedHelper = null;
                break;
        }
    }

    /**
     * For each mode this does exactly what e() does, so either callback releases the reference or
     * lets the intro continue.
     */
    @Override
    public void f() {
        switch (mode) {
            case 0:
                BarcodeCreateActivity act = (BarcodeCreateActivity)((ActivityTaskBinder) owner).activity;
                act.interstitialAd = null;
                break;

            case 1:
                IntroActivity act3 = (IntroActivity)((ActivityTaskBinder) owner).activity;
                act3.checkRoot();
                break;

            default:
            case 2:
                OtherTypeBarcodeActivity act2 = (OtherTypeBarcodeActivity)((ActivityTaskBinder) owner).activity;
                act2.unusedHelper = null;
                break;
        }
    }

    /**
     * No action in any mode.
     */
    @Override
    public void g() {

    }

}
