/*
 * Drives the loading state of WebviewActivity's WebView. The progress bar shows while a page
 * starts and hides once the page's content is first drawn. Links stay inside the same view, and
 * certificate errors bring up a dialog whose only button cancels the load. The activity's
 * progressBar and webView must be set before any page loads.
 */
package app.qrcode.ui;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import altelix.app.tools.qrcodereader.WebviewActivity;

public final class CustomWebViewClient extends WebViewClient {
    public final WebviewActivity activity;

    public CustomWebViewClient(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageCommitVisible(WebView webView, String str) {
        super.onPageCommitVisible(webView, str);
        activity.progressBar.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        activity.progressBar.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the WebView's space in the layout, so the page does not jump when it
        // becomes visible again.
        activity.webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Loading the URL here and returning true keeps every navigation in this WebView instead
        // of handing it to another app.
        webView.loadUrl(str);
        return true;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        int primaryError = sslError.getPrimaryError();
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(activity);
        // The checks run from not-yet-valid through untrusted. Any other code, such as a
        // date-invalid error, gets the generic text.
        String message = primaryError != SslError.SSL_NOTYETVALID ? primaryError != SslError.SSL_EXPIRED ? primaryError != SslError.SSL_IDMISMATCH ? primaryError != SslError.SSL_UNTRUSTED ? "SSL Certificate error." : "The certificate authority is not trusted." : "The certificate Hostname mismatch." : "The certificate has expired." : "The certificate is not yet valid.";
        aBuilder.setTitle("SSL Certificate Error");
        // The page is not loaded over a connection that failed its certificate check.
        aBuilder.setMessage(message);
        // Kind 1 makes the button cancel the handler; no button to proceed is offered.
        aBuilder.setNegativeButton("cancel", new SslDialogClickListener(this, sslErrorHandler, 1));
        aBuilder.create().show();
    }

}
