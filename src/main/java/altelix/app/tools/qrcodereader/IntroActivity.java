/*
 * A start screen that loads a full-screen ad through ActivityTaskBinder and offers checkRoot, a
 * check for signs of superuser access. checkRoot first looks for any of thirteen known file paths,
 * and if none exists it tries to start a "su" process. If either test succeeds, it runs
 * ActionRunnable with code 2 on the UI thread. Otherwise it opens MainActivity and closes this
 * screen.
 */
package altelix.app.tools.qrcodereader;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import app.qrcode.ui.ActionRunnable;
import app.qrcode.ui.ActivityTaskBinder;
import app.qrcode.ui.BaseActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class IntroActivity extends BaseActivity {

    public AlertDialog.Builder alertBuilder = null;

    public Class mainClass;
    /**
     * Used only as the starting index of the path loop.
     */
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
    }

    public final void checkRoot() {
        ArrayList list = new ArrayList();

        mainClass = MainActivity.class;

        // Paths of su binaries and root manager apps
        list.add("/sbin/su");
        list.add("/system/su");
        list.add("/system/bin/su");
        list.add("/system/sbin/su");
        list.add("/system/xbin/su");
        list.add("/system/xbin/mu");
        list.add("/system/bin/.ext/.su");
        list.add("/system/usr/su-backup");
        list.add("/data/data/com.noshufou.android.su");
        list.add("/system/app/Superuser.apk");
        list.add("/system/app/su.apk");
        list.add("/system/bin/.ext");
        list.add("/system/xbin/.ext");

        boolean result = false;

        // Stops at the first path that exists; later paths are not checked.
        for(int i = DEFAULT; i < list.size(); i++) {
            File file = new File((String)list.get(i));
            if (file.exists()) {
                result = true;
                break;

            } else {
                continue;
            }
        }

        // No known path found: try to run su directly
        if (result != true) {
            boolean result2 = false;
            try {
                // Success only means the process started; it is then ended. If the binary is
                // missing, exec throws and the result stays false.
                Runtime.getRuntime().exec("su").destroy();
                result2 = true;

            } catch (Error | Exception ee) {
                result2 = false;
            }

            if (result2 == true) {
                result = true;

            } else {
                result = false;
            }

        }

        if(result == true) {
            // runOnUiThread runs the action at once if already on the UI thread, and otherwise
            // posts it there.
            runOnUiThread(new ActionRunnable(2, this));

        } else {
            Intent intent = new Intent(IntroActivity.this, mainClass);
            // CLEAR_TOP drops any activities above an existing MainActivity in the task, and
            // SINGLE_TOP reuses it if it is already on top. finish then removes this screen from
            // the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }


    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();

        // The ad unit id comes from a string resource; the load result goes to ActivityTaskBinder
        // with code 1.
        InterstitialAd.load(IntroActivity.this, getString(R.string.banner_full_ad_unit_id), adRequest, new ActivityTaskBinder(this, 1));
    }

}
