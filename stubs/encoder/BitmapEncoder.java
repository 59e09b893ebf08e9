// Stand-in for the barcode library's bitmap encoder: encodes with zxing and paints the code.
package encoder;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

/** Paints a barcode as a black-on-white bitmap. */
public class BitmapEncoder {
    public BitmapEncoder(int kind) {
    }

    /**
     * Encodes contents in format at (at least) width x height. Input the format rejects is
     * reported as WriterException, whichever way zxing rejects it.
     */
    public Bitmap encode(String contents, BarcodeFormat format, int width, int height,
                         Map<EncodeHintType, ?> hints) throws WriterException {
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(contents, format, width, height, hints);
        } catch (IllegalArgumentException e) {
            throw new WriterException(e);
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
