/*
 * Dispatches the settings screen's menu actions by mode, working through fields on
 * SettingsActivity. prefs holds the language index under "rl" and the search engine choice, dialog
 * holds the popup being built or shown, and mode is seeded from "rl" when the language popup opens
 * and compared with it on confirm. Mode 3 builds the language dialog, wiring its buttons to new
 * listeners of this class with modes 6 and 7 plus a SettingsRadioListener; mode 9 builds the
 * search engine dialog the same way. The other modes open the store, developer, share, license and
 * privacy screens, close the screen or start a support email.
 */
package app.qrcode.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import altelix.app.tools.qrcodereader.OpensourceActivity;
import altelix.app.tools.qrcodereader.R;
import altelix.app.tools.qrcodereader.SettingsActivity;
import altelix.app.tools.qrcodereader.WebviewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dialog.OkClickListener;
import settings.SearchEnginePrefs;
import util.ToastUtils;

/**
 * SettingsActivity 메뉴 클릭 리스너. mode 별로 스토어 평가, 개발자 페이지, 공유, 언어 설정,
 * 오픈소스 라이선스, 개인정보처리방침, 언어 다이얼로그 버튼, 닫기, 검색엔진 설정, 문의 메일을 처리한다.
 */
public final class SettingsClickListener implements View.OnClickListener {

        private final SettingsActivity activity;
        /**
         * Picks the action; 10 and any unlisted value send the support email.
         */
        private final int mode;

        public SettingsClickListener(SettingsActivity act, int mode) {
            this.mode = mode;
            this.activity = act;
        }

        @Override
        public void onClick(View v) {
            switch (mode) {
            case 0:
            final SettingsActivity act = activity;
                // The market: scheme needs an installed store app. If none handles it, the same
                // details page is opened over http, and if that also fails only a toast is shown.
                Uri uri = Uri.parse("market://details?id=" + act.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store out of the back stack once it is left, and
                // MULTIPLE_TASK with NEW_DOCUMENT opens it in a task of its own.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    act.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    try {
                        act.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + act.getPackageName())));
                    } catch (ActivityNotFoundException e1) {
                        ToastUtils.showToast(act, act.getResources().getString(R.string.cont_12));
                    }
                }

                break;

            case 1:
            final SettingsActivity act1 = activity;
                // Any failure to open the developer page is ignored without a message.
                try {
                    Intent myWeb1 = new Intent(Intent.ACTION_VIEW);
                    myWeb1.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                    act1.startActivity(myWeb1);
                } catch (Exception e) {
                }

                break;

            case 2:
            final SettingsActivity act2 = activity;
                //공유하기
                    Intent intent2 = new Intent(Intent.ACTION_SEND);
                    // The shared text is the app name from cont_0 followed by a store link.
                    // createChooser makes the user pick a target every time.
                    intent2.setType("text/html");
                    intent2.putExtra(Intent.EXTRA_TEXT, "'" + act2.getResources().getString(R.string.cont_0) +"' - https://play.google.com/store/apps/details?id=com.example.qrcodereader");
                    act2.startActivity(Intent.createChooser(intent2, act2.getResources().getString(R.string.cont_30)));
                break;

            case 3:
            final SettingsActivity act3 = activity;
            //언어설정
                try {
                    // Nothing is built while the activity is finishing. A new Dialog replaces
                    // whatever act3.dialog held before.
                    if (!act3.isFinishing()) {
                        act3.dialog = new Dialog(act3);
                        act3.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        act3.dialog.setContentView(R.layout.dialog_language_layout);
                        if (act3.dialog.getWindow() != null) {
                            act3.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        // Outside taps and the back key cannot close this dialog, so it ends only
                        // through its cancel or confirm buttons.
                        act3.dialog.setCanceledOnTouchOutside(false);
                        act3.dialog.setCancelable(false);

                        RadioGroup radioGroup3 = act3.dialog.findViewById(R.id.radioGroup);
                        // The stored index picks the radio button by child position, so the button
                        // order in the layout must match the stored values. With nothing stored,
                        // index 0 is checked.
                        RadioButton button3 = (RadioButton) radioGroup3.getChildAt(act3.prefs.getInt("rl", 0));
                        button3.setChecked(true);
                        // The dialog's choice starts as the stored one.
                        act3.mode = act3.prefs.getInt("rl", 0);
                        // Radio listener mode 1 serves the language dialog; mode 0 below serves
                        // the search engine dialog.
                        radioGroup3.setOnCheckedChangeListener(new SettingsRadioListener(act3, 1));

                        Button btnCancel3 = (Button) act3.dialog.findViewById(R.id.btn_cancel);
                        // Cancel and confirm reuse this class with modes 6 and 7, and both check
                        // the button id before acting.
                        btnCancel3.setOnClickListener(new SettingsClickListener(act3, 6));

                        Button btnConfirm3 = (Button) act3.dialog.findViewById(R.id.bun_confirm);
                        btnConfirm3.setOnClickListener(new SettingsClickListener(act3, 7));

                        // show() is skipped if the dialog is already up. Any exception while
                        // building it is swallowed, and no dialog appears.
                        if (act3.isFinishing() || null == act3.dialog || act3.dialog.isShowing()) {

                        } else {
                            act3.dialog.show();
                        }
                    }
                } catch (Exception e) {
                }
                break;

            case 4:
            final SettingsActivity act4 = activity;
            //오픈소스 라이선스
            Intent oslIntent = new Intent(act4, OpensourceActivity.class);
                act4.startActivity(oslIntent);
                break;

            case 5:
            final SettingsActivity act5 = activity;
            //개인정보처리방침
                    if(Build.VERSION.SDK_INT < 26) {
                        try {
                            act5.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/169")));
                        } catch (ActivityNotFoundException e) {
                            Intent policyIntent5 = new Intent(act5, WebviewActivity.class);
                            policyIntent5.putExtra("ACTION", "PRIVACY");
                            act5.startActivity(policyIntent5);
                        }
                    } else {
                        Intent policyIntent5 = new Intent(act5, WebviewActivity.class);
                        policyIntent5.putExtra("ACTION", "PRIVACY");
                        act5.startActivity(policyIntent5);
                    }
                break;

            case 6:
            final SettingsActivity act6 = activity;
            //언어선택 - 취소
                if(v.getId() == R.id.btn_cancel) {
                    // Dismisses only a dialog that exists and is showing on a live activity.
                    if(act6.isFinishing() || null== act6.dialog || !act6.dialog.isShowing()) {
                        //열려져 있지 않음
                    } else {
                        act6.dialog.dismiss();
                    }
                }
                break;

            case 7:
            final SettingsActivity act7 = activity;
            //언어선택 - 확인
                if(v.getId() == R.id.bun_confirm) {
                    if(act7.isFinishing() || null== act7.dialog || !act7.dialog.isShowing()) {
                        //열려져 있지 않음
                    } else {
                        // A notice appears only when act7.mode differs from the stored "rl" value,
                        // for example stored 0 and mode 2. Its OK button goes to an
                        // OkClickListener built with 5, and the language dialog closes either way.
                        int languageValue  = act7.prefs.getInt("rl", 0);
                        if(languageValue != act7.mode && !act7.isFinishing()) {
                            //언어가 바뀌었으면 안내 다이얼로그 표시
                            AlertDialog.Builder alertLogoutdlg7 = new AlertDialog.Builder(act7);
                            alertLogoutdlg7.setTitle(act7.getResources().getString(R.string.cont_39));
                            alertLogoutdlg7.setMessage(act7.getResources().getString(R.string.cont_40)).setCancelable(false)
                                    .setPositiveButton(act7.getResources().getString(R.string.cont_4),
                                            new OkClickListener(5, act7));
                            AlertDialog alertLogoutDialog7 = alertLogoutdlg7.create();
                            alertLogoutDialog7.show();
                        }
                        // 창을 닫는다
                        act7.dialog.dismiss();
                    }
                }
                break;

            case 8:
            final SettingsActivity act8 = activity;
                View closeText8 = act8.findViewById(R.id.close_text);
                closeText8.setBackgroundResource(R.drawable.menu_list_selector);
                // Gives haptic feedback through the activity before finishing the screen.
                act8.vibrate();
                act8.finish();
                break;

            case 9:
            final SettingsActivity act9 = activity;
            //검색엔진 - 설정버튼
                try {
                    if (!act9.isFinishing()) {
                        act9.dialog = new Dialog(act9);
                        act9.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        act9.dialog.setContentView(R.layout.dialog_search_engin_layout);
                        if (act9.dialog.getWindow() != null) {
                            act9.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        // Unlike the language dialog, this one can be cancelled with the back key
                        // or an outside tap.
                        act9.dialog.setCanceledOnTouchOutside(true);
                        act9.dialog.setCancelable(true);

                        RadioGroup radioGroup9 = act9.dialog.findViewById(R.id.radioGroup);
                        // The current engine index from SearchEnginePrefs selects the checked
                        // child radio button, so the layout order must match the stored values.
                        RadioButton button9 = (RadioButton) radioGroup9.getChildAt(SearchEnginePrefs.getSearchEngine(act9.prefs));
                        button9.setChecked(true);
                        radioGroup9.setOnCheckedChangeListener(new SettingsRadioListener(act9, 0));

                        if (act9.isFinishing() || null == act9.dialog || act9.dialog.isShowing()) {

                        } else {
                            act9.dialog.show();
                        }
                    }
                } catch (Exception e) {
                }
                break;

            default:
            case 10:
            final SettingsActivity act10 = activity;
            //이메일보내기
                    try {
                        // The subject is the app name, then in brackets the version name, locale,
                        // maker, model and OS release, joined by the separators below.
                        String intro =  act10.getResources().getString(R.string.cont_0) + "[v." ;
                        Intent email = new Intent(Intent.ACTION_SEND);
                        email.setData( Uri.parse("mailto:"));
                        email.setType("text/plain");
                        // Only activities that accept a plain-text ACTION_SEND are listed; if
                        // there are none, nothing happens.
                        List<ResolveInfo> resInfo = act10.getPackageManager().queryIntentActivities(email, 0);
                        if (!resInfo.isEmpty()) {
                            Context context10 = act10.getApplicationContext();
                            String versionName10;
                            try {
                                versionName10 = context10.getPackageManager()
                                        .getPackageInfo(context10.getPackageName(), 0).versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                                // A missing package info becomes a RuntimeException, which the
                                // outer catch swallows, so no email is started.
                                throw new RuntimeException("Could not get package name: " + e);
                            }
                            // Falls back to "en" when the default locale cannot be read.
                            String language10 = "en";
                            try {
                                if (Locale.getDefault() != null) {
                                    language10 = Locale.getDefault().toString();
                                }
                            } catch (Exception e) { }
                            String title= intro
                                    + versionName10
                                    + "|" + language10 + "|" + Build.MANUFACTURER + " | " + Build.MODEL
                                    + " | OS:" + Build.VERSION.RELEASE + "]";

                            List<Intent> targetedShareIntents = new ArrayList<Intent>();
                            for(ResolveInfo info : resInfo){

                                String packageName = info.activityInfo.packageName;
                                Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                targetedShareIntent.setType("text/plain");
                                Log.i("#######", "packageName :" + packageName);

                        // Only handlers whose package name contains com.google.android.gm get a
                        // targeted intent, with recipient, subject, component and package set.
                        if(packageName.contains("com.google.android.gm")){
                                ComponentName comp = new ComponentName(packageName, info.activityInfo.name);
                            targetedShareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@mail.example"});
                            targetedShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
                            targetedShareIntent.setComponent(comp);
                            targetedShareIntent.setPackage(packageName);
                            targetedShareIntents .add(targetedShareIntent);

                        }
                    }
                    if(!targetedShareIntents .isEmpty()){
                        // The first targeted intent becomes the chooser's main entry and the rest
                        // go in EXTRA_INITIAL_INTENTS. If no handler matched, no chooser opens.
                        Intent chooserIntent = Intent.createChooser(targetedShareIntents .remove(0), act10.getResources().getString(R.string.cont_9));
                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents .toArray(new Parcelable[targetedShareIntents .size()]));
                            act10.startActivity(chooserIntent);
                        }
                    }
                    } catch (Exception ee) {}
                break;
            }
        }
    }
