/*
 * Handles two clicks on the generate selection screen, chosen by kind. Kind 0 vibrates briefly and
 * opens a title-less review dialog whose two layouts get GenerateReviewDialogClickListener kinds 0
 * and 1; any other kind vibrates and closes the activity with a slide-out animation.
 */
package app.qrcode.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import altelix.app.tools.qrcodereader.GenerateSelectActivity;
import altelix.app.tools.qrcodereader.R;

public final class GenerateSelectClickListener implements View.OnClickListener {
    /**
     * Only 0 opens the dialog; every other value closes the screen.
     */
    public final int kind;

    public final GenerateSelectActivity activity;

    public GenerateSelectClickListener(GenerateSelectActivity generateSelectActivity, int number) {
        this.kind = number;
        this.activity = generateSelectActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Shows the review dialog
                final Vibrator vibrator2 = (Vibrator)activity.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator2.vibrate(10);
                final Dialog dialog = new Dialog(activity);
                // The no-title feature has to be requested before setContentView, or the dialog
                // throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.activity_review_dialog);
                if (dialog.getWindow() != null) {
                    // The transparent window background lets the layout's own shape show in place
                    // of the default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                ((LinearLayout) dialog.findViewById(R.id.linearLayout3)).setOnClickListener(new GenerateReviewDialogClickListener(this, dialog, 0));
                ((LinearLayout) dialog.findViewById(R.id.linearLayout4)).setOnClickListener(new GenerateReviewDialogClickListener(this, dialog, 1));
                // While the activity is finishing, the dialog is built but never shown.
                if(!activity.isFinishing())
                    dialog.show();
                return;
            default:
                // Closes the screen
                activity.findViewById(R.id.close_text).setBackgroundResource(R.drawable.menu_list_selector);
                Vibrator vibrator = (Vibrator) activity.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(10);
                activity.finish();
                // The exit animation is set straight after finish so that it applies to this
                // closing transition.
                activity.overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_from_right);
                return;
        }
    }
}
