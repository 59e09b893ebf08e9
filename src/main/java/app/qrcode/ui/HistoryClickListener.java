/*
 * Dispatches the history screen's button clicks by kind, and every case works on the
 * HistoryActivity's shared items list, adapter, mode flags and toolbar buttons. Kind 1 enters
 * selection by making every row selectable and setting a new adapter. The default kind either asks
 * to delete the selected rows through HistoryDeleteDialogListener or leaves selection. Export
 * (kind 2) and deletion both run later as ActionRunnable posts, after the loading view is shown.
 * Kind 4 reloads through SelectHistoryTask with deleteMode set, kinds 3 and 6 open and clear the
 * search bar, kind 5 opens the review dialog, and kind 7 closes the database and the screen.
 */
package app.qrcode.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import altelix.app.tools.qrcodereader.HistoryActivity;
import altelix.app.tools.qrcodereader.R;

public final class HistoryClickListener implements View.OnClickListener {
    /**
     * Values 0 to 7 choose a case, and anything else runs the default branch.
     */
    public final int kind;

    public final HistoryActivity activity;

    public HistoryClickListener(HistoryActivity historyActivity, int number) {
        this.kind = number;
        this.activity = historyActivity;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog;
        switch (this.kind) {
            case 0:
                this.activity.vibrate();
                // searchMode flips between selecting and clearing every row through the adapter,
                // so two taps return to the starting state.
                if (this.activity.searchMode) {
                    this.activity.searchMode = false;
                    this.activity.adapter.setAllSelected(false);
                } else {
                    this.activity.searchMode = true;
                    this.activity.adapter.setAllSelected(true);
                    if (activity.items.size() > 0) {
                        for (int i = 0; i < activity.items.size(); i++) {
                            boolean b = activity.items.get(i).selected;
                        }
                    }
                }
                return;
            case 1:
                this.activity.vibrate();
                this.activity.selectAllButton.setVisibility(View.VISIBLE);
                this.activity.deleteButton.setVisibility(View.VISIBLE);
                this.activity.deleteListButton.setVisibility(View.GONE);
                // Rows become selectable with their menus hidden only when selectMode is false.
                // The three buttons above switch in either case.
                if (!this.activity.selectMode) {
                    if (this.activity.items.size() > 0) {
                        for (int i = 0; i < this.activity.items.size(); i++) {
                            this.activity.items.get(i).selectable = true;
                            this.activity.items.get(i).menuVisible = false;
                        }
                    }
                    if (this.activity.items.size() > 0) {
                        // A new adapter over the same items list is set and notified, so every row
                        // rebinds with its changed flags.
                        this.activity.adapter = new HistoryAdapter(this.activity.items, this.activity, Boolean.FALSE);
                        this.activity.recyclerView.setAdapter(this.activity.adapter);
                        this.activity.adapter.observer.notifyChanged();
                    }
                }
                return;
            case 2:
                this.activity.vibrate();
                // The loading view appears only when there is something to export, matching the
                // check in ActionRunnable kind 1 that hides it again. The one-second post runs
                // either way.
                if (this.activity.items != null && this.activity.items.size() > 0 && this.activity.items.get(0).id > 0) {
                    this.activity.loadingView.setVisibility(View.VISIBLE);
                }
                // Exports the history as CSV after a short delay
                new Handler().postDelayed(new ActionRunnable(1, this), 1000L);
                return;
            case 3:
                this.activity.vibrate();
                this.activity.searchLayout.setVisibility(View.VISIBLE);
                this.activity.searchBtn.setVisibility(View.GONE);
                this.activity.titleText.setVisibility(View.GONE);
                this.activity.searchEdit.requestFocus();
                // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown;
                // kind 6 hides it explicitly.
                this.activity.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                return;
            case 4:
                this.activity.vibrate();
                this.activity.deleteButton.setVisibility(View.GONE);
                this.activity.selectAllButton.setVisibility(View.GONE);
                this.activity.deleteListButton.setVisibility(View.VISIBLE);
                // Passing "1" as the second argument makes SelectHistoryTask return true even for
                // an empty result. Setting deleteMode after execute still takes effect, because
                // onPostExecute runs on this main thread only after the handler returns.
                new SelectHistoryTask(this.activity).execute(this.activity.keyword, "1", this.activity.historyType);
                this.activity.deleteMode = true;
                return;
            case 5:
                this.activity.vibrate();
                // The same review layout as on the generate screen, with
                // HistoryRatingDialogListener kinds 0 and 1 on its two buttons.
                dialog = new Dialog(this.activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.activity_review_dialog);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                ((LinearLayout) dialog.findViewById(R.id.linearLayout3)).setOnClickListener(new HistoryRatingDialogListener(this, dialog, 0));
                ((LinearLayout) dialog.findViewById(R.id.linearLayout4)).setOnClickListener(new HistoryRatingDialogListener(this, dialog, 1));
                if(!this.activity.isFinishing())
                    dialog.show();
                return;
            case 6:
                this.activity.vibrate();
                this.activity.searchBtn.setVisibility(View.VISIBLE);
                this.activity.searchLayout.setVisibility(View.GONE);
                this.activity.titleText.setVisibility(View.VISIBLE);
                // With keyword cleared, later reloads started by deleting or by kind 4 run without
                // a search filter.
                this.activity.keyword = "";
                this.activity.searchEdit.setText("");
                // The keyboard is hidden using searchEdit's window token, and the null check
                // covers an activity that never obtained the manager.
                if (this.activity.inputMethodManager != null) {
                    this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.searchEdit.getWindowToken(), 0);
                }
                return;
            case 7:
                this.activity.findViewById(R.id.close_text).setBackgroundResource(R.drawable.menu_list_selector);
                this.activity.vibrate();
                // The database and its helper are closed before finish so no handle outlives the
                // screen. Each null check covers a screen where that object was never set.
                if (this.activity.database != null) {
                    this.activity.database.close();
                }
                if (this.activity.dbHelper != null) {
                    this.activity.dbHelper.close();
                }
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_from_right);
                return;
            default:
                this.activity.vibrate();
                // Selected rows are counted only when selectMode is false. With it true, the
                // handler just resets the toolbar buttons below.
                if (!this.activity.selectMode)
                {
                    int selectedCount = 0;
                    if (this.activity.items.size() > 0) {
                        for (int i = 0; i < this.activity.items.size(); i++) {
                            if (this.activity.items.get(i).selected) {
                                selectedCount++;
                            }
                        }
                    }
                    // Any selected row turns this click into a non-cancelable confirmation: the
                    // positive button runs HistoryDeleteDialogListener kind 1 and the negative
                    // kind 0. The return leaves the toolbar unchanged until the dialog is
                    // answered.
                    if (selectedCount > 0) {
                        if(!activity.isFinishing()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                            builder.setTitle("");
                            builder.setMessage(this.activity.getResources().getString(R.string.cont_27)).setCancelable(false).setPositiveButton(this.activity.getResources().getString(R.string.cont_4), new HistoryDeleteDialogListener(this.activity, 1)).setNegativeButton(this.activity.getResources().getString(R.string.cont_5), new HistoryDeleteDialogListener(this.activity, 0));
                            builder.create().show();
                        }
                        return;
                    }
                    // With nothing selected, rows return to normal (not selectable, menus visible)
                    // under a new adapter, as in kind 1.
                    if (this.activity.items.size() > 0) {
                        for (int i = 0; i < this.activity.items.size(); i++) {
                            this.activity.items.get(i).selectable = false;
                            this.activity.items.get(i).menuVisible = true;
                        }
                        this.activity.adapter = new HistoryAdapter(this.activity.items, this.activity, Boolean.FALSE);
                        this.activity.recyclerView.setAdapter(this.activity.adapter);
                        this.activity.adapter.observer.notifyChanged();
                    }
                }
                // Reached when nothing was selected or selectMode was true, and it restores the
                // normal toolbar.
                this.activity.deleteButton.setVisibility(View.GONE);
                this.activity.selectAllButton.setVisibility(View.GONE);
                this.activity.deleteListButton.setVisibility(View.VISIBLE);
        }
    }
}
