// Stand-in for the support library's share intent builder.
package share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Builds an ACTION_SEND intent from the calling activity, with a stream attached. */
public class ShareIntentBuilder {
    /** The intent being built; callers set its type and extras directly. */
    public final Intent intent;
    private Uri stream;

    public ShareIntentBuilder(Activity activity, int kind) {
        // Ignores activity, so no calling-package or calling-activity extras are added, unlike
        // ShareCompat's builder.
        intent = new Intent(Intent.ACTION_SEND);
    }

    /** Sets the content Uri to share. */
    public ShareIntentBuilder setStream(Uri uri) {
        stream = uri;
        return this;
    }

    /** The finished intent, with EXTRA_STREAM set when a stream was given. */
    public Intent createIntent() {
        if (stream != null) {
            intent.putExtra(Intent.EXTRA_STREAM, stream);
        } else {
            intent.removeExtra(Intent.EXTRA_STREAM);
        }
        return intent;
    }
}
