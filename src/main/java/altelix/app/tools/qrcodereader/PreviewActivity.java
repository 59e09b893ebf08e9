/*
 * Shows a generated code image loaded from the file path in the CODE_PATH extra, with its text
 * from CODE_DATA, and wires the preview controls to PreviewClickListener instances that get this
 * activity and an index. The text is made visible only for the EAN_8, EAN_13, UPC_A and UPC_E
 * formats. applyContentMargins lays out the content area from the four margin fields. sharePdf
 * sends codeFile to another app as a PDF through a FileProvider URI. The system back button is
 * ignored.
 */
package altelix.app.tools.qrcodereader;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import share.ShareIntentBuilder;

import app.qrcode.ui.NoopCallback;
import app.qrcode.ui.PreviewClickListener;

// 生成条码预览
public class PreviewActivity extends Activity {

    public ImageView barcodeImage;
    public LinearLayout contentLayout;
    public String codePath = "";
    public TextView previewText;
    public boolean unusedFlag = false;
    public File codeFile = null;
    public String timeStamp;
    public AdView adView;
    public Snackbar snackbar;
    public String codeType = "";
    /**
     * Margins in pixels, all starting at 0, that applyContentMargins applies to the content
     * layout.
     */
    public int marginTop = 0;
    public int marginBottom = 0;
    public int marginLeft = 0;
    public int marginRight = 0;
    public TextView titleText;
    public TextView contentText;
    public View wrapLayout;

    /**
     * Because super is not called, the system back button does nothing on this screen.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        wrapLayout = findViewById(R.id.wrap_layout);
        barcodeImage = (ImageView) findViewById(R.id.barcode_code);
        previewText = (TextView) findViewById(R.id.preview_text);
        contentLayout = (LinearLayout) findViewById(R.id.preview_content_layout);
        titleText = (TextView) findViewById(R.id.title_text);
        contentText = (TextView) findViewById(R.id.content_text);

        Intent intent = getIntent();
        if (intent != null) {
            // CODE_PATH must name a readable image file. Only IOException is caught below, so a
            // missing file just leaves the image empty.
            codePath = intent.getStringExtra("CODE_PATH");
            previewText.setText(intent.getStringExtra("CODE_DATA"));
            codeType = intent.getStringExtra("CODE_TYPE");
            String imagePath = codePath;
            // try-with-resources closes the stream whether or not decoding succeeds. decodeStream
            // returns null for data it cannot decode, which clears the image.
            try (FileInputStream in = new FileInputStream(new File(imagePath))) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                barcodeImage.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Only the time of day is kept: 14:30:05 gives "143005".
        SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmss");
        timeStamp = dateFormat.format(new Date());

        String type = codeType;
        int codeTypeNumeric;
        // CODE_TYPE must be present, since switching on a null String throws NullPointerException.
        // Any name not listed maps to -1.
        switch (type) {
            case "DATA_MATRIX": codeTypeNumeric = 11; break;
            case "CODE_128":    codeTypeNumeric = 10; break;
            case "ITF":         codeTypeNumeric = 4;  break;
            case "PDF_417":     codeTypeNumeric = 7;  break;
            case "AZTEC":       codeTypeNumeric = 6;  break;
            case "EAN_8":       codeTypeNumeric = 0;  break;
            case "UPC_A":       codeTypeNumeric = 3;  break;
            case "UPC_E":       codeTypeNumeric = 2;  break;
            case "CODABAR":     codeTypeNumeric = 5;  break;
            case "CODE_39":     codeTypeNumeric = 8;  break;
            case "CODE_93":     codeTypeNumeric = 9;  break;
            case "EAN_13":      codeTypeNumeric = 1;  break;
            default:            codeTypeNumeric = -1; break;
        }
        // Only types 0 to 3 make the text visible. For example, "UPC_A" maps to 3 and shows it,
        // while "CODE_128" maps to 10 and leaves the visibility the layout gave it.
        if (codeTypeNumeric == 0 || codeTypeNumeric == 1 || codeTypeNumeric == 2 || codeTypeNumeric == 3) {
            previewText.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.save_pdf_text).setOnClickListener(new PreviewClickListener(this, 0));
        findViewById(R.id.write_btn).setOnClickListener(new PreviewClickListener(this, 1));
        findViewById(R.id.close_text).setOnClickListener(new PreviewClickListener(this, 2));
        findViewById(R.id.text_down).setOnClickListener(new PreviewClickListener(this, 3));
        findViewById(R.id.text_up).setOnClickListener(new PreviewClickListener(this, 4));
        findViewById(R.id.text_left).setOnClickListener(new PreviewClickListener(this, 5));
        findViewById(R.id.text_right).setOnClickListener(new PreviewClickListener(this, 6));

        // The ad lifecycle methods below skip the banner while adView is null.
        MobileAds.initialize(this, new NoopCallback(6));
    }

    @Override
    public final void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (adView != null) adView.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    /**
     * Gives the content layout new MATCH_PARENT params with the margins in left, top, right,
     * bottom order, pinned to the top and centered horizontally. With marginTop 40 and the others
     * 0, the content starts 40 px lower and keeps its full width.
     */
    public static void applyContentMargins(PreviewActivity activity) {
        activity.getClass();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(activity.marginLeft, activity.marginTop, activity.marginRight, activity.marginBottom);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        activity.contentLayout.setLayoutParams(layoutParams);
    }

    /**
     * Shares only when codeFile is non-null and exists on disk. Any exception from the
     * FileProvider, the package manager or startActivity is printed and swallowed, so the screen
     * stays as it was.
     */
    public final void sharePdf() {
        try {
            codeFile.exists();
            File file = codeFile;
            if (file != null && file.exists()) {
                Uri contentUri = FileProvider.getUriForFile(this, codeFile);
                ShareIntentBuilder intentBuilder = new ShareIntentBuilder(this, 2);
                intentBuilder.intent.setType("application/pdf");
                intentBuilder.setStream(contentUri);
                // FLAG_GRANT_READ_URI_PERMISSION on the intent lets the chosen receiver read the
                // content URI.
                Intent shareIntent = intentBuilder.createIntent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Read access is also granted to every package that
                // can receive the intent, so whichever one is picked can read the URI.
                List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resolveInfos) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    getApplicationContext().grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                startActivity(shareIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
