// Stand-in for the ad SDK's ad request: carries nothing, since no ad is ever served.
package com.google.android.gms.ads;

/** An ad request, made by its builder. */
public class AdRequest {
    private AdRequest() {
    }

    /** Builder of an ad request. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
