// Stand-in for the support library's alert dialog parameters.
package dialog;

import android.content.DialogInterface;

/** What an alert dialog shows: title, message and two buttons. */
public class DialogParams {
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
}
