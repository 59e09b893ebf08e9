// Stand-in for the barcode scanner library's camera-opening task.
package v1;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/** Opens a camera by id on the camera thread and hands it to the scanner view on the main thread. */
public class e_2 implements Runnable {
    public final a9.b_2 thread;
    public final int cameraId;
    /** Which task this is; opening the camera is the only one. */
    public final int kind;

    public e_2(a9.b_2 thread, int cameraId, int kind) {
        this.thread = thread;
        this.cameraId = cameraId;
        this.kind = kind;
    }

    @Override
    public void run() {
        Camera camera = null;
        if (cameraId != -1) {
            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                // In use by another app, or no such camera: the view stays without one.
                camera = null;
            }
        }
        final Camera opened = camera;
        new Handler(Looper.getMainLooper()).post(() -> thread.view.setupCamera(opened, cameraId, thread));
    }
}
