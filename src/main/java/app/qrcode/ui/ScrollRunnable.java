/*
 * Performs one deferred screen action when run. Only kind 29 acts, and any other kind does
 * nothing.
 */
package app.qrcode.ui;

import android.view.View;

import altelix.app.tools.qrcodereader.BarcodeCreateActivity;

/**
 * Deferred screen action; kind fixes the type of target. 29 BarcodeCreateActivity: scrolls to the
 * bottom, where the new code shows.
 */
public final class ScrollRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public ScrollRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // CreateCodeTest expects the create screens to have a scroll offset above 0 once a code is
        // made.
        if (kind == 29) {
            ((BarcodeCreateActivity) target).scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }
}
