// Stand-in for the material library's snackbar: a bar with a message at the bottom of the screen.
package a5;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

/** A message bar shown in a parent of the given view until dismissed or its time is up. */
public class r_2 {
    /** Shows until dismissed. */
    public static final int LENGTH_INDEFINITE = -2;
    /** Shows 1.5 seconds. */
    public static final int LENGTH_SHORT = -1;
    /** Shows 2.75 seconds. */
    public static final int LENGTH_LONG = 0;

    /** The bar's layout. */
    public final Snackbar.SnackbarLayout c;
    private final ViewGroup parent;
    private final int duration;
    private final Runnable timeout = () -> a(0);

    private r_2(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        c = new Snackbar.SnackbarLayout(parent.getContext());
        TextView message = new TextView(parent.getContext());
        message.setText(text);
        message.setTextColor(0xFFFFFFFF);
        message.setPadding(32, 24, 32, 24);
        c.addView(message);
    }

    /** A bar with text for view's screen, for duration (LENGTH_* or milliseconds). */
    public static r_2 f(View view, CharSequence text, int duration) {
        ViewGroup found = null;
        View current = view;
        while (current != null) {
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
        return new r_2(found, text, duration);
    }

    /** Shows the bar at the bottom of its parent. */
    public void g() {
        if (c.getParent() == null) {
            if (parent instanceof FrameLayout) {
                parent.addView(c, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            } else {
                parent.addView(c, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        if (duration != LENGTH_INDEFINITE) {
            c.removeCallbacks(timeout);
            c.postDelayed(timeout, duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
        }
    }

    /** Dismisses the bar; event says why (kept for the callers, not used). */
    public void a(int event) {
        c.removeCallbacks(timeout);
        if (c.getParent() != null) ((ViewGroup) c.getParent()).removeView(c);
    }
}
