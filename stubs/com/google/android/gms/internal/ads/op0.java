// Stand-in for the support library's alert dialog builder (reached under an ad SDK name).
package com.google.android.gms.internal.ads;

import android.app.AlertDialog;
import android.content.Context;

import dialog.DialogParams;

/** Collects an alert's parts in v, then k() builds the framework's AlertDialog. */
public class op0 {
    public final DialogParams v = new DialogParams();
    private final Context context;

    public op0(Context context) {
        this.context = context;
    }

    /** Builds (does not show) the dialog. */
    public AlertDialog k() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (v.title != null) builder.setTitle(v.title);
        if (v.message != null) builder.setMessage(v.message);
        if (v.positiveButtonText != null) builder.setPositiveButton(v.positiveButtonText, v.positiveButtonListener);
        if (v.negativeButtonText != null) builder.setNegativeButton(v.negativeButtonText, v.negativeButtonListener);
        return builder.create();
    }
}
