/*
 * Gives the stored search engine index from whatever preferences file the caller passes; this
 * class only reads the value and never writes it.
 */
package settings;

import android.content.SharedPreferences;

/**
 * Reads the search engine chosen in Settings.
 */
public final class SearchEnginePrefs {

    /**
     * The engine's index as SettingsRadioListener stores it under "se": 0 Google (the default), 1
     * Bing, 2 Daum, 3 DuckDuckGo, 4 Ecosia, 5 Naver, 6 Yahoo, 7 Yandex, 8 Amazon.
     */
    public static int getSearchEngine(SharedPreferences prefs) {
        return prefs.getInt("se", 0);
    }
}
