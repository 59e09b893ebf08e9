/*
 * Runs a screen's main action when the soft keyboard's action key is pressed in an input field, so
 * Done acts like the screen's button. kind picks both the cast of target and the action. Kinds 1
 * and 3 call static methods of their screens, and kind 2 reloads the history list through
 * SelectHistoryTask. A kind with no case returns false, and the field keeps its default handling.
 */
package app.qrcode.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import altelix.app.tools.qrcodereader.BarcodeCreateActivity;
import altelix.app.tools.qrcodereader.HistoryActivity;
import altelix.app.tools.qrcodereader.OtherTypeBarcodeActivity;

/**
 * Keyboard action of an input field; kind fixes the type of target. 1 BarcodeCreateActivity and 3
 * OtherTypeBarcodeActivity: makes the code. 2 HistoryActivity: searches the history for the typed
 * keyword. Only an action of the soft keyboard counts, so a hardware Enter keeps its usual effect.
 */
public final class InputActionListener implements TextView.OnEditorActionListener {

    public final Object target;
    public final int kind;

    public InputActionListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_NULL) {
            return false;
        }
        switch (kind) {
            case 1:
                BarcodeCreateActivity.createCode((BarcodeCreateActivity) target);
                // true marks the action as handled, so the field applies no default action of its
                // own.
                return true;
            case 2: {
                HistoryActivity activity = (HistoryActivity) target;
                // The keyword is trimmed and stored on the activity before the load starts; "  tea
                // " searches for "tea".
                activity.keyword = view.getText().toString().trim();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // A missing input service only skips hiding the keyboard; the search still runs.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The same arguments as the first load: keyword, all rows ("0"), this screen's
                // history type. That leaves the bookmark view (deleteMode), so an unmatched keyword
                // shows the search's empty row, not the bookmarks' one.
                activity.deleteMode = false;
                new SelectHistoryTask(activity).execute(activity.keyword, "0", activity.historyType);
                return true;
            }
            case 3:
                OtherTypeBarcodeActivity.generateFromInput((OtherTypeBarcodeActivity) target);
                return true;
            default:
                return false;
        }
    }
}
