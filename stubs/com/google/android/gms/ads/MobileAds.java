// Stand-in for the ad SDK's entry point: there is no ad service to initialize.
package com.google.android.gms.ads;

import android.content.Context;

/** Ad SDK initialization. */
public final class MobileAds {
    private MobileAds() {
    }

    /** Initializes the ad SDK: nothing to set up, as no ad is served. */
    public static void a(Context context, y2.b_2 listener) {
    }
}
