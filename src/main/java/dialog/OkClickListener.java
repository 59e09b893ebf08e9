/*
 * Acts on the OK of a dialog; kind chooses the action, and target is cast to match. Kind 4 ends
 * the whole task. Kind 5 saves the language choice where BaseActivity reads it and then rebuilds
 * the task from PermisonActivity. The rebuild is needed because BaseActivity applies the language
 * only when a screen is created.
 */
package dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import altelix.app.tools.qrcodereader.PermisonActivity;
import altelix.app.tools.qrcodereader.SettingsActivity;

/**
 * OK button of a notice. kind 4 (IntroActivity's rooted-phone notice): the app closes. kind 5
 * (SettingsActivity, language changed): the chosen language is stored and the app starts again so
 * that every screen takes it.
 */
public final class OkClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public OkClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 4: {
                // target must be an Activity for kind 4; any other type throws ClassCastException.
                Activity activity = (Activity) target;
                dialog.dismiss();
                // Closes this screen and every screen below it in the task.
                activity.finishAffinity();
                break;
            }
            case 5: {
                SettingsActivity activity = (SettingsActivity) target;
                // "rl" is the radio index that Settings shows, "lc" the language code that
                // BaseActivity applies ("" for the device language). commit() writes them before
                // the new screens read them.
                SharedPreferences.Editor editor = activity.getSharedPreferences("d_qr2021", Context.MODE_PRIVATE).edit();
                // E.g. mode 3 with text "zh-rTW" stores radio index 3 and a code that BaseActivity
                // turns into Locale("zh", "TW").
                editor.putInt("rl", activity.mode);
                editor.putString("lc", activity.text);
                editor.commit();
                dialog.dismiss();
                // Starts again from the launcher screen on a new task, dropping the old screens.
                Intent intent = new Intent(activity, PermisonActivity.class);
                // CLEAR_TASK works only together with NEW_TASK; the pair finishes every screen of
                // the old task, including the ones that finish() below does not reach.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            default:
                break;
        }
    }
}
