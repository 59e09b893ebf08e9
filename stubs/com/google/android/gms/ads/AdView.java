// Stand-in for the ad SDK's banner view: an empty view that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ads.AdLifecycle;

/** A banner slot. Loading finds no ad, so the view stays empty and takes no space. */
public class AdView extends View implements AdLifecycle {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** Destroys the banner. */
    public void a() {
        destroy();
    }

    /** Loads a banner: none is served, so the view stays hidden. */
    public void b(t2.f_2 request) {
        setVisibility(GONE);
    }

    /** Pauses the banner. */
    public void c() {
        pause();
    }

    /** Resumes the banner. */
    public void d() {
        resume();
    }

    @Override
    public void destroy() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
