// Stand-in for the material library's Snackbar: only its bar layout class is used here.
package com.google.android.material.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Holds the bar layout that a5.r_2 shows. */
public final class Snackbar {
    private Snackbar() {
    }

    /** The bar's layout: a vertical layout that callers may add their own views to. */
    public static class SnackbarLayout extends LinearLayout {
        public SnackbarLayout(Context context) {
            this(context, null);
        }

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(VERTICAL);
            setBackgroundColor(0xFF323232);
        }
    }
}
