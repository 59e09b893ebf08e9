/*
 * Handles the two buttons of the review dialog opened from the history screen. Kind 0 dismisses
 * the dialog. Any other kind opens the app's store page, trying a web page and then a toast if
 * that fails, records the "r" flag and dismisses the dialog. Each branch first checks that the
 * click came from its own layout id, that the activity is not finishing and that the dialog is
 * still showing.
 */
package app.qrcode.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import altelix.app.tools.qrcodereader.R;
import util.ToastUtils;

public final class HistoryRatingDialogListener implements View.OnClickListener {
    /**
     * 0 is the close button and anything else the rate button; the id check means a listener
     * attached to the other layout does nothing.
     */
    public final int kind;
    public final Dialog dialog;
    public final HistoryClickListener owner;

    public HistoryRatingDialogListener(HistoryClickListener historyClickListener, Dialog dialog, int number) {
        this.kind = number;
        this.owner = historyClickListener;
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
                                // The market scheme opens an installed store app. Without one,
                                // startActivity throws ActivityNotFoundException and the web
                                // address is tried instead.
                                Uri data = Uri.parse("market://details?id=" + owner.activity.getPackageName());
                                Intent intent = new Intent(Intent.ACTION_VIEW, data);
                                // NO_HISTORY drops the store screen from the back stack once it is
                                // left, and NEW_DOCUMENT with MULTIPLE_TASK opens it in a separate
                                // task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                try {
                                    owner.activity.startActivity(intent);
                                } catch (ActivityNotFoundException ignored) {
                                    try {
                                        // The web fallback carries no extra flags, and a toast is
                                        // the last resort when nothing can open it.
                                        owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + owner.activity.getPackageName())));
                                    } catch (ActivityNotFoundException ignored1) {
                                        ToastUtils.showToast(owner.activity, owner.activity.getResources().getString(R.string.cont_12));
                                    }
                                }
                                // This writes to the "d_qr2021" file in private mode. The flag
                                // is set even if no page opened.
                                SharedPreferences.Editor editor = owner.activity.getSharedPreferences("d_qr2021", Context.MODE_PRIVATE).edit();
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
