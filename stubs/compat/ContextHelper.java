// Stand-in for the support library's context compat helpers.
package compat;

import android.content.Context;

/** Permission checks, handed on to the framework. */
public final class ContextHelper {
    private ContextHelper() {
    }

    /** PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1) for permission in this process. */
    public static int checkPermission(Context context, String permission) {
        // Needs API 23, unlike ContextCompat, which also works below it.
        return context.checkSelfPermission(permission);
    }
}
