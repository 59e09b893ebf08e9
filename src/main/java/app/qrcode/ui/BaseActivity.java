/*
 * Every screen extending this class gets its resources in the language stored under "lc".
 * attachBaseContext runs before onCreate, so the context with the changed locale is in place
 * before any layout or string loads. A change to "lc" reaches only screens created afterwards, so
 * existing screens must be started again to show it.
 */
package app.qrcode.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Base of every screen. It applies the language chosen in Settings: OkClickListener kind 5 stores
 * its code under "lc" in the "d_qr2021" preferences. An empty or absent code keeps the device
 * language.
 */
public class BaseActivity extends Activity {

    @Override
    protected void attachBaseContext(Context base) {
        String code = base.getSharedPreferences("d_qr2021", Context.MODE_PRIVATE).getString("lc", "");
        if (code == null || code.length() == 0) {
            super.attachBaseContext(base);
            return;
        }
        // Copies the configuration so only the new context gets the locale and base's own
        // resources keep theirs.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(toLocale(code));
        super.attachBaseContext(base.createConfigurationContext(config));
    }

    /**
     * Codes are plain language codes ("ko") or, for a region, the resource-qualifier form
     * ("zh-rTW").
     */
    private static Locale toLocale(String code) {
        // E.g. "zh-rTW" has "-r" at index 2 and gives Locale("zh", "TW"); "ko" has none and gives
        // Locale("ko").
        int region = code.indexOf("-r");
        if (region > 0) {
            return new Locale(code.substring(0, region), code.substring(region + 2));
        }
        return new Locale(code);
    }
}
