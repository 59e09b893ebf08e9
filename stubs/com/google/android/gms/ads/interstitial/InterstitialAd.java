// Stand-in for the ad SDK's interstitial ad: serves no ad.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/** A full-screen ad. Loading never finds one, so the callback always hears "no fill". */
public class InterstitialAd {
    /** The error code of an ad request that found no ad. */
    public static final int NO_FILL = 3;

    /** Loads an interstitial: answers the callback's onAdFailedToLoad at once, as no ad is served. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Calls back before load returns, unlike the real SDK, which answers later after a network
        // request.
        callback.onAdFailedToLoad(new LoadAdError(NO_FILL, "No ad to show."));
    }

    /** Sets the full-screen callback. */
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    }

    /** Shows the ad over the activity: there is none to show. */
    public void show(Activity activity) {
    }
}
