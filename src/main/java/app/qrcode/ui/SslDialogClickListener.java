/*
 * Answers a dialog button according to kind. Kind 0 lets the SSL handler proceed and kind 1
 * cancels it. Any other value shares the stored text through a chooser.
 */
package app.qrcode.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.SslErrorHandler;

import intentutil.IntentUtils;
import intentutil.ShareHost;

public final class SslDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Holds the share text for kind 2, and the web client for the SSL kinds.
     */
    public final Object data;
    public final int kind;
    /**
     * Its type must match kind: an SslErrorHandler for 0 and 1, a ShareHost otherwise. A mismatch
     * makes the cast in onClick throw ClassCastException.
     */
    public final Object target;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                ((SslErrorHandler) this.target).proceed();
                return;
            case 1:
                ((SslErrorHandler) this.target).cancel();
                return;
            default:
                ShareHost shareHost2 = (ShareHost) this.target;
                String str = (String) this.data;

                IntentUtils.launch(shareHost2.activity,
                       Intent.createChooser(new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT", str), "Share via"));

        }
    }

    public SslDialogClickListener(ShareHost shareHost, String str) {
        super();
        this.kind = 2;
        this.data = str;
        this.target = shareHost;
    }

    /**
     * Passing a kind other than 0 or 1 here would send the handler to the ShareHost cast.
     */
    public SslDialogClickListener(CustomWebViewClient customWebViewClient, SslErrorHandler sslErrorHandler, int i) {
        super();
        this.kind = i;
        this.data = customWebViewClient;
        this.target = sslErrorHandler;
    }
}
