/*
 * Updates a length counter after every change to a field's text, whether it was typed or set by
 * code. Only kind 3 does anything; other kinds ignore every change.
 */
package app.qrcode.ui;

import android.text.Editable;
import android.text.TextWatcher;

import altelix.app.tools.qrcodereader.OtherTypeBarcodeActivity;

/**
 * Follows the text of an input field; kind fixes the type of target. 3 OtherTypeBarcodeActivity:
 * its counter shows the input's length against the format's limit, e.g. "5/12".
 */
public final class InputCounterWatcher implements TextWatcher {

    public final int kind;
    public final Object target;

    public InputCounterWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The two earlier callbacks stay empty; the interface requires them.
     */
    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (kind == 3) {
            OtherTypeBarcodeActivity activity = (OtherTypeBarcodeActivity) target;
            // Counts the whole current text, not the changed part, so a paste or setText is
            // counted the same as typing.
            activity.lengthText.setText(text.length() + "/" + activity.maxLength);
        }
    }
}
