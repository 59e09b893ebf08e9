/*
 * Shows the activity_language layout and adds no behaviour of its own to BaseActivity.
 */
package altelix.app.tools.qrcodereader;

import android.os.Bundle;

import app.qrcode.ui.BaseActivity;

public class LanguageActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_language);
    }


}
