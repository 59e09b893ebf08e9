// Stand-in for the ad SDK's load error: the "no fill" answer every ad load gets here.
package t2;

/** Why an ad did not load. */
public class k_2 {
    public final int code;
    public final String message;

    public k_2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
