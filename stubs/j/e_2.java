// Stand-in for the ad SDK's full-screen content callback.
package j;

/** Told when a full-screen ad is dismissed (e), fails to show (f) or is shown (g). */
public abstract class e_2 {
    public void e() {
    }

    public void f() {
    }

    public void g() {
    }
}
