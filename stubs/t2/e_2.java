// Stand-in for the ad SDK's ad request builder: holds nothing, since no ad is ever served.
package t2;

/** Builder of an ad request. */
public class e_2 {
    public e_2() {
    }
}
