/*
 * Handles the two buttons of the rating dialog opened from GenerateSelectActivity. Kind 0 is bound
 * to linearLayout3 and only dismisses the dialog. Any other kind is bound to linearLayout4: it
 * opens the app's store listing, falls back to its web listing, then stores a flag and dismisses.
 * The owner listener is used only to reach its activity. Both branches act only while that
 * activity is not finishing and the dialog is showing.
 */
package app.qrcode.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import altelix.app.tools.qrcodereader.GenerateSelectActivity;
import altelix.app.tools.qrcodereader.R;

import util.ToastUtils;

public final class GenerateReviewDialogClickListener implements View.OnClickListener {
    public final int which;

    public final GenerateSelectClickListener owner;
    public final Dialog it;

    public GenerateReviewDialogClickListener(GenerateSelectClickListener it, Dialog dialog, int which) {
        this.which = which;
        this.owner = it;
        this.it = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.which) {
            case 0:
                // The id check means a listener attached to any other view does nothing.
                if (view.getId() == R.id.linearLayout3) {
                    GenerateSelectActivity activity = owner.activity;
                    if (!activity.isFinishing()) {
                        if (it != null && it.isShowing()) {
                            it.dismiss();
                        }
                    }
                }
                return;

            default:
                if (view.getId() == R.id.linearLayout4) {
                    GenerateSelectActivity activity = owner.activity;
                    if (!activity.isFinishing()) {
                        if (it != null && it.isShowing()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                            // NO_HISTORY keeps the store screen out of the back stack, and
                            // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // Without a store app the web listing is tried; if nothing can
                                // open that either, only a toast appears.
                                try {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                                } catch (ActivityNotFoundException e2) {
                                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.cont_12));
                                }
                            }
                            // The flag is written even when both launches failed; apply saves it
                            // in the background.
                            SharedPreferences.Editor editor = activity.getSharedPreferences("d_qr2021", Activity.MODE_PRIVATE).edit();
                            editor.putBoolean("r", true);
                            editor.apply();
                            it.dismiss();
                        }
                    }
                }
        }
    }
}
