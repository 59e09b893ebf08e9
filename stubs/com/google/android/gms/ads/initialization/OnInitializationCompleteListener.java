// Stand-in for the ad SDK's initialization-complete listener.
package com.google.android.gms.ads.initialization;

/** Listener passed to MobileAds initialization. */
public interface OnInitializationCompleteListener {
}
