/*
 * Handles the two buttons of the rate dialog that BarcodeCreateClickListener builds. Index 0
 * closes the dialog; any other index opens the app's store page, records that in the activity's
 * mPrefs and closes the dialog. Each action runs only when the clicked view has the expected id,
 * the activity is not finishing and the dialog is still showing, so a stray or late click does
 * nothing. The activity is reached through the parent listener's activity field.
 */
package app.qrcode.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import util.ToastUtils;

import altelix.app.tools.qrcodereader.BarcodeCreateActivity;
import altelix.app.tools.qrcodereader.R;

public final class DialogClickListener implements View.OnClickListener {
    public final int index;
    public final BarcodeCreateClickListener parent;
    public final Dialog dialog;

    public DialogClickListener(BarcodeCreateClickListener barcodeCreateClickListener, Dialog dialog, int index) {
        this.index = index;
        this.parent = barcodeCreateClickListener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        Dialog dialog = this.dialog;
        BarcodeCreateClickListener parent = this.parent;
        switch (index) {
            case 0:
                if (view.getId() == R.id.linearLayout3 && !parent.activity.isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                return;
            default:
                if (view.getId() == R.id.linearLayout4 && !parent.activity.isFinishing() && dialog != null && dialog.isShowing()) {
                    BarcodeCreateActivity activity = parent.activity;
                    // The store app is tried first, with a market URI built from the package name.
                    // If no activity handles it, the web store page for the same package is tried,
                    // and if that also fails a toast is shown.
                    Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    // The store opens in its own task and is not kept in this app's back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        try {
                            activity.startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.showToast(activity, activity.getResources().getString(R.string.cont_12));
                        }
                    }
                    // The "r" flag is set to true after every one of these outcomes, including
                    // when both launches failed. apply writes it in the background, so the click
                    // does not wait on storage.
                    SharedPreferences.Editor edit = activity.mPrefs.edit();
                    edit.putBoolean("r", true);
                    edit.apply();
                    dialog.dismiss();
                }
                return;
        }
    }
}
