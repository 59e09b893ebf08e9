/*
 * Handles the two buttons of the review dialog that ActionClickListener shows over
 * OtherTypeBarcodeActivity. Each button gets its own instance. Action 0 goes on the close button
 * and only dismisses. Any other action goes on the rate button, which opens this app's store page,
 * falls back to the web page, and records "r". CreateCodeTest expects a stored "r" to hide the
 * review link on the next visit. Both paths reach the activity through owner.
 */
package app.qrcode.ui;

import android.content.Intent;
import android.net.Uri;

import altelix.app.tools.qrcodereader.OtherTypeBarcodeActivity;
import altelix.app.tools.qrcodereader.R;

/**
 * ActionClickListener의 리뷰 다이얼로그 버튼 핸들러.
 *
 * action:
 *   0 = 닫기 버튼 → dialog dismiss
 *   그 외 = Play Store 이동 + "r" pref 저장
 */
public final class OtherTypeReviewDialogClickListener
   implements android.view.View.OnClickListener
{
   public final int action;
   public final ActionClickListener owner;
   public final android.app.Dialog dialog;

   /**
    * The argument order (owner, dialog, action) differs from the field order.
    */
   public OtherTypeReviewDialogClickListener(ActionClickListener owner,
      android.app.Dialog dialog, int action) {
      this.action = action;
      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(android.view.View v) {
      // Each branch also checks the view id, so a listener attached to any other view does
      // nothing.
      switch (this.action) {
         case 0:
         {  // 닫기 버튼: linearLayout3 클릭 → dialog dismiss
            android.app.Dialog dlg0 = this.dialog;
            OtherTypeBarcodeActivity act0 = this.owner.activity;
            if (v.getId() == R.id.linearLayout3) {
               // A finishing activity, or a dialog that is already gone, leaves nothing to
               // dismiss.
               if (!act0.isFinishing() && dlg0 != null && dlg0.isShowing()) {
                  dlg0.dismiss();
               }
            }
            break;
         }
         default:
         {  // linearLayout4 클릭 → Play Store/웹 이동 + pref 저장 + dismiss
            android.app.Dialog dlg1 = this.dialog;
            OtherTypeBarcodeActivity act1 = this.owner.activity;
            if (v.getId() == R.id.linearLayout4) {
               // Once the dialog is dismissed or the activity is finishing, further taps do
               // nothing and the preference is not written again.
               if (act1.isFinishing() || dlg1 == null || !dlg1.isShowing()) {
                  break;
               }
               // Play Store market:// URI로 이동 시도
               Uri marketUri =
                  Uri.parse("market://details?id=" + act1.getPackageName());
               // The running app's package name selects this app's own store page.
               android.content.Intent marketIntent =
                  new android.content.Intent(Intent.ACTION_VIEW, marketUri);
               // NO_HISTORY | MULTIPLE_TASK | NEW_DOCUMENT open the store page in its own task, so
               // it is not kept in this app's back stack.
               marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
               try {
                  // ActivityNotFoundException here means no installed app handles the market
                  // scheme.
                  act1.startActivity(marketIntent);
               } catch (android.content.ActivityNotFoundException ex0) {
                  // Play Store 없으면 웹으로 이동
                  try {
                     // This web URL is tried only when no app handles the market scheme. If that
                     // also fails, only a toast is shown.
                     android.content.Intent browserIntent =
                        new android.content.Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/" +
                           "details?id=" + act1.getPackageName()));
                     act1.startActivity(browserIntent);
                  } catch (android.content.ActivityNotFoundException ex1) {
                     util.ToastUtils.showToast(act1,
                        act1.getResources().getString(R.string.cont_12));
                  }
               }
               // "r" 키로 평가 완료 표시 (boolean true)
               android.content.SharedPreferences.Editor prefEditor =
                  act1.preferences.edit();
               // This is written even when neither intent could be started.
               prefEditor.putBoolean("r", true);
               // apply() writes to disk in the background; the in-memory preferences already hold
               // true when it returns.
               prefEditor.apply();
               // The dialog closes after either intent was tried, whether or not one started.
               dlg1.dismiss();
            }
            break;
         }
      }
   }
}
