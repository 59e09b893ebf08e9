// Stand-in for the barcode scanner library's camera preview: shows the preview, keeps the
// camera focusing, and decodes preview frames with zxing.
package camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/** The camera preview of a scanner view. Each start() asks for one frame; frames without a code ask for the next. */
public class AutoFocusRunner extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /** An opened camera and its id. */
    public static final class CameraHolder {
        public final Camera camera;
        public final int cameraId;

        public CameraHolder(Camera camera, int cameraId) {
            this.camera = camera;
            this.cameraId = cameraId;
        }
    }

    public final CameraHolder holder;
    /** Auto focus wanted. */
    public boolean focusing = true;
    /** The camera preview runs. */
    public boolean previewing;
    /** start() was called and stop() was not. */
    public boolean started;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable focusRunnable = new app.qrcode.ui.ActionRunnable(5, this);
    /** When a focus ends, focus again a second later. */
    public final Camera.AutoFocusCallback autoFocusCallback = (success, cam) -> scheduleFocus();

    private final scanner.ScannerView scanner;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean surfaceReady;

    public AutoFocusRunner(Context context, CameraHolder holder, scanner.ScannerView scanner) {
        super(context);
        this.holder = holder;
        this.scanner = scanner;
        getHolder().addCallback(this);
    }

    /** Starts the preview and asks for one preview frame. */
    public void start() {
        started = true;
        try {
            if (surfaceReady) holder.camera.setPreviewDisplay(getHolder());
            holder.camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            previewing = false;
            return;
        }
        requestFrame();
        if (focusing) scheduleFocus();
    }

    /** Stops the preview and the frame requests. */
    public void stop() {
        started = false;
        previewing = false;
        handler.removeCallbacks(focusRunnable);
        try {
            holder.camera.setOneShotPreviewCallback(null);
            holder.camera.cancelAutoFocus();
            holder.camera.stopPreview();
        } catch (RuntimeException ignored) {
        }
    }

    /** Asks the camera for the next preview frame. */
    public void requestFrame() {
        if (previewing) holder.camera.setOneShotPreviewCallback(this);
    }

    public void setFocusing(boolean focusing) {
        this.focusing = focusing;
        handler.removeCallbacks(focusRunnable);
        if (focusing) {
            scheduleFocus();
        } else {
            try {
                holder.camera.cancelAutoFocus();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private void scheduleFocus() {
        handler.removeCallbacks(focusRunnable);
        if (started && previewing && focusing) handler.postDelayed(focusRunnable, 1000);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Result result = null;
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            result = decode(data, size.width, size.height);
        } catch (RuntimeException ignored) {
        }
        final Result found = result;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            scanner.onFrameDecoded(this, found);
        } else {
            handler.post(() -> scanner.onFrameDecoded(this, found));
        }
    }

    /** Decodes the luminance (Y) plane of an NV21 frame. */
    private Result decode(byte[] data, int width, int height) {
        if (data == null || data.length < width * height) return null;
        return decodeLuminance(data, width, height);
    }

    private Result decodeLuminance(byte[] luminance, int width, int height) {
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        surfaceReady = true;
        if (started) {
            handler.removeCallbacks(focusRunnable);
            try {
                holder.camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        surfaceReady = false;
    }
}
