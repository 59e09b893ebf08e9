// Stand-in for the ad SDK's load error: the "no fill" answer every ad load gets here.
package com.google.android.gms.ads;

/** Why an ad did not load. */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
