/*
 * Runs the preview screen's actions, chosen by mode. Mode 0 renders the preview_layout view into a
 * one-page PDF in app-private storage, then sends the same view to the system print service; when
 * no print service is available, or on any exception while printing, it falls back to sharePdf().
 * Mode 1 opens an input card inside an indefinite Snackbar; its cancel button gets mode 7 of this
 * class and its confirm button a PreviewInputClickListener. Mode 2 closes the screen, modes 3 to 6
 * move 10 between opposite margins, and mode 7 or any other value dismisses the card.
 */
package app.qrcode.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.os.Vibrator;
import android.print.PrintAttributes;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.material.snackbar.Snackbar;

import altelix.app.tools.qrcodereader.PreviewActivity;
import altelix.app.tools.qrcodereader.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import util.ToastUtils;

/**
 * PreviewActivity 버튼 클릭 리스너. mode 별로 PDF 저장 및 인쇄, 입력 카드 표시, 닫기,
 * 여백 조정, 입력 카드 닫기를 수행한다.
 */
public final class PreviewClickListener implements View.OnClickListener {

        private final PreviewActivity activity;
        private final int mode;

        public PreviewClickListener(PreviewActivity act, int mode) {
            this.mode = mode;
            this.activity = act;
        }

        @Override
        public void onClick(View v) {
            switch (mode) {
            case 0:
            final PreviewActivity act2 = activity;
            //pdf 저장
                act2.codeFile = null;

                // The title and content are shown only once unusedFlag is set, which the card's
                // confirm button does. Otherwise they are INVISIBLE, so they are left out of the
                // captured image but keep their space.
                if(act2.unusedFlag) {
                    act2.titleText.setVisibility(View.VISIBLE);
                    act2.contentText.setVisibility(View.VISIBLE);
                } else {
                    act2.titleText.setVisibility(View.INVISIBLE);
                    act2.contentText.setVisibility(View.INVISIBLE);
                }

                LinearLayout layout2 = act2.findViewById(R.id.preview_layout);
                layout2.setDrawingCacheEnabled(true);
                layout2.buildDrawingCache();
                // The page size is taken from the cached bitmap, so a 1080 by 1500 bitmap gives a
                // 1080 by 1500 page, numbered 1.
                Bitmap bm = layout2.getDrawingCache();
                PdfDocument document = new PdfDocument();
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bm.getWidth(), bm.getHeight(), 1).create();
                PdfDocument.Page page = document.startPage(pageInfo);
                Canvas canvas = page.getCanvas();
                canvas.drawBitmap(bm, 0, 0, null);
                document.finishPage(page);

                try {
                    // The file goes in getFilesDir(). Try-with-resources closes the stream even if
                    // writeTo throws, and an IOException is only logged.
                    String fileName = "pdf_code_" + act2.timeStamp +".pdf";
                    ContextWrapper cw = new ContextWrapper(act2);
                    File directory = cw.getFilesDir();
                    File file = new File(directory, fileName);
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        document.writeTo(out);
                    }
                    act2.codeFile = file;

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The document is closed whether or not the write succeeded.
                document.close();

            PrintManager printManager = (PrintManager) act2.getSystemService(Context.PRINT_SERVICE);

                    try {
                        String jobName = act2.getString(R.string.cont_0) + " Document";
                        PrintAttributes.Builder builder1 = new PrintAttributes.Builder();
                        builder1.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
                        builder1.setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME);
                        // The print adapter is given the layout view itself, not the saved file.
                        PreviewPrintAdapter printAdapter = new PreviewPrintAdapter(act2,
                                act2.findViewById(R.id.preview_layout));
                        // With no print service, a toast is shown and the PDF is offered through
                        // sharePdf(); the catch below does the same for any exception.
                        if (null != printManager) {
                            PrintJob printJob = printManager.print(jobName, printAdapter,
                                    builder1.build());
                            // A toast appears only for a job that is already completed or failed;
                            // any other state returns with nothing shown.
                            if (printJob.isCompleted()) {
                                //prints success
                                ToastUtils.showToast(act2, act2.getResources().getString(R.string.cont_106));
                            } else if (printJob.isFailed()) {
                                //print failure
                                ToastUtils.showToast(act2, act2.getResources().getString(R.string.cont_107));
                            } else {
                                return;
                            }
                        } else {
                            ToastUtils.showToast(act2, act2.getResources().getString(R.string.cont_12));
                            act2.sharePdf();
                        }
                    } catch (Exception e) {
                        ToastUtils.showToast(act2, act2.getResources().getString(R.string.cont_12));
                        act2.sharePdf();
                    }
                break;

            case 1:
            final PreviewActivity act3 = activity;
            //사용자 코드 타이틀 편집
                //snackbar (-2: 닫을 때까지 표시)
                Snackbar.SnackbarLayout snackbarLayout3 = (Snackbar.SnackbarLayout) (act3.snackbar = Snackbar.make(act3.wrapLayout, "", Snackbar.LENGTH_INDEFINITE)).getView();
                // The Snackbar is stored on the activity so that the cancel and confirm handlers
                // can close it. Its padding is removed so the inflated card fills it.
                snackbarLayout3.setPadding(0,0,0,0);
                LayoutInflater inflater3 = act3.getLayoutInflater();
                View snackbar3 = inflater3.inflate(R.layout.activity_input, null);
                LinearLayout cancle3 = snackbar3.findViewById(R.id.linearLayout3);
                LinearLayout confirm3 = snackbar3.findViewById(R.id.linearLayout4);
                EditText titleEdit3 = snackbar3.findViewById(R.id.title_edit_text);
                EditText contentEdit3 = snackbar3.findViewById(R.id.content_edit_text);
                // Earlier entries are copied back into the fields only after a confirm has set
                // unusedFlag.
                if(act3.unusedFlag) {
                    titleEdit3.setText(act3.titleText.getText());
                    contentEdit3.setText(act3.contentText.getText());
                }
                // The banner inside the card is stored on the activity's adView field and starts
                // loading each time the card opens.
                act3.adView = snackbar3.findViewById(R.id.adview_input_view);
                AdRequest.Builder adRequestBuilder3 = new AdRequest.Builder();
                AdRequest adRequest3 = adRequestBuilder3.build();
                act3.adView.loadAd(adRequest3);

                //취소 - 입력 카드 닫기
                cancle3.setOnClickListener(new PreviewClickListener(act3, 7));

                //확인 버튼
                confirm3.setOnClickListener(new PreviewInputClickListener(act3, titleEdit3, contentEdit3));

                // Index 0 places the card before the Snackbar's own child views.
                snackbarLayout3.addView(snackbar3, 0);

                act3.snackbar.show();
                break;

            case 2:
            final PreviewActivity act4 = activity;
            //닫기.
                View closeText4 = act4.findViewById(R.id.close_text);
               closeText4.setBackgroundResource(R.drawable.menu_list_selector);

                    // Vibration failures are ignored, so the screen still closes.
                    try{
                        //진동 발생
                        Vibrator vibrator4 = (Vibrator) act4.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator4.vibrate(10);
                    } catch (Exception ignored) { }
                act4.finish();
                break;

            case 3:
            final PreviewActivity act5 = activity;
            //margin top +
                act5.marginTop += 10;
                act5.marginBottom -= 10;
                PreviewActivity.applyContentMargins(act5);
                break;

            case 4:
            final PreviewActivity act6 = activity;
                // The reverse of mode 3: bottom gains 10 and top loses 10.
                act6.marginBottom += 10;
                act6.marginTop -= 10;
                PreviewActivity.applyContentMargins(act6);
                break;

            case 5:
            final PreviewActivity act7 = activity;
                // Right gains 10 and left loses 10; one tap of mode 6 undoes one tap here.
                act7.marginRight += 10;
                act7.marginLeft -= 10;
                PreviewActivity.applyContentMargins(act7);
                break;

            case 6:
            final PreviewActivity act8 = activity;
                act8.marginLeft += 10;
                act8.marginRight -= 10;
                PreviewActivity.applyContentMargins(act8);
                break;

            default:
            case 7:
            // snackbar is set only once mode 1 has opened the card, hence the null check.
            final PreviewActivity act9 = activity;
            //입력 카드 닫기
                if(null!= act9.snackbar){
                    act9.snackbar.dismiss();
                }
                break;
            }
        }
    }
