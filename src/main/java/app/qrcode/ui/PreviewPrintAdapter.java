/*
 * Prints a single on-screen view as a one-page PDF. onLayout creates a fresh document for the
 * requested attributes. onWrite renders the view into a bitmap, scales it onto that page and
 * writes the file, then closes and clears the document. Every write therefore depends on a layout
 * having run before it.
 */
package app.qrcode.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.view.View;

import altelix.app.tools.qrcodereader.PreviewActivity;

import java.io.FileOutputStream;
import java.io.IOException;

public final class PreviewPrintAdapter extends PrintDocumentAdapter {
    public final Context context;
    /**
     * Set by onLayout and reset to null after each write.
     */
    public PrintedPdfDocument pdfDocument;
    public final View view;

    public PreviewPrintAdapter(PreviewActivity activity, View printableView) {
        this.context = activity;
        this.view = printableView;
    }

    @Override
    public final void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, PrintDocumentAdapter.LayoutResultCallback callback, Bundle bundle) {
        PrintedPdfDocument sPdfDc = new PrintedPdfDocument(this.context, newAttributes);
        this.pdfDocument = sPdfDc;
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // The page count is reported as unknown, and the layout is always marked as changed.
        callback.onLayoutFinished(new PrintDocumentInfo.Builder("print_output.pdf").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build(), true);
    }

    @Override
    public final void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback callback) {
        // Only page 0 is drawn, and the requested page ranges are ignored.
        PdfDocument.Page qPage = this.pdfDocument.startPage(0);
        View printableView = this.view;
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap qBitmap = Bitmap.createBitmap(printableView.getWidth(), printableView.getHeight(), Bitmap.Config.ARGB_8888);
        printableView.draw(new Canvas(qBitmap));
        Rect srcRect = new Rect(0, 0, printableView.getWidth(), printableView.getHeight());
        android.graphics.Canvas canvas = qPage.getCanvas();
        float pageContentWidth = (float) canvas.getWidth();
        float pageContentHeight = (float) canvas.getHeight();
        // Scale the view to fit the page and center it
        float scale = Math.min(pageContentWidth / ((float) srcRect.width()), pageContentHeight / ((float) srcRect.height()));
        // For a 612 by 792 page and a 300 by 600 view, scale is min(2.04, 1.32) = 1.32. That gives
        // a 396 by 792 image at left 108, top 0, right 504, bottom 792.
        float left = (pageContentWidth / 2.0f) - ((((float) srcRect.width()) * scale) / 2.0f);
        float top = (pageContentHeight / 2.0f) - ((((float) srcRect.height()) * scale) / 2.0f);
        float right = ((((float) srcRect.width()) * scale) / 2.0f) + (pageContentWidth / 2.0f);
        float bottom = ((((float) srcRect.height()) * scale) / 2.0f) + (pageContentHeight / 2.0f);
        canvas.drawBitmap(qBitmap, srcRect, new RectF(left, top, right, bottom), (Paint) null);
        this.pdfDocument.finishPage(qPage);
        try {
            // The finally block closes and clears the document on both paths, so the failure path
            // still releases it before returning.
            this.pdfDocument.writeTo(new FileOutputStream(parcelFileDescriptor.getFileDescriptor()));
        } catch (IOException e) {
            callback.onWriteFailed(e.toString());
            return;
        } finally {
            this.pdfDocument.close();
            this.pdfDocument = null;
        }
        // Reports all pages as written, matching the single page the document holds.
        callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
    }
}
