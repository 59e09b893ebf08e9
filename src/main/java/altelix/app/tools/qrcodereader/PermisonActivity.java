/*
 * Holds the camera permission step before opening IntroActivity. onCreate goes straight on when
 * the API level is below 23 or the camera is already granted; otherwise the screen stays up with
 * its confirm button. The result of permission request 1008 either moves on or, on denial, shows a
 * toast when the platform says an explanation is due, or a two-option dialog when it does not.
 * Returning with request code 1002 checks the permission again and moves on if it is now granted.
 */
package altelix.app.tools.qrcodereader;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;


import compat.ActivityHelper;
import compat.ContextHelper;

import app.qrcode.ui.BaseActivity;
import app.qrcode.ui.PermissionDialogClickListener;
import app.qrcode.ui.ScreenClickListener;

import platform.PlatformInfo;

import util.ToastUtils;

// 权限引导
public class PermisonActivity extends BaseActivity {

    /**
     * Target screen, set in onCreate before any launch; the result handlers check it for null
     * before launching.
     */
    public Class nextActivity;

    public final void launchNextActivity() {
        Intent intent = new Intent(this, nextActivity);
        // With CLEAR_TOP and SINGLE_TOP, an instance of the target already in the task has the
        // activities above it cleared and is reused, not created again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // finish() removes this screen so Back cannot return to it.
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permison);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        findViewById(R.id.bunConfirm).setOnClickListener(new ScreenClickListener(8, this));

        nextActivity = IntroActivity.class;

        // Below API 23 permissions are granted at install time, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < 23) {
            launchNextActivity();
        } else {
            try {
                // When permission is not granted, the screen stays up for
                // the confirm button.
                if (ContextHelper.checkPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                    launchNextActivity();
                }
            } catch (ActivityNotFoundException unused) {
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 1008 is handled here; any other code goes to the superclass.
        if (requestCode == 1008) {
            // An empty grantResults array, as when the request is interrupted, is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (nextActivity != null) {
                    launchNextActivity();
                }
            } else {
                boolean shouldShowRationale;
                // shouldShowRationale ends up true only on API 23 or later when
                // ActivityHelper.shouldShowRationale reports true for CAMERA; otherwise it stays
                // false.
                if (PlatformInfo.isRecentSdk() || !TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA)) {
                    shouldShowRationale = (Build.VERSION.SDK_INT >= 23)
                            && ActivityHelper.shouldShowRationale(this, Manifest.permission.CAMERA);
                } else {
                    shouldShowRationale = false;
                }
                // The current status is read again here and not taken from grantResults, so a
                // grant made in the meantime leads to the last branch.
                int permissionStatus = ContextHelper.checkPermission(this, Manifest.permission.CAMERA);
                // If the rationale is true, show a message. If it is
                // false, as after "don't ask again", offer the dialog.
                if (permissionStatus == PackageManager.PERMISSION_DENIED && shouldShowRationale) {
                    ToastUtils.showToast(this, getResources().getString(R.string.cont_104));
                } else if (permissionStatus == PackageManager.PERMISSION_DENIED && !shouldShowRationale) {
                    Dialog permissionDialog = new Dialog(this);
                    // No title; the transparent background lets the layout's own shape show.
                    permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    permissionDialog.setContentView(R.layout.dialog_yes_no);
                    permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    ((LinearLayout) permissionDialog.findViewById(R.id.linearLayout3))
                            .setOnClickListener(new PermissionDialogClickListener(this, permissionDialog, 0));
                    ((LinearLayout) permissionDialog.findViewById(R.id.linearLayout4))
                            .setOnClickListener(new PermissionDialogClickListener(this, permissionDialog, 1));
                    // Guards against showing the same dialog twice.
                    if (!permissionDialog.isShowing()) {
                        permissionDialog.show();
                    }
                } else if (permissionStatus == PackageManager.PERMISSION_GRANTED && nextActivity != null) {
                    launchNextActivity();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1002 is acted on, and only to move on once the camera is granted;
        // otherwise the screen stays.
        if (requestCode == 1002) {
            if (ContextHelper.checkPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                launchNextActivity();
            }
        }
    }
}
