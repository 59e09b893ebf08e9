/*
 * Walks the app's screens as a device would after a launcher tap. It grants the camera permission,
 * asks the package manager for the launch intent, then repeatedly builds the target activity from
 * that intent and idles the main looper. It prints each screen and takes the next intent the
 * screen started, stopping when a screen starts none.
 */
package altelix.app.tools.qrcodereader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): opens the launcher activity that the manifest names, as Android
 * would, with the camera permission granted, and follows each screen it starts, printing its name.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any screen exists, so a screen that checks the camera permission at
        // creation finds it granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Runs work the screen posted to the main thread, so a start made from a posted task
            // is recorded before it is read below.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen: " + activity.getClass().getSimpleName()
                    + " (" + activity.getTitle() + ")");
            // Returns and removes the next recorded start, or null when the screen started
            // nothing, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
