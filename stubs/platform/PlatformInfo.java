// Stand-in for the support library's build version checks.
package platform;

import android.os.Build;

/** Which Android release the device runs. */
public final class PlatformInfo {
    private PlatformInfo() {
    }

    /** True from Android 13 (API 33) on, the release that brought POST_NOTIFICATIONS. */
    public static boolean isRecentSdk() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
