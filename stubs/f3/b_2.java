// Stand-in for the ad SDK's interstitial load callback.
package f3;

/** Told how an interstitial load ended: d() on failure, e() with the ad on success. */
public abstract class b_2 {
    public void d(t2.k_2 error) {
    }

    public void e(Object ad) {
    }
}
