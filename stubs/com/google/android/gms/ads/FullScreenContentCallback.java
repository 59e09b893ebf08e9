// Stand-in for the ad SDK's full-screen content callback.
package com.google.android.gms.ads;

/** Told when a full-screen ad is dismissed, fails to show or is shown. */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
