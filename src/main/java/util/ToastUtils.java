/*
 * Three unrelated static helpers. One shows a short toast. One writes a JPEG into the app's
 * private files folder and returns null on failure. One maps a zxing format name to the small
 * integer that the history stores as format_code.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Short toasts, saving a code's image, and the history's format codes.
 */
public final class ToastUtils {

    /**
     * Format names in the order of their history codes: QR_CODE is 0, UPC_EAN_EXTENSION 16.
     */
    private static final String[] FORMATS = {
            "QR_CODE", "EAN_13", "AZTEC", "CODABAR", "CODE_39", "CODE_93", "CODE_128", "DATA_MATRIX",
            "EAN_8", "ITF", "MAXICODE", "PDF_417", "RSS_14", "RSS_EXPANDED", "UPC_A", "UPC_E",
            "UPC_EAN_EXTENSION"
    };

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the bitmap as a JPEG named name in the app's files folder, replacing a file of that
     * name. Returns its absolute path, or null when there is no bitmap or the write fails.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        // FileOutputStream empties an existing file of that name, and try-with-resources closes
        // the stream on every path.
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the least lossy JPEG setting; compress returns false, without
            // throwing, when it cannot encode.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * The history's code of a zxing format name such as "UPC_E" ("UPC E" also works). An unknown
     * name gives 0, the QR code.
     */
    public static int formatCode(String formatName) {
        if (formatName == null) {
            return 0;
        }
        // Locale.US keeps "i" upper-casing to "I" even on a device set to Turkish. E.g. " upc e "
        // becomes "UPC_E" and gives 15.
        String name = formatName.trim().toUpperCase(Locale.US).replace(' ', '_');
        for (int i = 0; i < FORMATS.length; i++) {
            // The array index is the stored code, so reordering FORMATS would change the meaning
            // of rows already saved.
            if (FORMATS[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }
}
