/*
 * Turns a tap on a CreateCodeActivity control into one action, chosen by the integer given at
 * construction. Most values open OtherTypeBarcodeActivity with a BARCODE_FORMAT extra naming the
 * symbology. Other values open the barcode or Wi-Fi creators, open history, show a rating dialog,
 * or close the screen. Each button gets its own instance, and every branch acts on the stored
 * activity reference. The rating dialog's buttons also reach that activity back through this
 * listener.
 */
package app.qrcode.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import altelix.app.tools.qrcodereader.BarcodeCreateActivity;
import altelix.app.tools.qrcodereader.CreateCodeActivity;
import altelix.app.tools.qrcodereader.HistoryActivity;
import altelix.app.tools.qrcodereader.OtherTypeBarcodeActivity;
import altelix.app.tools.qrcodereader.R;
import altelix.app.tools.qrcodereader.WifiActivity;

public final class CreateCodeClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick and never changes, so one instance always does the same thing.
     * Values 0 to 8 and 15 to 17 pick a format. Any value not listed in the switch, negative ones
     * included, falls into the default branch.
     */
    public final int type;
    public final CreateCodeActivity activity;

    // Constructor nhận Context và biến type
    public CreateCodeClickListener(CreateCodeActivity context, int type) {
        this.type = type;
        this.activity = context;
    }

    /**
     * Every navigation branch sets CLEAR_TOP and SINGLE_TOP. If the target screen is already in
     * the back stack, the screens above it are removed and that instance is reused instead of a
     * second copy being stacked. Branches 10, 11 and 12 also call vibrate before acting.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent;
        Intent intent2;
        CreateCodeActivity qrCreateCodeActivity;
        int i = this.type;
        CreateCodeActivity qrCreateCodeActivity2 = this.activity;
        switch (i) {
            case 0:
                intent = new Intent(qrCreateCodeActivity2, OtherTypeBarcodeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The extra is the only thing that differs between the format branches: type 0
                // sends CODE_39, 1 CODE_93, 2 CODE_128, 3 ITF, 4 CODABAR, 6 AZTEC, 7 PDF_417 and 8
                // DATA_MATRIX.
                intent.putExtra("BARCODE_FORMAT", "CODE_39");
                qrCreateCodeActivity2.startActivity(intent);
                return;
            case 1:
                intent = new Intent(qrCreateCodeActivity2, OtherTypeBarcodeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("BARCODE_FORMAT", "CODE_93");
                qrCreateCodeActivity2.startActivity(intent);
                return;
            case 2:
                intent = new Intent(qrCreateCodeActivity2, OtherTypeBarcodeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("BARCODE_FORMAT", "CODE_128");
                qrCreateCodeActivity2.startActivity(intent);
                return;
            case 3:
                intent = new Intent(qrCreateCodeActivity2, OtherTypeBarcodeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("BARCODE_FORMAT", "ITF");
                qrCreateCodeActivity2.startActivity(intent);
                return;
            case 4:
                intent = new Intent(qrCreateCodeActivity2, OtherTypeBarcodeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("BARCODE_FORMAT", "CODABAR");
                qrCreateCodeActivity2.startActivity(intent);
                return;
            case 5:
                return;
            case 6:
                intent = new Intent(qrCreateCodeActivity2, OtherTypeBarcodeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("BARCODE_FORMAT", "AZTEC");
                qrCreateCodeActivity2.startActivity(intent);
                return;
            case 7:
                intent = new Intent(qrCreateCodeActivity2, OtherTypeBarcodeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("BARCODE_FORMAT", "PDF_417");
                qrCreateCodeActivity2.startActivity(intent);
                return;
            case 8:
                intent = new Intent(qrCreateCodeActivity2, OtherTypeBarcodeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("BARCODE_FORMAT", "DATA_MATRIX");
                qrCreateCodeActivity2.startActivity(intent);
                return;
            case 9:
                return;
            case 10:
                qrCreateCodeActivity2.vibrate();
                intent2 = new Intent(qrCreateCodeActivity2, HistoryActivity.class);
                // The history type is passed as the string "1", not an int, so it has to be read
                // back with getStringExtra.
                intent2.putExtra("HIST_TYPE", "1");
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                qrCreateCodeActivity2.startActivity(intent2);
                // The slide transition has to be set right after startActivity to apply to this
                // switch.
                qrCreateCodeActivity2.overridePendingTransition(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_from_left);
                return;
            case 11:
                qrCreateCodeActivity = qrCreateCodeActivity2;
                qrCreateCodeActivity2.vibrate();
                Dialog qRecord = new Dialog(qrCreateCodeActivity);
                // Dropping the title and clearing the window background lets the layout in
                // activity_review_dialog draw the dialog's whole visible shape.
                qRecord.requestWindowFeature(Window.FEATURE_NO_TITLE);
                qRecord.setContentView(R.layout.activity_review_dialog);
                if (qRecord.getWindow() != null) {
                    qRecord.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                LinearLayout linearLayout = (LinearLayout) qRecord.findViewById(R.id.linearLayout3);
                // Both buttons get this listener as owner, through which the dialog listener
                // reaches the activity. Index 0 is paired with linearLayout3 and index 1 with
                // linearLayout4, matching the ids that listener checks.
                linearLayout.setOnClickListener(new ReviewDialogClickListener(this, qRecord, 0));
                LinearLayout linearLayout2 = (LinearLayout) qRecord.findViewById(R.id.linearLayout4);
                linearLayout2.setOnClickListener(new ReviewDialogClickListener(this, qRecord, 1));
                // Showing a dialog on an activity that is finishing can fail for lack of a valid
                // window, so in that case the dialog is simply dropped.
                if (qrCreateCodeActivity.isFinishing()) {
                    return;
                }
                qRecord.show();
                return;
            case 12:
                // The close control is restyled before finish. overridePendingTransition comes
                // after finish so the right-hand slide applies to the closing screen.
                qrCreateCodeActivity2.findViewById(R.id.close_text).setBackgroundResource(R.drawable.menu_list_selector);
                qrCreateCodeActivity2.vibrate();
                qrCreateCodeActivity2.finish();
                qrCreateCodeActivity2.overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_from_right);
                return;
            case 13:
                // Type 13 opens BarcodeCreateActivity without a format extra.
                intent = new Intent(qrCreateCodeActivity2, BarcodeCreateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                qrCreateCodeActivity2.startActivity(intent);
                return;
            case 14:
                intent = new Intent(qrCreateCodeActivity2, WifiActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The Wi-Fi screen is the only creator here that is sent QR_CODE.
                intent.putExtra("BARCODE_FORMAT", "QR_CODE");
                qrCreateCodeActivity2.startActivity(intent);
                return;
            case 15:
                intent = new Intent(qrCreateCodeActivity2, OtherTypeBarcodeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("BARCODE_FORMAT", "UPC_E");
                qrCreateCodeActivity2.startActivity(intent);
                return;
            case 16:
                intent = new Intent(qrCreateCodeActivity2, OtherTypeBarcodeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("BARCODE_FORMAT", "UPC_A");
                qrCreateCodeActivity2.startActivity(intent);
                return;
            case 17:
                intent = new Intent(qrCreateCodeActivity2, OtherTypeBarcodeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("BARCODE_FORMAT", "EAN_8");
                qrCreateCodeActivity2.startActivity(intent);
                return;
            default:
                // Reached for type 18 and above, for negatives and for any other unlisted value,
                // so an unexpected type opens the EAN_13 creator rather than doing nothing.
                intent = new Intent(qrCreateCodeActivity2, OtherTypeBarcodeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("BARCODE_FORMAT", "EAN_13");
                qrCreateCodeActivity2.startActivity(intent);
                return;
        }
    }
}
