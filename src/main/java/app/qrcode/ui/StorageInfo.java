package app.qrcode.ui;

import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class StorageInfo {
    // Assigned in the static block, so reading it runs the initializer below.
    public static final int INITIAL_VALUE;

    static {
        INITIAL_VALUE = 0;
        // The path and the formatted date are discarded, so the block's only lasting effect is
        // INITIAL_VALUE set to 0.
        Environment.getExternalStorageDirectory().getAbsolutePath();
        long currentTimeMillis = System.currentTimeMillis();
        new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(Long.valueOf(currentTimeMillis));
    }
}
