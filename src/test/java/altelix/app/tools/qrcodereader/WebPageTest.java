/*
 * Tests WebviewActivity when it is opened with ACTION=PRIVACY, and checks that LanguageActivity is
 * declared and inflates its layout. Each test builds a fresh page through privacyPage(). The web
 * view's shadow supplies the loaded address and the installed WebViewClient, and it holds a
 * history that the test fills itself. The SSL callback is driven with a handler that records each
 * call, so the test sees whether the dialog chose proceed or cancel. Back is sent as a key pair,
 * and the main looper is then run, so that posted navigation or finishing happens before the
 * asserts.
 */
package altelix.app.tools.qrcodereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The in-app web page and the language screen. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /** The page as Settings' privacy row opens it. */
    private static WebviewActivity privacyPage() {
        // The ACTION extra picks the address and title the page shows; PRIVACY gives the privacy
        // address and "Privacy Policy".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("ACTION", "PRIVACY");
        // setup() runs onCreate, so the page has already asked its web view to load the address.
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
    }

    private static void pressBack(WebviewActivity page) {
        // Both down and up are sent, since an activity acts on back when an up follows a tracked
        // down.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void privacyPageLoadsItsAddress() {
        WebviewActivity page = privacyPage();
        assertEquals("https://policy.example/169", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("Privacy Policy", ((TextView) page.findViewById(R.id.textView13)).getText().toString());
        // The page turns JavaScript on in its web view settings.
        assertTrue(page.webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void sslErrorDialogTellsTheErrorAndCancels() {
        WebviewActivity page = privacyPage();
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // Records every handler call in order, so the final assert can show that no proceed ever
        // happened.
        List<String> answers = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { answers.add("proceed"); }
            @Override public void cancel() { answers.add("cancel"); }
        };
        // Both dates are zero; only the error code passed to SslError picks the message shown.
        SslCertificate cert = new SslCertificate("policy.example", "ca", new Date(0), new Date(0));

        client.onReceivedSslError(page.webView, handler, new SslError(SslError.SSL_EXPIRED, cert, "https://policy.example/169"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("SSL Certificate Error", shadowOf(dialog).getTitle().toString());
        assertEquals("The certificate has expired.", shadowOf(dialog).getMessage().toString());
        // There is no way on to the page.
        assertEquals(android.view.View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the dismissal that the click posts, before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        client.onReceivedSslError(page.webView, handler, new SslError(SslError.SSL_UNTRUSTED, cert, "https://policy.example/169"));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The certificate authority is not trusted.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each of the two dialogs called cancel exactly once, and neither called proceed.
        assertEquals(List.of("cancel", "cancel"), answers);
    }

    @Test
    public void backGoesBackInThePageHistoryFirst() {
        WebviewActivity page = privacyPage();
        // The shadow keeps no page history of its own: record each load as the engine would.
        shadowOf(page.webView).pushEntryToHistory(shadowOf(page.webView).getLastLoadedUrl());
        // A link tapped in the page loads in the same view.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://policy.example/terms"));
        shadowOf(page.webView).pushEntryToHistory(shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("https://policy.example/terms", page.webView.getUrl());

        // The first back goes one step back in the history (terms to the first address) and keeps
        // the page open.
        pressBack(page);
        assertEquals("https://policy.example/169", page.webView.getUrl());
        assertFalse(page.isFinishing());
        // With no earlier entry, the second back finishes the activity.
        pressBack(page);
        assertTrue(page.isFinishing());

        WebviewActivity other = privacyPage();
        // The on-screen back button finishes at once, without going back in the history.
        other.findViewById(R.id.btn_back).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void languageScreenIsRegisteredAndShowsItsLayout() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Throws NameNotFoundException, failing the test, if the manifest does not declare the
        // screen.
        app.getPackageManager().getActivityInfo(new ComponentName(app, LanguageActivity.class), 0);
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        List<String> texts = new ArrayList<>();
        collectTexts(screen.findViewById(android.R.id.content), texts);
        // The collected texts are the failure message, so a miss shows what the screen did show.
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.language_text)));
    }

    /**
     * Walks the view tree depth first; TextView subclasses such as buttons are collected too.
     */
    private static void collectTexts(android.view.View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }
}
