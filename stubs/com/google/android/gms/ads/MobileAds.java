// Stand-in for the ad SDK's entry point: there is no ad service to initialize.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Ad SDK initialization. */
public final class MobileAds {
    private MobileAds() {
    }

    /** Initializes the ad SDK: nothing to set up, as no ad is served. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
