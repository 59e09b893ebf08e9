/*
 * Shows a web page inside the app in a WebView with JavaScript and DOM storage on, new windows and
 * zoom off, and the cache bypassed. The page is chosen by the "ACTION" extra of the starting
 * intent. Only "PRIVACY" is recognised, and it also sets the title; any other value loads an empty
 * URL. The back key steps back through the WebView's history and leaves the screen only when there
 * is nothing left to go back to.
 */
package altelix.app.tools.qrcodereader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.qrcode.ui.CustomWebViewClient;

public class WebviewActivity extends Activity {

    public WebSettings webSettings;
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleText;

    /**
     * Closes at once and skips any web history, unlike the back key handled in onKeyDown.
     */
    public void onBtnBackClicked(View view) {
        finish();
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progress1);
        titleText = findViewById(R.id.textView13);
        // Page navigation goes through the app's own client, which is given this activity.
        webView.setWebViewClient(new CustomWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Every load comes from the network, never from cache, so the page shown is the current
        // one.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        // Stays empty unless the extra is "PRIVACY".
        String url = "";
        Intent intent = getIntent();
        if (intent != null) {
            String uu = intent.getStringExtra("ACTION");
            uu.getClass();
            if (uu.equals("PRIVACY")) {
                titleText.setText("Privacy Policy");
                url = "https://policy.example/169";
            }
        }
        webView.loadUrl(url);
    }

    @Override
    public final boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        // Consumes the key only when the WebView has a page to go back to; otherwise the default
        // handling runs, which for back finishes the activity.
        if (n == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(n, keyEvent);
    }
}
