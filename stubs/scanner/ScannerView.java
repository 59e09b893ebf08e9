// Stand-in for the barcode scanner library's scanner view: a camera preview that reads codes
// with zxing.
package scanner;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.zxing.Result;

import java.util.List;

import camera.AutoFocusRunner;

/** Shows the camera preview and tells resultListener of the first code it reads after each start. */
public class ScannerView extends FrameLayout {
    /** The camera thread; made by the screen, quit by stopCamera(). */
    public CameraHandlerThread cameraHandlerThread;
    public ResultHandler resultListener;
    /** The preview of the open camera, or null. */
    public AutoFocusRunner runner;

    private float aspectTolerance = 0.1f;
    private boolean autoFocus = true;
    private boolean flash;

    public ScannerView(Context context) {
        super(context);
    }

    /** How far a preview size's aspect ratio may be from the view's when one is chosen. */
    public void setAspectTolerance(float tolerance) {
        aspectTolerance = tolerance;
    }

    public void setAutoFocus(boolean state) {
        autoFocus = state;
        if (runner != null) runner.setFocusing(state);
    }

    /** Turns the torch on or off, when the open camera has one. */
    public void setFlash(boolean state) {
        flash = state;
        if (runner == null) return;
        try {
            Camera.Parameters parameters = runner.holder.camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            String mode = state ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                runner.holder.camera.setParameters(parameters);
            }
        } catch (RuntimeException ignored) {
        }
    }

    public void setResultHandler(ResultHandler handler) {
        resultListener = handler;
    }

    /** Called on the main thread with the camera opened on thread (null when none could be). */
    public void setupCamera(Camera camera, int cameraId, CameraHandlerThread thread) {
        if (camera == null) {
            // Opened again while set up (scan again) and the device kept it ours: read from it again.
            if (thread == cameraHandlerThread && runner != null) runner.start();
            return;
        }
        if (thread != cameraHandlerThread) {
            // Stopped while the camera was opening.
            camera.release();
            return;
        }
        if (runner != null) {
            // Opened again while set up (scan again): as on a device, the newest open wins.
            runner.stop();
            runner.holder.camera.release();
            removeView(runner);
            runner = null;
        }
        runner = new AutoFocusRunner(getContext(), new AutoFocusRunner.CameraHolder(camera, cameraId), this);
        runner.focusing = autoFocus;
        choosePreviewSize(camera);
        setDisplayOrientation(camera, cameraId);
        // Only the preview is added; the library also lays a viewfinder frame over it.
        addView(runner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFlash(flash);
        runner.start();
    }

    /** A preview frame was read: hands a code to the listener, or asks for the next frame. */
    public void onFrameDecoded(AutoFocusRunner from, Result result) {
        if (from != runner || !from.started) return;
        ResultHandler listener = resultListener;
        if (result == null || listener == null) {
            from.requestFrame();
            return;
        }
        resultListener = null;
        listener.handleResult(result);
    }

    /** Stops the preview, releases the camera and quits the camera thread. */
    public void stopCamera() {
        if (runner != null) {
            runner.stop();
            runner.holder.camera.release();
            removeView(runner);
            runner = null;
        }
        if (cameraHandlerThread != null) {
            cameraHandlerThread.quit();
            cameraHandlerThread = null;
        }
    }

    private void choosePreviewSize(Camera camera) {
        int width = Math.max(getWidth(), getHeight());
        int height = Math.min(getWidth(), getHeight());
        if (height == 0) return;
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size best = null;
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                double off = Math.abs((double) size.width / size.height - (double) width / height);
                if (off <= aspectTolerance && (best == null
                        || Math.abs(size.height - height) < Math.abs(best.height - height))) {
                    best = size;
                }
            }
            // When no size is within tolerance the camera's default stays, where the library falls
            // back to the size closest in height whatever its ratio.
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException ignored) {
        }
    }

    private void setDisplayOrientation(Camera camera, int cameraId) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getRotation();
            int degrees = rotation == Surface.ROTATION_90 ? 90
                    : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
            int result = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - (info.orientation + degrees) % 360) % 360
                    : (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(result);
        } catch (RuntimeException ignored) {
        }
    }
}
