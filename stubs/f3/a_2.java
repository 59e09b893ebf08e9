// Stand-in for the ad SDK's interstitial ad: serves no ad.
package f3;

import android.app.Activity;
import android.content.Context;

/** A full-screen ad. Loading never finds one, so the callback always hears "no fill". */
public class a_2 {
    /** The error code of an ad request that found no ad. */
    public static final int NO_FILL = 3;

    /** Loads an interstitial: answers the callback's d() at once, as no ad is served. */
    public static void a(Context context, String adUnitId, t2.f_2 request, b_2 callback) {
        callback.d(new t2.k_2(NO_FILL, "No ad to show."));
    }

    /** Sets the full-screen callback. */
    public void b(j.e_2 callback) {
    }

    /** Shows the ad over the activity: there is none to show. */
    public void c(Activity activity) {
    }
}
