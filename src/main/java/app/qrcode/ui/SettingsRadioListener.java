/*
 * Turns a radio selection on the settings screen into settings state, in one of two ways picked by
 * index. With index 0 the group is the search-engine list: the checked button's position sets the
 * label in searchDescription, is committed to prefs under "se", and the activity's dialog is
 * closed. With any other index the group is the language list: the position is copied to the
 * activity's mode field, and a language code for that position goes into its text field. Both
 * branches depend on the order of the buttons in the layout, not on their ids, so reordering the
 * buttons changes what is stored.
 */
package app.qrcode.ui;

import android.content.SharedPreferences;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import altelix.app.tools.qrcodereader.SettingsActivity;

public final class SettingsRadioListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * 0 selects the search-engine branch; any other value selects the language branch.
     */
    public final int index;
    public final SettingsActivity activity;

    public SettingsRadioListener(SettingsActivity settingsActivity, int index) {
        this.index = index;
        this.activity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int index = this.index;
        SettingsActivity activity = this.activity;
        switch (index) {
            case 0: {
                // The checked id is turned into the button's position among the group's children,
                // and every later step uses that position.
                int childIndex = radioGroup.indexOfChild((RadioButton) radioGroup.findViewById(checkedId));
                // This starting value is used only by position 8, which sets no name of its own.
                // Positions 0 to 7 each overwrite it before it is shown.
                String name = "amazon";
                // Positions 0 to 7 each write a fixed engine name into searchDescription. A
                // position outside 0 to 8 leaves the label as it was.
                if (childIndex == 0) {
                    TextView searchTextView = activity.searchDescription;
                    name = "Google";
                    searchTextView.setText(name);
                } else if (childIndex == 1) {
                    TextView searchTextView = activity.searchDescription;
                    name = "Bing";
                    searchTextView.setText(name);
                } else if (childIndex == 2) {
                    TextView searchTextView = activity.searchDescription;
                    name = "Daum";
                    searchTextView.setText(name);
                } else if (childIndex == 3) {
                    TextView searchTextView = activity.searchDescription;
                    name = "DuckDuckGo";
                    searchTextView.setText(name);
                } else if (childIndex == 4) {
                    TextView searchTextView = activity.searchDescription;
                    name = "Ecosia";
                    searchTextView.setText(name);
                } else if (childIndex == 5) {
                    TextView searchTextView = activity.searchDescription;
                    name = "Naver";
                    searchTextView.setText(name);
                } else if (childIndex == 6) {
                    TextView searchTextView = activity.searchDescription;
                    name = "Yahoo";
                    searchTextView.setText(name);
                } else if (childIndex == 7) {
                    TextView searchTextView = activity.searchDescription;
                    name = "Yandex";
                    searchTextView.setText(name);
                } else if (childIndex == 8) {
                    TextView searchTextView = activity.searchDescription;
                    searchTextView.setText(name);
                }
                // The position is stored whether or not a label branch matched, so an unmatched
                // position is still saved under "se". commit writes synchronously, before the
                // dialog closes, and its boolean result is not read.
                SharedPreferences.Editor sEdit = activity.prefs.edit();
                sEdit.putInt("se", childIndex);
                sEdit.commit();
                // Each selection closes the activity's dialog, so one tap both saves and
                // dismisses. This relies on activity.dialog being set while this listener is
                // active.
                activity.dialog.dismiss();
                return;
            }
            // Nothing is saved to preferences here and no dialog is dismissed. Only mode and text
            // on the activity change, and other code must read them later.
            default: {
                RadioButton toggleButton = (RadioButton) radioGroup.findViewById(checkedId);
                int childIndex = radioGroup.indexOfChild(toggleButton);
                String defaultLanguage = "";
                // Position 0 sets mode to 0 and text to an empty code.
                if (childIndex == 0) {
                    activity.mode = childIndex;
                    activity.text = defaultLanguage;
                } else if (childIndex == 1) {
                } else if (childIndex == 2) {
                    // From position 2 onward each matched branch sets mode to the position and
                    // text to one fixed language code. For example, position 4 gives mode 4 and
                    // text "ja".
                    String language = "en";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 3) {
                    String language = "ko";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 4) {
                    String language = "ja";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 5) {
                    String language = "it";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 6) {
                    String language = "de";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 7) {
                    String language = "fr";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 8) {
                    String language = "zh";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 9) {
                    // Unlike the plain two-letter codes, this one carries a region suffix in the
                    // Android resource-qualifier form.
                    String language = "zh-rTW";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 10) {
                    String language = "vi";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 11) {
                    String language = "th";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 12) {
                    String language = "id";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 13) {
                    String language = "es";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if ((childIndex == 14) || (childIndex == 15)) {
                    String language = "pt";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 16) {
                    String language = "lo";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 17) {
                    String language = "km";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 18) {
                    String language = "so";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 19) {
                    String language = "af";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 20) {
                    String language = "az";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 21) {
                    String language = "ms";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 22) {
                    String language = "jv";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 23) {
                    String language = "bs";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 24) {
                    String language = "ca";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 25) {
                    String language = "cs";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 26) {
                    String language = "da";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 27) {
                    String language = "et";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 28) {
                    String language = "eu";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 29) {
                    String language = "fy";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 30) {
                    String language = "ga";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 31) {
                    String language = "gl";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 32) {
                    String language = "ha";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 33) {
                    String language = "hr";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 34) {
                    String language = "is";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 35) {
                    String language = "sw";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 36) {
                    String language = "ht";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 37) {
                    String language = "lv";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 38) {
                    String language = "lt";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 39) {
                    String language = "hu";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 40) {
                    String language = "mg";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 41) {
                    String language = "mt";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 42) {
                    String language = "nl";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 43) {
                    String language = "nb";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 44) {
                    String language = "uz";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 45) {
                    String language = "pl";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 46) {
                    String language = "ro";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 47) {
                    String language = "sq";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 48) {
                    String language = "sk";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 49) {
                    String language = "sl";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 50) {
                    String language = "fi";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 51) {
                    String language = "sv";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 52) {
                    String language = "tr";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 53) {
                    String language = "el";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 54) {
                    String language = "be";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 55) {
                    String language = "bg";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 56) {
                    String language = "ky";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 57) {
                    String language = "kk";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 58) {
                    String language = "mk";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 59) {
                    String language = "mn";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 60) {
                    String language = "ru";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 61) {
                    String language = "sr";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 62) {
                    String language = "uk";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 63) {
                    String language = "ka";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 64) {
                    String language = "hy";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 65) {
                    String language = "he";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 66) {
                    String language = "ur";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 67) {
                    String language = "ar";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 68) {
                    String language = "ps";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 69) {
                    String language = "fa";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 70) {
                    String language = "am";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 71) {
                    String language = "ne";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 72) {
                    String language = "mr";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 73) {
                    String language = "hi";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 74) {
                    String language = "bn";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 75) {
                    String language = "gu";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 76) {
                    String language = "ta";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 77) {
                    String language = "te";
                    activity.mode = childIndex;
                    activity.text = language;
                } else if (childIndex == 78) {
                    String language = "ml";
                    activity.mode = childIndex;
                    activity.text = language;
                }
                // A position above 78, or a negative one, matches no branch and leaves mode and
                // text unchanged.
                return;
            }
        }
    }
}
