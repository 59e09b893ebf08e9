/*
 * Holds the row views that BarcodeTextAdapter binds: the content_text label and the clickable
 * generate_layout, looked up once per inflated row. Either field is null if the layout lacks that
 * id.
 */
package app.qrcode.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import altelix.app.tools.qrcodereader.R;

import recycler.RecyclerViewHolder;

public final class ItemViewHolder extends RecyclerViewHolder {
    public final TextView contentText;
    public final LinearLayout generateLayout;

    public ItemViewHolder(View view) {
        super(view);
        this.contentText = (TextView) view.findViewById(R.id.content_text);
        ImageView barcodeType = (ImageView) view.findViewById(R.id.barcode_type);
        this.generateLayout = (LinearLayout) view.findViewById(R.id.generate_layout);

    }
}
