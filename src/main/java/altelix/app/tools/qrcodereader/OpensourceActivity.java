/*
 * Shows a screen holding only the activity_opensource layout; BaseActivity, its parent, sets the
 * app language before that layout loads.
 */
package altelix.app.tools.qrcodereader;

import android.os.Bundle;

import app.qrcode.ui.BaseActivity;

/**
 * Lists the open-source components the app uses and their licences. It holds only the layout.
 */
public class OpensourceActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_opensource);
    }
}
