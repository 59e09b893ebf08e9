/*
 * Initialization-complete listener whose constructor takes an int and discards it.
 */
package app.qrcode.ui;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** OnInitializationCompleteListener 무동작. */
public final class NoopCallback implements OnInitializationCompleteListener {
    public NoopCallback(int _n) { }
}
