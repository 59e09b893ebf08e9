/*
 * Runs the app's settings screen. It loads six on/off switches from a private preferences store,
 * and it labels the chosen search engine and app language from integer indexes kept in the same
 * store. The first time the screen opens, it also stores the device language once. Each switch and
 * each clickable row gets a listener object built with this activity and a numeric code, so the
 * behaviour behind a control is chosen only by that code. The fields are public, so code holding
 * the activity can reach its views and preferences. onCreate must run before any listener fires,
 * because it is what assigns prefs and the views.
 */
package altelix.app.tools.qrcodereader;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Locale;

import settings.SearchEnginePrefs;

import app.qrcode.ui.SettingsClickListener;
import app.qrcode.ui.ChipCheckListener;
import app.qrcode.ui.BaseActivity;

public class SettingsActivity extends BaseActivity {

    public static final int defaultValue = 0;
    public Switch vibrationSwitch;
    /**
     * Opened in onCreate under the same store name that WifiActivity uses, so both screens read
     * and write the same keys; it is null before onCreate.
     */
    public SharedPreferences prefs;
    /**
     * Label under the search row, filled in onCreate from the stored search-engine index.
     */
    public TextView searchDescription;
    public Switch beepSwitch;
    public Switch autoFocusSwitch;
    public Switch clipboardSwitch;
    public Switch linkSwitch;
    public Switch bulkSwitch;
    public Dialog dialog = null;
    public int mode = 0;
    public String text = "";

    /**
     * Writes one boolean and returns without waiting: apply() updates the in-memory store at once
     * and writes to disk in the background, so a read made right after already sees the new value.
     * It is static and takes the store as an argument, so it needs no activity instance.
     */
    public static void saveBoolean(final SharedPreferences prefs, final String key, final boolean flag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, flag);
        editor.apply();
    }

    /**
     * Buzzes for 10 milliseconds. Any exception is swallowed, such as one from a missing vibrate
     * permission or a null service, so the feedback cannot interrupt the caller.
     */
    public final void vibrate() {
        try {
            ((Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(10L);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onBackPressed() {
        // Closes the screen directly instead of calling super, so the default back handling does
        // not run.
        finish();
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        prefs = getSharedPreferences("d_qr2021", Context.MODE_PRIVATE);

        // All six switch lookups must succeed before the setChecked calls and listener hookups
        // below, which use every one of them.
        beepSwitch = findViewById(R.id.switch_beep);
        vibrationSwitch = findViewById(R.id.switch_vibration);
        clipboardSwitch = findViewById(R.id.switch_clipboard);
        autoFocusSwitch = findViewById(R.id.switch_auto_focus);
        linkSwitch = findViewById(R.id.switch_link);
        bulkSwitch = findViewById(R.id.switch_bulk);
        searchDescription = findViewById(R.id.seDescTxt);

        // Each switch shows its own key. When a key has never been written, the default here
        // applies: vibration and link start on, and the other four start off.
        beepSwitch.setChecked(prefs.getBoolean("b", false));
        vibrationSwitch.setChecked(prefs.getBoolean("v", true));
        clipboardSwitch.setChecked(prefs.getBoolean("c", false));
        autoFocusSwitch.setChecked(prefs.getBoolean("f", false));
        linkSwitch.setChecked(prefs.getBoolean("l", true));
        bulkSwitch.setChecked(prefs.getBoolean("s", false));
        // The language of the current configuration locale is what gets stored below when nothing
        // is stored yet.
        Configuration config = getResources().getConfiguration();
        Locale currentLocale = config.locale;
        currentLocale.getDisplayCountry();
        currentLocale.getCountry();
        currentLocale.getLanguage();

        // Remember the device language the first time settings are opened
        String bLang = prefs.getString("bl", "");
        // Saves a language only when none has been stored. commit() writes synchronously, unlike
        // apply() in saveBoolean, so the value is on disk before onCreate goes on.
        if (bLang == null || bLang.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("bl", currentLocale.getLanguage());
            editor.commit();
        }

        TextView appDesText;

        // The stored index picks the label; for example, 3 shows "DuckDuckGo". An index outside 0
        // to 7 matches no branch and leaves whatever text the layout set.
        int searchEngine = SearchEnginePrefs.getSearchEngine(prefs);
        if (searchEngine == 0) {
            searchDescription.setText("Google");
        } else if (searchEngine == 1) {
            searchDescription.setText("Bing");
        } else if (searchEngine == 2) {
            searchDescription.setText("Daum");
        } else if (searchEngine == 3) {
            searchDescription.setText("DuckDuckGo");
        } else if (searchEngine == 4) {
            searchDescription.setText("Ecosia");
        } else if (searchEngine == 5) {
            searchDescription.setText("Naver");
        } else if (searchEngine == 6) {
            searchDescription.setText("Yahoo");
        } else if (searchEngine == 7) {
            searchDescription.setText("Yandex");
        }

        // The app-language index is read with default 0, which shows a translated string resource
        // instead of a fixed name. Values 2 to 78 each map to one language name written in that
        // language; for example, 60 shows "Русский". The value 1, and anything outside 0 to 78,
        // matches no branch and leaves the label unchanged.
        int n_u4 = prefs.getInt("rl", 0);
        // Label under the language row.
        appDesText = findViewById(R.id.lngDescTxt);
        if (n_u4 == 0) {
            appDesText.setText(getResources().getString(R.string.cont_46));
        } else if (n_u4 == 2) {
            appDesText.setText("English(US)");
        } else if (n_u4 == 3) {
            appDesText.setText("한국어");
        } else if (n_u4 == 4) {
            appDesText.setText("日本語");
        } else if (n_u4 == 5) {
            appDesText.setText("Italiano");
        } else if (n_u4 == 6) {
            appDesText.setText("Deutsch");
        } else if (n_u4 == 7) {
            appDesText.setText("Français");
        } else if (n_u4 == 8) {
            appDesText.setText("中文 (简体)");
        } else if (n_u4 == 9) {
            appDesText.setText("中文 (繁體)");
        } else if (n_u4 == 10) {
            appDesText.setText("Tiếng Việt");
        } else if (n_u4 == 11) {
            appDesText.setText("ภาษาไทย");
        } else if (n_u4 == 12) {
            appDesText.setText("Bahasa Indonesia");
        } else if (n_u4 == 13) {
            appDesText.setText("Español");
        } else if (n_u4 == 14) {
            appDesText.setText("Português (Brasil)");
        } else if (n_u4 == 15) {
            appDesText.setText("Português (Portugal)");
        } else if (n_u4 == 16) {
            appDesText.setText("ພາສາລາວ");
        } else if (n_u4 == 17) {
            appDesText.setText("ភាសាខ្មែរ");
        } else if (n_u4 == 18) {
            appDesText.setText("Af-Soomaali");
        } else if (n_u4 == 19) {
            appDesText.setText("Afrikaans");
        } else if (n_u4 == 20) {
            appDesText.setText("Azərbaycan dili");
        } else if (n_u4 == 21) {
            appDesText.setText("Bahasa Melayu");
        } else if (n_u4 == 22) {
            appDesText.setText("Basa Jawa");
        } else if (n_u4 == 23) {
            appDesText.setText("Bosanski");
        } else if (n_u4 == 24) {
            appDesText.setText("Català");
        } else if (n_u4 == 25) {
            appDesText.setText("Čeština");
        } else if (n_u4 == 26) {
            appDesText.setText("Dansk");
        } else if (n_u4 == 27) {
            appDesText.setText("Eesti");
        } else if (n_u4 == 28) {
            appDesText.setText("Euskara");
        } else if (n_u4 == 29) {
            appDesText.setText("Frysk");
        } else if (n_u4 == 30) {
            appDesText.setText("Gaeilge");
        } else if (n_u4 == 31) {
            appDesText.setText("Galego");
        } else if (n_u4 == 32) {
            appDesText.setText("Hausa");
        } else if (n_u4 == 33) {
            appDesText.setText("Hrvatski");
        } else if (n_u4 == 34) {
            appDesText.setText("Íslenska");
        } else if (n_u4 == 35) {
            appDesText.setText("Kiswahili");
        } else if (n_u4 == 36) {
            appDesText.setText("Kreyòl Ayisyen");
        } else if (n_u4 == 37) {
            appDesText.setText("Latviešu");
        } else if (n_u4 == 38) {
            appDesText.setText("Lietuvių");
        } else if (n_u4 == 39) {
            appDesText.setText("Magyar");
        } else if (n_u4 == 40) {
            appDesText.setText("Malagasy");
        } else if (n_u4 == 41) {
            appDesText.setText("Malti");
        } else if (n_u4 == 42) {
            appDesText.setText("Nederlands");
        } else if (n_u4 == 43) {
            appDesText.setText("Norsk (bokmål)");
        } else if (n_u4 == 44) {
            appDesText.setText("O'zbek");
        } else if (n_u4 == 45) {
            appDesText.setText("Polski");
        } else if (n_u4 == 46) {
            appDesText.setText("Română");
        } else if (n_u4 == 47) {
            appDesText.setText("Shqip");
        } else if (n_u4 == 48) {
            appDesText.setText("Slovenčina");
        } else if (n_u4 == 49) {
            appDesText.setText("Slovenščina");
        } else if (n_u4 == 50) {
            appDesText.setText("Suomi");
        } else if (n_u4 == 51) {
            appDesText.setText("Svenska");
        } else if (n_u4 == 52) {
            appDesText.setText("Türkçe");
        } else if (n_u4 == 53) {
            appDesText.setText("Ελληνικά");
        } else if (n_u4 == 54) {
            appDesText.setText("Беларуская");
        } else if (n_u4 == 55) {
            appDesText.setText("Български");
        } else if (n_u4 == 56) {
            appDesText.setText("кыргызча");
        } else if (n_u4 == 57) {
            appDesText.setText("Қазақша");
        } else if (n_u4 == 58) {
            appDesText.setText("Македонски");
        } else if (n_u4 == 59) {
            appDesText.setText("Монгол");
        } else if (n_u4 == 60) {
            appDesText.setText("Русский");
        } else if (n_u4 == 61) {
            appDesText.setText("Српски");
        } else if (n_u4 == 62) {
            appDesText.setText("Українська");
        } else if (n_u4 == 63) {
            appDesText.setText("ქართული");
        } else if (n_u4 == 64) {
            appDesText.setText("Հայերեն");
        } else if (n_u4 == 65) {
            // Names 65 to 69 are wrapped in U+200F right-to-left marks, so the right-to-left text
            // sits correctly next to neutral characters in the label.
            appDesText.setText("\u200fעברית\u200f");
        } else if (n_u4 == 66) {
            appDesText.setText("\u200fاردو\u200f");
        } else if (n_u4 == 67) {
            appDesText.setText("\u200fالعربية\u200f");
        } else if (n_u4 == 68) {
            appDesText.setText("\u200fپښتو\u200f");
        } else if (n_u4 == 69) {
            appDesText.setText("\u200fفارسی\u200f");
        } else if (n_u4 == 70) {
            appDesText.setText("አማርኛ");
        } else if (n_u4 == 71) {
            appDesText.setText("नेपाली");
        } else if (n_u4 == 72) {
            appDesText.setText("मराठी");
        } else if (n_u4 == 73) {
            appDesText.setText("हिन्दी");
        } else if (n_u4 == 74) {
            appDesText.setText("বাংলা");
        } else if (n_u4 == 75) {
            appDesText.setText("ગુજરાતી");
        } else if (n_u4 == 76) {
            appDesText.setText("தமிழ்");
        } else if (n_u4 == 77) {
            appDesText.setText("తెలుగు");
        } else if (n_u4 == 78) {
            appDesText.setText("മലയാളം");
        }

        // Switches get codes 0 to 5, in the order beep, vibration, clipboard, auto focus, link,
        // bulk. The code is the only thing that tells these listeners apart, so changing a number
        // changes which setting a switch acts on.
        beepSwitch.setOnCheckedChangeListener(new ChipCheckListener(this, 0));
        vibrationSwitch.setOnCheckedChangeListener(new ChipCheckListener(this, 1));
        clipboardSwitch.setOnCheckedChangeListener(new ChipCheckListener(this, 2));
        autoFocusSwitch.setOnCheckedChangeListener(new ChipCheckListener(this, 3));
        linkSwitch.setOnCheckedChangeListener(new ChipCheckListener(this, 4));
        bulkSwitch.setOnCheckedChangeListener(new ChipCheckListener(this, 5));

        // The rows share one listener class and are told apart only by the code passed in: close
        // is 8, search 9 and feedback 10, and the rows from review to privacy take 0 to 5.
        findViewById(R.id.close_text).setOnClickListener(new SettingsClickListener(this, 8));
        ((LinearLayout) findViewById(R.id.searcjLayout)).setOnClickListener(new SettingsClickListener(this, 9));
        ((LinearLayout) findViewById(R.id.feedbackLayout)).setOnClickListener(new SettingsClickListener(this, 10));
        ((LinearLayout) findViewById(R.id.reviewLayout)).setOnClickListener(new SettingsClickListener(this, 0));
        ((LinearLayout) findViewById(R.id.moreLayout)).setOnClickListener(new SettingsClickListener(this, 1));
        ((LinearLayout) findViewById(R.id.recommendLayout)).setOnClickListener(new SettingsClickListener(this, 2));
        ((LinearLayout) findViewById(R.id.languageLayout)).setOnClickListener(new SettingsClickListener(this, 3));
        ((LinearLayout) findViewById(R.id.osLayout)).setOnClickListener(new SettingsClickListener(this, 4));
        ((LinearLayout) findViewById(R.id.privacyLayout)).setOnClickListener(new SettingsClickListener(this, 5));
    }

}
