// Stand-in for a library's share host: the activity a share starts from.
package intentutil;

import android.app.Activity;

/** The activity a share is started from. */
public final class ShareHost {
    public final Activity activity;

    public ShareHost(Activity activity) {
        this.activity = activity;
    }
}
