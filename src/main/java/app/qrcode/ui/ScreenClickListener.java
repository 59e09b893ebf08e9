/*
 * Dispatches clicks by kind. Each kind casts target to its own type and then starts a screen,
 * opens a dialog or asks for a permission. The history menu dialog wires one ResultMenuListener
 * per entry, each given the same adapter, position and dialog, so only the entry's action index
 * decides what it does. Unknown kinds do nothing.
 */
package app.qrcode.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import altelix.app.tools.qrcodereader.OtherTypeBarcodeActivity;
import altelix.app.tools.qrcodereader.PermisonActivity;
import altelix.app.tools.qrcodereader.R;

/**
 * Click handler of several screens; kind fixes the type of target. 5 (ItemViewHolder, a row of
 * GenerateSelectActivity): opens that row's format in OtherTypeBarcodeActivity. 6
 * (HistoryViewHolder, a history row's menu button): the share, copy, search and open menu. 8
 * (PermisonActivity's confirm button): asks for the camera permission.
 */
public final class ScreenClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ScreenClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 5: {
                ItemViewHolder holder = (ItemViewHolder) target;
                // The row shows the format as "UPC E"; the extra takes the BarcodeFormat name
                // "UPC_E".
                String format = holder.contentText.getText().toString().trim().replace(' ', '_');
                Intent intent = new Intent(view.getContext(), OtherTypeBarcodeActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, an OtherTypeBarcodeActivity already in the task
                // comes forward with the screens above it closed, and it gets the intent through
                // onNewIntent instead of being created again.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("BARCODE_FORMAT", format);
                view.getContext().startActivity(intent);
                break;
            }
            case 6: {
                HistoryViewHolder holder = (HistoryViewHolder) target;
                Activity activity = holder.adapter.activity;
                // No dialog is built over a screen that is closing.
                if (activity.isFinishing()) {
                    return;
                }
                // Read once when the menu opens; all four entries act on this position.
                int position = holder.getAdapterPosition();
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_history_menu);
                // Actions 0 share, 1 copy, 2 search, 3 open; each closes the dialog.
                int[] ids = {R.id.menu_share, R.id.menu_copy, R.id.menu_search, R.id.menu_open};
                for (int action = 0; action < ids.length; action++) {
                    TextView entry = dialog.findViewById(ids[action]);
                    entry.setOnClickListener(new ResultMenuListener(holder.adapter, entry, position, dialog, action));
                }
                dialog.show();
                break;
            }
            case 8: {
                PermisonActivity activity = (PermisonActivity) target;
                // The answer comes back to PermisonActivity.onRequestPermissionsResult as 1008.
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1008);
                break;
            }
            default:
                break;
        }
    }
}
