/*
 * Tests the settings screen and how the main screen uses what it stores in the "d_qr2021"
 * preferences. Those are the switch keys and their defaults, the search engine index "se", and the
 * language index "rl" with its code "lc". The tests also cover the menu rows' intents and the rate
 * fallback. The helpers build activities through full setup and idle the main looper, so work
 * posted by clicks and dialogs has run, and openDialog returns the dialog a row tap showed. The
 * tests rely on the radio button positions in the engine and language dialogs being the stored
 * indices.
 */
package altelix.app.tools.qrcodereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, and the rules it rests on (keys, defaults, engine and language order). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        // The same file and mode the main screen reads, so writes here are seen there.
        return app.getSharedPreferences("d_qr2021", Context.MODE_PRIVATE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Taps a row of the settings screen and returns the dialog it shows. */
    private static Dialog openDialog(SettingsActivity s, int rowId) {
        s.findViewById(rowId).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // Checking that it is showing keeps a dialog left from an earlier tap from passing as the
        // new one.
        assertTrue(d.isShowing());
        return d;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void switchesAreStoredAndTheScannerReadsThemOnReturn() {
        MainActivity main = main();
        main.settingButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Settings is started for a result with request code 1004, so the main screen hears when
        // it closes.
        assertEquals(1004, request.requestCode);
        assertEquals(SettingsActivity.class.getName(), request.intent.getComponent().getClassName());

        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, request.intent).setup().get();
        int[] ids = {R.id.switch_beep, R.id.switch_vibration, R.id.switch_clipboard,
                R.id.switch_auto_focus, R.id.switch_link, R.id.switch_bulk};
        // ids, keys and defaults are parallel arrays: position i is one switch, its key and its
        // default. Only vibration and link opening start on.
        String[] keys = {"b", "v", "c", "f", "l", "s"};
        boolean[] defaults = {false, true, false, false, true, false};
        for (int i = 0; i < ids.length; i++) {
            Switch sw = s.findViewById(ids[i]);
            assertEquals(keys[i], defaults[i], sw.isChecked());
            sw.performClick();
            // Each click stores the new value at once, before the screen closes.
            assertEquals(keys[i], !defaults[i], prefs().getBoolean(keys[i], defaults[i]));
        }
        s.findViewById(R.id.close_text).performClick();
        assertTrue(s.isFinishing());

        // Even a cancelled result makes the main screen read the preferences again, so every
        // flipped switch is seen.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.beepEnabled);
        assertFalse(main.vibrateEnabled);
        assertTrue(main.autoCopy);
        assertFalse(main.autoOpenLink);
        assertTrue(main.continuousScan);

        // A new settings screen shows the stored values, not the defaults.
        SettingsActivity again = settings();
        for (int i = 0; i < ids.length; i++) {
            assertEquals(keys[i], !defaults[i], ((Switch) again.findViewById(ids[i])).isChecked());
        }
    }

    @Test
    public void searchEngineChoiceIsStoredShownAndUsedByTheMainSearch() {
        SettingsActivity s = settings();
        assertEquals("Google", text(s, R.id.seDescTxt));
        Dialog d = openDialog(s, R.id.searcjLayout);
        RadioGroup group = d.findViewById(R.id.radioGroup);
        // With nothing stored the first engine, Google, is checked.
        assertEquals(group.getChildAt(0).getId(), group.getCheckedRadioButtonId());
        // Tapping a radio stores its position, updates the label and closes the dialog; there is
        // no confirm step.
        group.getChildAt(3).performClick();
        assertEquals("DuckDuckGo", text(s, R.id.seDescTxt));
        assertEquals(3, prefs().getInt("se", -1));
        assertFalse(d.isShowing());
        assertEquals("DuckDuckGo", text(settings(), R.id.seDescTxt));

        MainActivity main = main();
        main.handleResult(new Result("milk", null, null, BarcodeFormat.QR_CODE));
        main.searchText.performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        // The engine stored in settings is the one the main screen's search button opens.
        assertEquals("https://duckduckgo.com/?ia=com.example.scanner&q=milk", search.getDataString());
    }

    @Test
    public void newLanguageShowsNoticeStoresItAndRestartsTheAppInIt() {
        SettingsActivity s = settings();
        // With no language stored the label shows cont_46 and the first row is checked.
        assertEquals(s.getString(R.string.cont_46), text(s, R.id.lngDescTxt));
        Dialog d = openDialog(s, R.id.languageLayout);
        RadioGroup group = d.findViewById(R.id.radioGroup);
        assertEquals(group.getChildAt(0).getId(), group.getCheckedRadioButtonId());
        group.getChildAt(9).performClick(); // 中文 (繁體)
        // Unlike the engine dialog, a language choice needs confirm, and confirming a new one
        // shows the cont_40 notice first.
        d.findViewById(R.id.bun_confirm).performClick();
        idle();
        assertFalse(d.isShowing());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals(s.getString(R.string.cont_40), shadowOf(notice).getMessage().toString());

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Position 9 is stored only after the notice is accepted.
        assertEquals(9, prefs().getInt("rl", 0));
        assertTrue(s.isFinishing());
        Intent restart = shadowOf(s).getNextStartedActivity();
        assertEquals(PermisonActivity.class.getName(), restart.getComponent().getClassName());
        // Only the NEW_TASK and CLEAR_TASK bits are compared. The restart replaces the old task
        // and begins again at PermisonActivity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        Activity first = Robolectric.buildActivity(PermisonActivity.class, restart).setup().get();
        // The restarted first screen already runs in zh-TW, read from the stored choice.
        Locale applied = first.getResources().getConfiguration().getLocales().get(0);
        assertEquals("zh", applied.getLanguage());
        assertEquals("TW", applied.getCountry());
        SettingsActivity after = settings();
        assertEquals("中文 (繁體)", text(after, R.id.lngDescTxt));
        assertEquals("zh", after.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void languageDialogKeepsTheLanguageOnCancelOrSameChoice() {
        // "lc" holds the code in the "-r" region form, as Android resource qualifiers write it.
        prefs().edit().putInt("rl", 9).putString("lc", "zh-rTW").commit();
        SettingsActivity s = settings();
        Dialog d = openDialog(s, R.id.languageLayout);
        RadioGroup group = d.findViewById(R.id.radioGroup);
        // The stored position decides which row is checked when the dialog opens.
        assertEquals(group.getChildAt(9).getId(), group.getCheckedRadioButtonId());
        group.getChildAt(5).performClick();
        // Cancel throws away the tapped row.
        d.findViewById(R.id.btn_cancel).performClick();
        assertFalse(d.isShowing());

        Dialog again = openDialog(s, R.id.languageLayout);
        // Confirming the row that is already stored shows no notice, starts nothing and changes no
        // preference.
        again.findViewById(R.id.bun_confirm).performClick();
        idle();
        assertFalse(again.isShowing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(9, prefs().getInt("rl", 0));
        assertEquals("zh-rTW", prefs().getString("lc", ""));
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void menuRowsStartTheirScreensAndIntents() {
        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivity";
        // Registers a mail app as a handler of plain-text ACTION_SEND, so the feedback row has an
        // app to target.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), gmail);
        SettingsActivity s = settings();
        ShadowActivity shadow = shadowOf(s);

        s.findViewById(R.id.reviewLayout).performClick();
        assertEquals("market://details?id=" + s.getPackageName(), shadow.getNextStartedActivity().getDataString());
        s.findViewById(R.id.moreLayout).performClick();
        // Each getNextStartedActivity call removes the intent it returns, so every check reads the
        // start made by the click just before.
        assertTrue(shadow.getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/developer"));
        s.findViewById(R.id.recommendLayout).performClick();
        // Recommend and feedback start choosers; the real intent is inside EXTRA_INTENT.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(s.getString(R.string.cont_0)));
        s.findViewById(R.id.feedbackLayout).performClick();
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm.ComposeActivity", mail.getComponent().getClassName());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject is the app name followed by "[v.".
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(s.getString(R.string.cont_0) + "[v."));
        s.findViewById(R.id.osLayout).performClick();
        assertEquals(OpensourceActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        s.findViewById(R.id.privacyLayout).performClick();
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("PRIVACY", privacy.getStringExtra("ACTION"));
        assertFalse(s.isFinishing());
        s.findViewById(R.id.close_text).performClick();
        assertTrue(s.isFinishing());

        Activity licences = Robolectric.buildActivity(OpensourceActivity.class).setup().get();
        // The licences screen lists the Apache License 2.0.
        assertTrue(text(licences, R.id.opensource_text).contains("Apache License 2.0"));
    }

    @Test
    public void rateFallsBackToTheWebStoreThenToAToast() {
        // With activity checking on, starting an intent that nothing resolves fails as it would on
        // a device.
        shadowOf(app).checkActivities(true);
        SettingsActivity s = settings();
        s.findViewById(R.id.reviewLayout).performClick();
        assertNull(shadowOf(s).getNextStartedActivity());
        // When neither the store app nor the web store resolves, nothing is started and the
        // cont_12 toast is shown.
        assertEquals(s.getString(R.string.cont_12), ShadowToast.getTextOfLatestToast());

        Intent web = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("http://play.google.com/store/apps/details?id=" + s.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Once a browser handles the web store URL, the rate row falls back to it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        s.findViewById(R.id.reviewLayout).performClick();
        assertEquals(web.getDataString(), shadowOf(s).getNextStartedActivity().getDataString());
    }

    /** The radio order is the stored "se", its label and the engine the main search opens. */
    @Test
    public void engineIndexNamesTheEngineTheSearchOpens() {
        MainActivity main = main();
        main.handleResult(new Result("tea", null, null, BarcodeFormat.QR_CODE));
        main.searchText.performClick();
        // Before any choice the search goes to Google.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://www.google.com/"));

        SettingsActivity s = settings();
        // Counting down from 8, every pick differs from the value stored before it, starting with
        // default 0 and ending at 0, so each pick really changes "se".
        for (int i = 8; i >= 0; i--) {
            Dialog d = openDialog(s, R.id.searcjLayout);
            TextView button = (TextView) ((RadioGroup) d.findViewById(R.id.radioGroup)).getChildAt(i);
            String engine = button.getText().toString();
            button.performClick();
            assertEquals(i, prefs().getInt("se", -1));
            assertTrue(engine, engine.equalsIgnoreCase(text(s, R.id.seDescTxt)));
            main.searchText.performClick();
            String url = shadowOf(main).getNextStartedActivity().getDataString();
            // The engine's label, lowercased, must appear in the host of the URL the search opens.
            assertTrue(url, android.net.Uri.parse(url).getHost().contains(engine.toLowerCase(Locale.ROOT)));
        }
    }

    /** Each language row's position is the stored "rl", the name Settings shows and one language code. */
    @Test
    public void languageIndexNamesTheLanguageItStores() {
        SettingsActivity s = settings();
        RadioGroup group = openDialog(s, R.id.languageLayout).findViewById(R.id.radioGroup);
        // The language dialog has 79 rows.
        assertEquals(79, group.getChildCount());
        // Rows from position 2 on must each map to a language code.
        for (int i = 2; i < group.getChildCount(); i++) {
            TextView button = (TextView) group.getChildAt(i);
            button.performClick();
            assertEquals(i, s.mode);
            // mode and text hold the selected position and code. The part before "-r" is the
            // language, and Locale gives back the code itself when it has no name for it, so a
            // code it does not know fails the check.
            String language = s.text.split("-r")[0];
            assertNotEquals(s.text, language, new Locale(language).getDisplayLanguage(Locale.ENGLISH));
            // Only rows 2 and 3, multiples of 7, and rows 65 and 78 have a settings screen built,
            // to check the shown name.
            if (i > 3 && i % 7 != 0 && i != 65 && i != 78) continue; // names: a spread of rows (a screen each)
            prefs().edit().putInt("rl", i).commit();
            // Built with create() only, which is enough to set the label. The right-to-left mark
            // U+200F is removed before comparing.
            String shown = text(Robolectric.buildActivity(SettingsActivity.class).create().get(), R.id.lngDescTxt).replace("\u200f", "");
            assertEquals("row " + i, button.getText().toString(), shown);
        }
    }
}
