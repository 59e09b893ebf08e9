// Stand-in for the ad SDK's error: why an ad did not load or show.
package com.google.android.gms.ads;

/** An ad's error code and message. */
public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
