/*
 * Application subclass whose lifecycle overrides only call the Application implementations and add
 * no behaviour of their own.
 */
package altelix.app.tools.qrcodereader;

import android.app.Application;

public class QRCodeReaderApplication extends Application {

	@Override
	public final void onCreate() {
		super.onCreate();
	}

	@Override
	public final void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public final void onTerminate() {
		super.onTerminate();
	}

	@Override
	public final void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}
}
