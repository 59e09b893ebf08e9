/*
 * Reacts to taps on WifiActivity controls, with the integer type choosing the action: hiding the
 * ad text, previewing, generating, saving, sharing, closing or showing a rating dialog. It works
 * directly on the activity's shared fields: generated, barcodeBitmap, saved, savedPath, content,
 * formatName, fileName and tempFile. It therefore relies on generation having filled them first.
 * Sharing writes tempFile, which the close action later deletes.
 */
package app.qrcode.ui;

import android.app.Dialog;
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

import altelix.app.tools.qrcodereader.PreviewActivity;
import altelix.app.tools.qrcodereader.R;
import altelix.app.tools.qrcodereader.WifiActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import share.ShareIntentBuilder;
import util.ToastUtils;

public final class WifiClickListener implements View.OnClickListener {

    /**
     * 0 hides the ad text, 1 previews, 2 generates, 3 saves, 4 shares and 5 closes. Any other
     * value, negatives included, opens the rating dialog.
     */
    public final int type;
    public final WifiActivity activity;

    // Constructor nhận Context và biến type
    public WifiClickListener(WifiActivity context, int type) {
        this.type = type;
        this.activity = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WifiActivity qRcodeActivity;
        View findViewById;
        if (this.type == 0) {
            this.activity.vibrate();
            // Hides ad_text with GONE so its space is released as well.
            findViewById = this.activity.findViewById(R.id.ad_text);
            findViewById.setVisibility(View.GONE);
            return;
        } else if (this.type == 1) {
            qRcodeActivity = this.activity;
            // Nothing happens until a code has been generated.
            if (qRcodeActivity.generated) {
                qRcodeActivity.vibrate();
                // An unsaved code is saved before the preview opens, and savedPath is read only
                // after that call.
                if (qRcodeActivity.barcodeBitmap != null && !qRcodeActivity.saved) {
                    WifiActivity.saveRecord(qRcodeActivity);
                }
                Intent qIntent = new Intent(qRcodeActivity, PreviewActivity.class);
                qIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                qIntent.putExtra("CODE_PATH", qRcodeActivity.savedPath);
                qIntent.putExtra("CODE_DATA", qRcodeActivity.content);
                qIntent.putExtra("CODE_TYPE", qRcodeActivity.formatName);
                qRcodeActivity.startActivity(qIntent);
            }
        } else if (this.type == 2) {
            // Calls the same static method that the password field's Done action uses.
            WifiActivity.createCode(this.activity);
        } else if (this.type == 3) {
            qRcodeActivity = this.activity;
            // No toast appears when there is no bitmap yet or it is already saved.
            if (qRcodeActivity.barcodeBitmap != null && !qRcodeActivity.saved) {
                WifiActivity.saveRecord(qRcodeActivity);
                ToastUtils.showToast(qRcodeActivity, qRcodeActivity.getResources().getString(R.string.cont_95));
            }
        } else if (this.type == 4) {
            qRcodeActivity = this.activity;
            qRcodeActivity.vibrate();
            // barcodeBitmap and fileName are used without a null check, so this branch expects a
            // generated code.
            Bitmap qBitmap = qRcodeActivity.barcodeBitmap;
            String fileName = qRcodeActivity.fileName;
            File cacheDir = qRcodeActivity.getCacheDir();
            qBitmap.getByteCount();
            qRcodeActivity.getCacheDir().toString();
            cacheDir.getAbsolutePath();
            File file3 = new File(cacheDir, fileName);
            // Kept on the activity so the close action can delete the file.
            qRcodeActivity.tempFile = file3;
            file3.getPath();
            // Write the barcode image to the cache so it can be shared
            try {
                file3.createNewFile();
                FileOutputStream qFileOutputStream = new FileOutputStream(file3);
                // Written as JPEG at quality 100. A write failure shows a toast and stops before
                // any sharing.
                qBitmap.compress(Bitmap.CompressFormat.JPEG, 100, qFileOutputStream);
                qFileOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtils.showToast(qRcodeActivity, qRcodeActivity.getResources().getString(R.string.share_failed));
                return;
            } catch (IOException e2) {
                e2.printStackTrace();
                ToastUtils.showToast(qRcodeActivity, qRcodeActivity.getResources().getString(R.string.share_failed));
                return;
            }
            try {
                String shareText = qRcodeActivity.getString(R.string.cont_0) + " developed by https://play.google.com/store/apps/details?id=" + qRcodeActivity.getPackageName() + "\n\n" + qRcodeActivity.content;
                // The cached file is exposed through FileProvider, since a plain file path cannot
                // be handed to other apps.
                Uri uri = FileProvider.getUriForFile(qRcodeActivity, qRcodeActivity.tempFile);
                ShareIntentBuilder builder = new ShareIntentBuilder(qRcodeActivity, 2);
                builder.intent.setType("image/jpg");
                builder.setStream(uri);
                builder.intent.putExtra("android.intent.extra.TEXT", (CharSequence) shareText);
                Intent intent = builder.createIntent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Each app that can handle the share is granted read access to the URI explicitly,
                // in addition to the flag on the intent.
                for (ResolveInfo next : qRcodeActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    String packageName = next.activityInfo.packageName;
                    qRcodeActivity.getApplicationContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                qRcodeActivity.startActivity(intent);
            } catch (Exception unused2) {
                ToastUtils.showToast(qRcodeActivity, qRcodeActivity.getResources().getString(R.string.share_failed));
            }
        } else if (this.type == 5) {
            WifiActivity qRcodeActivity1 = this.activity;
            // The close control is restyled before the temp file is removed and the screen
            // finishes.
            findViewById = qRcodeActivity1.findViewById(R.id.close_text);
            findViewById.setBackgroundResource(R.drawable.menu_list_selector);
            qRcodeActivity1.vibrate();
            try {
                // Deletion errors are swallowed, so closing always finishes the activity.
                File file = qRcodeActivity1.tempFile;
                if (file != null && file.exists()) {
                    qRcodeActivity1.tempFile.delete();
                }
            } catch (Exception unused) {
            }
            qRcodeActivity1.finish();
        } else {
            qRcodeActivity = this.activity;
            Dialog dialog = new Dialog(qRcodeActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_review_dialog);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            ((LinearLayout) dialog.findViewById(R.id.linearLayout3))
                    .setOnClickListener(new RatingDialogClickListener(this, dialog, 0));
            ((LinearLayout) dialog.findViewById(R.id.linearLayout4))
                    .setOnClickListener(new RatingDialogClickListener(this, dialog, 1));
            // The dialog is shown only while the activity is not finishing. Its two listeners get
            // indices 0 and 1, for linearLayout3 and linearLayout4.
            if (!qRcodeActivity.isFinishing()) {
                dialog.show();
            }
        }
    }
}
