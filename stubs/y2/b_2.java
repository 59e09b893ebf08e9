// Stand-in for the ad SDK's initialization-complete listener.
package y2;

/** Listener passed to MobileAds initialization. */
public interface b_2 {
}
