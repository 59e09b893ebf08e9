/*
 * Handles two buttons of a history row. Both reach the list through the holder's adapter, which
 * holds the activity and passes changes on. The bookmark toggle copies its checked state into the
 * row's HistoryItem and hands it to the adapter by event id. The memo button opens a dialog filled
 * with the row's shown memo and leaves saving to MemoEditListener.
 */
package app.qrcode.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import altelix.app.tools.qrcodereader.R;

/**
 * Click handler of a history row (holder is its HistoryViewHolder). kind 3 (the bookmark toggle,
 * arg the row's HistoryItem): stores the toggle's state as the item's bookmark. kind 4 (the memo
 * button): a dialog to edit and save the row's memo.
 */
public final class HistoryRowClickListener implements View.OnClickListener {

    public final Object holder;
    public final int kind;
    public final Object arg;

    public HistoryRowClickListener(Object holder, int kind, Object arg) {
        this.holder = holder;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void onClick(View view) {
        // holder must be a HistoryViewHolder for every kind, since this cast comes before the
        // switch.
        HistoryViewHolder vh = (HistoryViewHolder) holder;
        switch (kind) {
            case 3: {
                HistoryItem item = (HistoryItem) arg;
                // A toggle flips before its click listener runs, so isChecked() already gives the
                // new state.
                item.bookmarked = vh.bookmarkToggle.isChecked() ? 1 : 0;
                vh.adapter.updateStored(item.bookmarked, item.id);
                break;
            }
            case 4: {
                Activity activity = vh.adapter.activity;
                // No dialog is built over a screen that is closing.
                if (activity.isFinishing()) {
                    return;
                }
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_memo);
                // The row's memo text is the memo as last saved, also after an edit in this list.
                EditText memoEdit = dialog.findViewById(R.id.memo_edit);
                memoEdit.setText(vh.memoText.getText());
                // Puts the cursor after the existing memo so typing continues it.
                memoEdit.setSelection(memoEdit.getText().length());
                dialog.findViewById(R.id.linearLayout3).setOnClickListener(v -> dialog.dismiss());
                // The row's position is read once, when the dialog opens, and that is the position
                // MemoEditListener gets.
                dialog.findViewById(R.id.linearLayout4).setOnClickListener(
                        new MemoEditListener(vh.adapter, dialog, vh.getAdapterPosition(), memoEdit, vh.memoText));
                dialog.show();
                break;
            }
            default:
                break;
        }
    }
}
