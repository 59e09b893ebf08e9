// Stand-in for the support library's activity compat helpers.
package compat;

import android.app.Activity;

/** Permission rationale, handed on to the framework. */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    /** Whether to explain why permission is wanted before asking again. */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        // No API-level check, unlike ActivityCompat, which returns false below API 23.
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
