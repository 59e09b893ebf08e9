/*
 * Answers the delete confirmation that HistoryClickListener shows. Kind 0 only cancels the dialog.
 * Any other kind shows the loading view, posts ActionRunnable kind 0 to delete the selected rows
 * after one second, restores the normal toolbar buttons and closes the dialog.
 */
package app.qrcode.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import altelix.app.tools.qrcodereader.HistoryActivity;

public final class HistoryDeleteDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final HistoryActivity activity;

    public HistoryDeleteDialogListener(HistoryActivity historyActivity, int number) {
        this.kind = number;
        this.activity = historyActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int number) {
        switch (this.kind) {
            case 0:
                dialogInterface.cancel();
                return;
            default:
                this.activity.loadingView.setVisibility(View.VISIBLE);
                // Deletes the selected entries after a short delay
                new Handler().postDelayed(new ActionRunnable(0, this), 1000L);
                // The buttons switch at once, before the delayed delete has run.
                this.activity.deleteButton.setVisibility(View.GONE);
                this.activity.selectAllButton.setVisibility(View.GONE);
                this.activity.deleteListButton.setVisibility(View.VISIBLE);
                dialogInterface.cancel();
        }
    }
}
