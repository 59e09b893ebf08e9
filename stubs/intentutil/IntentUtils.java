// Stand-in for a library's intent helper.
package intentutil;

import android.app.Activity;
import android.content.Intent;

/** Starts intents. */
public final class IntentUtils {
    /** Starts intent from activity. */
    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
