// Stand-in for the material library's snackbar: a bar with a message at the bottom of the screen.
package com.google.android.material.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A message bar shown in a parent of the given view until dismissed or its time is up. */
public class Snackbar {
    /** Shows until dismissed. */
    public static final int LENGTH_INDEFINITE = -2;
    /** Shows 1.5 seconds. */
    public static final int LENGTH_SHORT = -1;
    /** Shows 2.75 seconds. */
    public static final int LENGTH_LONG = 0;

    /** The bar's layout: a vertical layout that callers may add their own views to. */
    public static class SnackbarLayout extends LinearLayout {
        public SnackbarLayout(Context context) {
            this(context, null);
        }

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            // A vertical LinearLayout, so added views stack below the message, where the library's
            // SnackbarLayout is a FrameLayout.
            setOrientation(VERTICAL);
            setBackgroundColor(0xFF323232);
        }
    }

    private final SnackbarLayout view;
    private final ViewGroup parent;
    private final int duration;
    private final Runnable timeout = this::dismiss;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new SnackbarLayout(parent.getContext());
        TextView message = new TextView(parent.getContext());
        message.setText(text);
        message.setTextColor(0xFFFFFFFF);
        message.setPadding(32, 24, 32, 24);
        view.addView(message);
    }

    /** A bar with text for view's screen, for duration (LENGTH_* or milliseconds). */
    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup found = null;
        View current = view;
        while (current != null) {
            // Skips the library's first choice, a CoordinatorLayout, and may settle on any
            // ViewGroup, where the library takes only a FrameLayout.
            if (current instanceof FrameLayout) {
                found = (ViewGroup) current;
                if (current.getId() == android.R.id.content) break;
            } else if (found == null && current instanceof ViewGroup) {
                found = (ViewGroup) current;
            }
            ViewParent next = current.getParent();
            current = next instanceof View ? (View) next : null;
        }
        if (found == null) throw new IllegalArgumentException("No parent to show the bar in");
        return new Snackbar(found, text, duration);
    }

    /** The bar's layout. */
    public View getView() {
        return view;
    }

    /** Shows the bar at the bottom of its parent. */
    public void show() {
        // Added at once with no animation and no queue, so two bars can show together, where the
        // library shows one at a time.
        if (view.getParent() == null) {
            if (parent instanceof FrameLayout) {
                parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            } else {
                parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        if (duration != LENGTH_INDEFINITE) {
            view.removeCallbacks(timeout);
            view.postDelayed(timeout, duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
        }
    }

    /** Dismisses the bar. */
    public void dismiss() {
        view.removeCallbacks(timeout);
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }
}
