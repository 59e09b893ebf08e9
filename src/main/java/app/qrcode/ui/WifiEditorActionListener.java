/*
 * Lets the keyboard action key move through WifiActivity's fields. On the first field, Next jumps
 * to the password field. On the password field, Done clears its focus and generates the code.
 */
package app.qrcode.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import altelix.app.tools.qrcodereader.WifiActivity;

public final class WifiEditorActionListener implements TextView.OnEditorActionListener {
    public final int type;
    public final WifiActivity activity;

    public WifiEditorActionListener(WifiActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (type == 0) {
            if (i == EditorInfo.IME_ACTION_NEXT) {
                activity.passwordEdit.requestFocus();
                return true;
            }
        } else if (i == EditorInfo.IME_ACTION_DONE) {
            activity.passwordEdit.clearFocus();
            WifiActivity.createCode(activity);
            return true;
        }
        // Any other action, such as Done under type 0, returns false so the system handles it
        // normally.
        return false;
    }
}
