// Stand-in for the barcode scanner library's camera thread.
package scanner;

import android.os.HandlerThread;

/** The thread the camera is opened on (and whose looper gets its preview frames); started at once. */
public class CameraHandlerThread extends HandlerThread {
    /** The scanner view that gets the opened camera. */
    public final ScannerView view;

    public CameraHandlerThread(ScannerView view) {
        super("CameraHandlerThread");
        this.view = view;
        start();
    }
}
