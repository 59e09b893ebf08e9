// Stand-in for the barcode scanner library's camera thread.
package a9;

import android.os.HandlerThread;

/** The thread the camera is opened on (and whose looper gets its preview frames); started at once. */
public class b_2 extends HandlerThread {
    /** The scanner view that gets the opened camera. */
    public final b9.b_2 view;

    public b_2(b9.b_2 view) {
        super("CameraHandlerThread");
        this.view = view;
        start();
    }
}
