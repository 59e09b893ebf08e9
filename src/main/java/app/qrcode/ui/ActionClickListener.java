/*
 * Routes each click from an OtherTypeBarcodeActivity view to one behaviour, chosen by the action
 * code fixed when the listener is built. It reads and writes the activity's public fields directly
 * and keeps no state beyond the activity and that code. The ad branch shows a cached interstitial
 * or requests one behind a spinner. The preview and save branches persist the code before use. The
 * share branch writes the bitmap to a cache file recorded in pendingFile, and the back branch
 * deletes that file before finishing. Any code outside zero to five opens a review dialog whose
 * two buttons get their own listener.
 */
package app.qrcode.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import altelix.app.tools.qrcodereader.OtherTypeBarcodeActivity;
import altelix.app.tools.qrcodereader.PreviewActivity;
import altelix.app.tools.qrcodereader.R;

/**
 * OtherTypeBarcodeActivity UI 이벤트 핸들러.
 *
 * action 값:
 *   0 = 광고 보기 (전면광고 표시)
 *   1 = 미리보기 이동 (hasBarcode일 때 PreviewActivity 시작)
 *   2 = 코드 생성
 *   3 = 저장 버튼
 *   4 = 공유 버튼 (share)
 *   5 = 뒤로 (finish)
 *   그 외 = 리뷰 다이얼로그 표시
 */
public final class ActionClickListener
   implements android.view.View.OnClickListener
{
   /**
    * Fixed per instance, so one listener object handles one button's behaviour; the class is
    * reused across buttons by passing different codes.
    */
   public final int action;
   public final OtherTypeBarcodeActivity activity;

   public ActionClickListener(OtherTypeBarcodeActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(android.view.View v) {
      switch (this.action) {
         case 0:
         {  // ══════════════════════════════════════════════
            // 광고 보기: 전면광고 표시
            // ══════════════════════════════════════════════
            OtherTypeBarcodeActivity act0 = this.activity;
            act0.vibrate();
            // ad_text 숨김
            act0.findViewById(R.id.ad_text).setVisibility(View.GONE);
            try {
               // ProgressDialog 표시
               act0.progressDialog = new android.app.ProgressDialog(act0, AlertDialog.THEME_HOLO_DARK);
               act0.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
               act0.progressDialog.setMessage(act0.getResources().getString(R.string.cont_123));
               act0.progressDialog.setCanceledOnTouchOutside(false);
               // Cancelling is blocked both by outside touches and by the back key, so the spinner
               // stays up until code dismisses it.
               act0.progressDialog.setCancelable(false);
               // A dialog shown on a finishing activity can fail, so the spinner is skipped in
               // that case.
               if (!act0.progressDialog.isShowing() && !act0.isFinishing()) {
                  act0.progressDialog.show();
               }
               // 전면광고가 없으면 새로 로드
               if (act0.interstitialAd == null) {
                  AdRequest.Builder builder = new AdRequest.Builder();
                  AdRequest adRequest = builder.build();
                  ActivityTaskBinder fullLoadCallback =
                     new ActivityTaskBinder(act0, 2);
                  InterstitialAd.load(act0, act0.getString(R.string.banner_full_ad_unit_id), adRequest, fullLoadCallback);
               } else {
                  // 전면광고가 이미 있으면 progressDialog 닫고 즉시 표시
                  if (act0.progressDialog != null && act0.progressDialog.isShowing() && !act0.isFinishing()) {
                     act0.progressDialog.dismiss();
                  }
                  act0.interstitialAd.show(act0);
               }
            } catch (Exception e0) {}
            break;
         }
         case 1:
         {  // ══════════════════════════════════════════════
            // 미리보기 이동: hasBarcode=true일 때 PreviewActivity 시작
            // ══════════════════════════════════════════════
            OtherTypeBarcodeActivity act1 = this.activity;
            // Without a generated barcode the click is ignored completely, with no vibration.
            if (!act1.hasBarcode) break;
            act1.vibrate();
            // barcodeBitmap 존재하고 아직 저장 안됐으면 DB 저장
            if (act1.barcodeBitmap != null && !act1.isEncoded) {
               OtherTypeBarcodeActivity.saveCodeToDatabase(act1);
            }
            android.content.Intent previewIntent =
               new android.content.Intent(act1, PreviewActivity.class);
            // An existing PreviewActivity is reused, and activities above it are cleared instead of
            // stacking a new copy.
            previewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // These three extra keys must match what the receiving activity reads.
            previewIntent.putExtra("CODE_PATH", act1.savedPath);
            previewIntent.putExtra("CODE_DATA", act1.codeText);
            previewIntent.putExtra("CODE_TYPE", act1.formatName);
            act1.startActivity(previewIntent);
            break;
         }
         case 2:
         {  // ══════════════════════════════════════════════
            // 생성 버튼: generateFromInput 호출
            // ══════════════════════════════════════════════
            OtherTypeBarcodeActivity.generateFromInput(this.activity);
            break;
         }
         case 3:
         {  // ══════════════════════════════════════════════
            // 저장 버튼: barcodeBitmap != null이면 DB 저장 후 Toast
            // ══════════════════════════════════════════════
            OtherTypeBarcodeActivity act3 = this.activity;
            // Saves on every press and confirms with a toast; with no bitmap nothing happens and
            // no toast appears.
            if (act3.barcodeBitmap != null) {
               OtherTypeBarcodeActivity.saveCodeToDatabase(act3);
               util.ToastUtils.showToast(act3,
                  act3.getResources().getString(R.string.cont_95));
            }
            break;
         }
         case 4:
         {  // ══════════════════════════════════════════════
            // 공유 버튼: barcodeBitmap을 JPEG으로 cache에 저장 → 공유 Intent
            // ══════════════════════════════════════════════
            OtherTypeBarcodeActivity act4 = this.activity;
            act4.vibrate();
            Bitmap shareBmp = act4.barcodeBitmap;
            String shareFileName = act4.codeFileName;
            android.content.Context shareCtx = act4;
            java.io.File cacheDir = shareCtx.getCacheDir();
            shareBmp.getByteCount();
            shareCtx.getCacheDir().toString();
            cacheDir.getAbsolutePath();
            // The file name comes from codeFileName, so sharing under the same name reuses the
            // same cache file. The reference is stored in pendingFile before writing, so the back
            // button can delete it even if the write fails.
            java.io.File shareFile = new java.io.File(cacheDir, shareFileName);
            act4.pendingFile = shareFile;
            shareFile.getPath();
            // JPEG 저장 (100% quality)
            try {
               // The false result for an existing file is ignored; the stream opened next
               // truncates and rewrites it.
               shareFile.createNewFile();
               java.io.FileOutputStream fos2 =
                  new java.io.FileOutputStream(shareFile);
               android.graphics.Bitmap.CompressFormat compressFmt =
                  android.graphics.Bitmap.CompressFormat.JPEG;
               // Quality 100 is the highest JPEG setting, and compress writes straight into the
               // open stream.
               shareBmp.compress(compressFmt, 100, fos2);
               fos2.close();
            } catch (java.io.FileNotFoundException e1) {
               // Either failure reports the error and returns before any share intent is built.
               e1.printStackTrace();
               util.ToastUtils.showToast(act4, act4.getResources().getString(R.string.share_failed));
               return;
            } catch (java.io.IOException e2) {
               e2.printStackTrace();
               util.ToastUtils.showToast(act4, act4.getResources().getString(R.string.share_failed));
               return;
            }
            // 공유 Intent 생성 후 startActivity
            try {
               // The body joins the app label string, a store address built from this app's
               // package name, a blank line and the encoded text.
               String shareText =
                  act4.getString(R.string.cont_0) +
                  " developed by https://play.google.com/store/apps/details?id=" +
                  act4.getPackageName() +
                  "\n\n" + act4.codeText;
               // FileProvider URI 생성
               Uri shareUri =
                  androidx.core.content.FileProvider.getUriForFile(
                     act4, act4.pendingFile);
               // The MIME type is set on the builder's intent field directly, while the image URI
               // goes through setStream.
               share.ShareIntentBuilder shareBuilder =
                  new share.ShareIntentBuilder(act4, 2);
               shareBuilder.intent.setType("image/jpg");
               shareBuilder.setStream(shareUri);
               shareBuilder.intent.putExtra(
                  Intent.EXTRA_TEXT, (CharSequence) shareText);
               // createIntent()로 완성된 Intent에 플래그 추가
               android.content.Intent shareIntent =
                  shareBuilder.createIntent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
               // 호환 앱에 URI 권한 부여
               android.content.pm.PackageManager pm =
                  act4.getPackageManager();
               // Read access is granted to each resolved package by name as well as through the
               // flag on the intent.
               java.util.List resolveList =
                  pm.queryIntentActivities(shareIntent, 0x10000);
               java.util.Iterator iter2 = resolveList.iterator();
               while (iter2.hasNext()) {
                  android.content.pm.ResolveInfo ri =
                     (android.content.pm.ResolveInfo) iter2.next();
                  String pkgName = ri.activityInfo.packageName;
                  android.content.Context appCtx = act4.getApplicationContext();
                  appCtx.grantUriPermission(pkgName, shareUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
               }
               act4.startActivity(shareIntent);
            } catch (Exception ex) {
               util.ToastUtils.showToast(act4, act4.getResources().getString(R.string.share_failed));
            }
            break;
         }
         case 5:
         {  // ══════════════════════════════════════════════
            // 뒤로: 배경 설정 → pendingFile 삭제 → finish()
            // ══════════════════════════════════════════════
            OtherTypeBarcodeActivity act5 = this.activity;
            // The close label's background is reset to the selector drawable before the activity
            // finishes.
            act5.findViewById(R.id.close_text)
               .setBackgroundResource(R.drawable.menu_list_selector);
            act5.vibrate();
            try {
               java.io.File pf = act5.pendingFile;
               // A cache file from an earlier share is removed only if one was recorded and still
               // exists; any exception is swallowed, so finish still runs.
               if (pf != null && pf.exists()) {
                  act5.pendingFile.delete();
               }
            } catch (Exception e5) {}
            act5.finish();
            break;
         }
         default:
         {  // ══════════════════════════════════════════════
            // 리뷰 다이얼로그
            // Dialog 생성 → activity_review_dialog 레이아웃 설정
            // linearLayout3 클릭 → 다이얼로그 닫기
            // linearLayout4 클릭 → Play Store 이동 + dismiss
            // ══════════════════════════════════════════════
            OtherTypeBarcodeActivity act6 = this.activity;
            // Each click builds a new dialog; the title feature must be requested before
            // setContentView, which otherwise throws.
            Dialog reviewDialog = new Dialog(act6);
            reviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            reviewDialog.setContentView(R.layout.activity_review_dialog);
            // The window may be null, so its background is only changed when one exists.
            if (reviewDialog.getWindow() != null) {
               // A transparent colour, so only the layout's own background is visible.
               reviewDialog.getWindow().setBackgroundDrawable(
                  new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            }
            // 닫기 버튼 (linearLayout3)
            ((android.widget.LinearLayout)
               reviewDialog.findViewById(R.id.linearLayout3))
               .setOnClickListener(new OtherTypeReviewDialogClickListener(
                  this, reviewDialog, 0));
            // Play Store 이동 버튼 (linearLayout4)
            ((android.widget.LinearLayout)
               reviewDialog.findViewById(R.id.linearLayout4))
               .setOnClickListener(new OtherTypeReviewDialogClickListener(
                  this, reviewDialog, 1));
            // Both buttons share this dialog and this listener and differ only by code 0 or 1; the
            // dialog is not shown on a finishing activity.
            if (!act6.isFinishing()) {
               reviewDialog.show();
            }
            break;
         }
      }
   }
}
