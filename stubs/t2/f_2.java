// Stand-in for the ad SDK's ad request: built from a t2.e_2, carries nothing.
package t2;

/** An ad request, made from its builder. */
public class f_2 {
    public f_2(e_2 builder) {
    }
}
