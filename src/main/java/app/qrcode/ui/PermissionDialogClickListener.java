/*
 * Handles clicks in the permission dialog, with mode choosing the button. Mode 0 reacts only to
 * the linearLayout3 view and dismisses the dialog. Mode 1, or any other value, reacts only to
 * linearLayout4: it dismisses the dialog, then opens this app's details page in system settings
 * through startActivityForResult with request code 1002. Clicks from other views are ignored, and
 * nothing happens if the dialog is null or already hidden.
 */
package app.qrcode.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import altelix.app.tools.qrcodereader.PermisonActivity;
import altelix.app.tools.qrcodereader.R;

/**
 * 권한 다이얼로그 클릭 리스너. mode 0 = 다이얼로그 닫기, 그 외 = 다이얼로그를 닫고
 * 앱 상세 설정 화면으로 이동.
 */
public final class PermissionDialogClickListener implements View.OnClickListener {

        private final PermisonActivity activity;
        private final Dialog dialog;
    private final int mode;

    public PermissionDialogClickListener(PermisonActivity act, Dialog dialog, int mode) {
            this.mode = mode;
            this.activity = act;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            switch (mode) {
                case 0: {
                    Dialog dialog = this.dialog;
                    // Because of the id check, the listener must be set on that exact view; set on
                    // any other view, the click does nothing.
                    if(v.getId() == R.id.linearLayout3) {
                        //다이얼로그 닫기
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    break;
                }

                default:
                case 1: {
                final PermisonActivity act = activity;
                Dialog dialog = this.dialog;
                if(v.getId() == R.id.linearLayout4) {
                    //다이얼로그 닫기
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        // Settings open only when the dialog was showing, so a tap after dismissal
                        // does nothing. A failure to start settings is swallowed, leaving just the
                        // dismissed dialog.
                        try {
                            //세팅 열기
                            Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + act.getPackageName()));
                            settings.addCategory(Intent.CATEGORY_DEFAULT);
                            settings.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            //퍼미션 창 실행.
                            act.startActivityForResult(settings, 1002);
                        } catch(Exception e) {
                        }
                    }
                }
                }
            }
        }

}
