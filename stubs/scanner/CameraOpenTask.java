// Stand-in for the barcode scanner library's camera-opening task.
package scanner;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/** Opens a camera by id on the camera thread and hands it to the scanner view on the main thread. */
public class CameraOpenTask implements Runnable {
    public final CameraHandlerThread thread;
    public final int cameraId;
    /** Which task this is; opening the camera is the only one. */
    public final int kind;

    public CameraOpenTask(CameraHandlerThread thread, int cameraId, int kind) {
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
