/*
 * Handles the same two-button review dialog as HistoryRatingDialogListener, but for a dialog owned
 * by a WifiClickListener. Kind 0 dismisses it, and any other kind opens the store page, tries a
 * web page and then a toast if that fails, sets "r" and dismisses. The flag goes into the
 * activity's own prefs object, so it lands in whichever preferences file that activity opened.
 */
package app.qrcode.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import altelix.app.tools.qrcodereader.R;
import util.ToastUtils;

public final class RatingDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;
    /**
     * Gives access to the activity, for the finishing check, package name, resources and prefs.
     */
    public final WifiClickListener owner;

    public RatingDialogClickListener(WifiClickListener wifiClickListener, Dialog dialog, int number) {
        this.kind = number;
        this.owner = wifiClickListener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                if (view.getId() == R.id.linearLayout3) {
                    if(!owner.activity.isFinishing()) {
                        if (dialog != null) {
                            // Only a dialog that is still showing is dismissed.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                }
                return;
            default:
                if (view.getId() == R.id.linearLayout4)
                {
                    if(!owner.activity.isFinishing())
                    {
                        if(this.dialog != null)
                        {
                            if(this.dialog.isShowing())
                            {
                                // The market scheme needs an installed store app; without one
                                // ActivityNotFoundException sends control to the web fallback.
                                Uri data = Uri.parse("market://details?id=" + owner.activity.getPackageName());
                                Intent intent = new Intent(Intent.ACTION_VIEW, data);
                                // NO_HISTORY drops the store screen from the back stack, and
                                // NEW_DOCUMENT with MULTIPLE_TASK gives it a separate task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                try {
                                    owner.activity.startActivity(intent);
                                } catch (ActivityNotFoundException ignored) {
                                    try {
                                        owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + owner.activity.getPackageName())));
                                    } catch (ActivityNotFoundException ignored1) {
                                        ToastUtils.showToast(owner.activity, owner.activity.getResources().getString(R.string.cont_12));
                                    }
                                }
                                // The flag is written whether or not any page opened.
                                SharedPreferences.Editor editor = owner.activity.prefs.edit();
                                editor.putBoolean("r", true);
                                editor.apply();
                                this.dialog.dismiss();
                            }
                        }
                    }
                }
        }
    }
}
