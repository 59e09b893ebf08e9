// Stand-in for the ad SDK's banner view: an empty view that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner slot. Loading finds no ad, so the view stays empty and takes no space. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** Loads a banner: none is served, so the view stays hidden. */
    public void loadAd(AdRequest request) {
        // Never requests or shows a banner and stays GONE, unlike the real AdView, which fetches
        // one and displays it.
        setVisibility(GONE);
    }

    /** Destroys the banner. */
    public void destroy() {
    }

    /** Pauses the banner. */
    public void pause() {
    }

    /** Resumes the banner. */
    public void resume() {
    }
}
