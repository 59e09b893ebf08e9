/*
 * Runs one of several actions for clicks on the barcode-creation screen, picked by the index fixed
 * at construction: an interstitial ad behind a spinner, the preview screen, code creation, a
 * history save, sharing the image, closing the screen, or a rate dialog. All state it reads and
 * writes is on the BarcodeCreateActivity it was given, such as qrBitmap, generated, imageReady,
 * savedPath and imageFile. The share action writes imageFile and the close action deletes it, so
 * those two actions share that file. The rate dialog gets two DialogClickListener instances, which
 * reach the activity back through this listener.
 */
package app.qrcode.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import util.ToastUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import share.ShareIntentBuilder;

import altelix.app.tools.qrcodereader.BarcodeCreateActivity;
import altelix.app.tools.qrcodereader.PreviewActivity;
import altelix.app.tools.qrcodereader.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class BarcodeCreateClickListener implements View.OnClickListener {
    /**
     * Picks the action in onClick: 0 shows the interstitial ad, 1 and 2 open the preview, 3
     * creates the code, 4 saves to history, 5 shares the image, 6 closes the screen, and any other
     * value shows the rate dialog.
     */
    public final int index;
    public final BarcodeCreateActivity activity;

    public BarcodeCreateClickListener(BarcodeCreateActivity barcodeCreateActivity, int index) {
        this.index = index;
        this.activity = barcodeCreateActivity;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        BarcodeCreateActivity activity = this.activity;
        switch (index) {
            case 0:
                activity.vibrate();
                // GONE, so the ad label no longer takes up layout space.
                activity.findViewById(R.id.ad_text).setVisibility(View.GONE);
                try {
                    // A new spinner dialog is built on each click and stored on the activity in
                    // place of any earlier one. Touches and back presses cannot cancel it, so only
                    // code can dismiss it.
                    activity.progressDialog = new ProgressDialog(activity, AlertDialog.THEME_HOLO_DARK);
                    activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    activity.progressDialog.setMessage(activity.getResources().getString(R.string.cont_123));
                    activity.progressDialog.setCanceledOnTouchOutside(false);
                    activity.progressDialog.setCancelable(false);
                    // It is shown only while the activity is not finishing, so no dialog window is
                    // attached to an activity that is going away.
                    if (!activity.progressDialog.isShowing() && !activity.isFinishing()) {
                        activity.progressDialog.show();
                    }
                    // With no ad held yet, a load starts and its result goes to the
                    // ActivityTaskBinder callback passed in. The spinner is not dismissed on this
                    // path.
                    if (activity.interstitialAd == null) {
                        String interstitialId = activity.getString(R.string.banner_full_ad_unit_id);
                        AdRequest.Builder builder = new AdRequest.Builder();
                        AdRequest adRequest = builder.build();
                        InterstitialAd.load(activity, interstitialId, adRequest, new ActivityTaskBinder(activity, 0));
                    } else {
                        // With an ad already held, the spinner that was just shown is dismissed
                        // first, so it does not sit under the ad.
                        if ((activity.progressDialog != null) && activity.progressDialog.isShowing() && !activity.isFinishing()) {
                            activity.progressDialog.dismiss();
                        }
                        activity.interstitialAd.show(activity);
                    }
                } catch (Exception e) {
                }
                return;
            case 1:
                // Nothing happens until a code has been generated. The history save runs first,
                // but only when a bitmap exists and imageReady is false.
                if (activity.generated) {
                    activity.vibrate();
                    if ((activity.qrBitmap != null) && !activity.imageReady) {
                        BarcodeCreateActivity.saveToHistory(activity);
                    }
                    Intent intent = new Intent(activity, PreviewActivity.class);
                    // An existing PreviewActivity on the stack is reused instead of stacked again.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    String savedPath = activity.savedPath;
                    intent.putExtra("CODE_PATH", savedPath);
                    String content = activity.content;
                    intent.putExtra("CODE_DATA", content);
                    // This branch always sends QR_CODE as the type, whatever codeFormat holds.
                    // Case 2 sends codeFormat instead.
                    String type = "QR_CODE";
                    intent.putExtra("CODE_TYPE", type);
                    activity.startActivity(intent);
                }
                return;
            case 2:
                // Same flow as case 1, except for the CODE_TYPE extra.
                if (activity.generated) {
                    activity.vibrate();
                    if ((activity.qrBitmap != null) && !activity.imageReady) {
                        BarcodeCreateActivity.saveToHistory(activity);
                    }
                    Intent intent = new Intent(activity, PreviewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    String savedPath = activity.savedPath;
                    intent.putExtra("CODE_PATH", savedPath);
                    String content = activity.content;
                    intent.putExtra("CODE_DATA", content);
                    String format = activity.codeFormat;
                    intent.putExtra("CODE_TYPE", format);
                    activity.startActivity(intent);
                }
                return;
            case 3: {
                String textString = Objects.toString(activity.mEdit.getText());
                // The work is handed to the static createCode with the activity. Unlike the other
                // actions, no vibration and no generated check come first.
                BarcodeCreateActivity.createCode(activity);
                return;
            }
            case 4:
                // Saving needs only a bitmap and ignores generated and imageReady, so each click
                // saves again and shows the confirmation toast.
                if (activity.qrBitmap != null) {
                    BarcodeCreateActivity.saveToHistory(activity);
                    String msg = activity.getResources().getString(R.string.cont_95);
                    ToastUtils.showToast(activity, msg);
                }
                return;
            case 5: {
                activity.vibrate();
                Bitmap bitmap = activity.qrBitmap;
                String imageName = activity.imageName;
                File cacheDir = activity.getCacheDir();
                int bytecount = bitmap.getByteCount();
                String cacheDirName = activity.getCacheDir().toString();
                String cacheDirPath = cacheDir.getAbsolutePath();
                File imageFile = new File(cacheDir, imageName);
                // imageFile is stored on the activity before the write is tried, so case 6 can
                // find and delete it when the screen closes.
                activity.imageFile = imageFile;
                String imagePath = imageFile.getPath();
                try {
                    // The share image goes to the cache dir under imageName, and an existing file
                    // of that name is overwritten. A write failure is told and nothing is shared.
                    imageFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(imageFile);
                    // JPEG at quality 100, the top of the 0 to 100 range. The stream is closed
                    // right after compressing, and only a thrown exception stops the share.
                    boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.share_failed));
                    return;
                } catch (IOException ex) {
                    ex.printStackTrace();
                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.share_failed));
                    return;
                }
                try {
                    // The text extra is the app label, a store address built from the package
                    // name, a blank line, and then the encoded content.
                    String shareText = activity.getString(R.string.cont_0)
                            + " developed by https://play.google.com/store/apps/details?id=" + activity.getPackageName()
                            + "\n\n" + activity.content;
                    Uri uri = FileProvider.getUriForFile(activity, activity.imageFile);
                    // Type, stream and text are set on the builder's intent before createIntent
                    // makes the intent that is launched.
                    ShareIntentBuilder intentBuilder = new ShareIntentBuilder(activity, 2);
                    intentBuilder.intent.setType("image/jpg");
                    intentBuilder.setStream(uri);
                    intentBuilder.intent.putExtra("android.intent.extra.TEXT", (CharSequence) shareText);
                    // The flag grants read access on the content URI to the receiving app.
                    Intent shareIntent = intentBuilder.createIntent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Every app that can handle the intent also gets
                    // an explicit read grant on the URI.
                    for (ResolveInfo resolveInfo : activity.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        activity.getApplicationContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    activity.startActivity(shareIntent);
                } catch (Exception e) {
                    // Any exception, from making the URI through to the launch, ends here with the
                    // share-failed toast.
                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.share_failed));
                }
                return;
            }
            case 6:
                activity.findViewById(R.id.close_text).setBackgroundResource(R.drawable.menu_list_selector);
                activity.vibrate();
                try {
                    File imageFile = activity.imageFile;
                    // The share image from case 5 is removed if one was recorded. Errors while
                    // deleting are dropped, and the screen still finishes.
                    if ((imageFile != null) && imageFile.exists()) {
                        activity.imageFile.delete();
                    }
                } catch (Exception e) {
                }
                activity.finish();
                return;
            default: {
                // Any index outside 0 to 6 builds the rate dialog again on each click.
                Dialog dialog = new Dialog(activity);
                // No title. Together with the transparent background below, only the
                // layout's own content is drawn.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.activity_review_dialog);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                // Index 0 handles dismissing through linearLayout3 and index 1 handles the store
                // link through linearLayout4. Both get this listener so they can reach the
                // activity.
                DialogClickListener onClickListener = new DialogClickListener(this, dialog, 0);
                LinearLayout dismissLayout = (LinearLayout) dialog.findViewById(R.id.linearLayout3);
                dismissLayout.setOnClickListener(onClickListener);
                DialogClickListener onClickListener2 = new DialogClickListener(this, dialog, 1);
                LinearLayout rateLayout = (LinearLayout) dialog.findViewById(R.id.linearLayout4);
                rateLayout.setOnClickListener(onClickListener2);
                // As with the spinner, the dialog is shown only while the activity is not
                // finishing.
                if (!activity.isFinishing()) {
                    dialog.show();
                }
                return;
            }
        }
    }
}
