/*
 * Holds one row's view and looks up its child views once, when the holder is created, so each bind
 * can set them without searching again. The adapter reference lets onBindViewHolder and the row
 * listeners reach the activity and the shared items list from a holder.
 */
package app.qrcode.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import altelix.app.tools.qrcodereader.R;

import recycler.RecyclerViewHolder;

public
final
class HistoryViewHolder
extends RecyclerViewHolder {
    public final HistoryAdapter adapter;

    public final TextView contentText;
    public final TextView dateText;
    public final CheckBox checkBox;
    public final ImageView menuButton;
    public final ToggleButton bookmarkToggle;
    public final TextView typeText;
    public final ImageView barcodeImage;
    public final TextView memoText;

    public final ImageView imageWriteView;

    public HistoryViewHolder(HistoryAdapter adapter, View view) {
        super(view);

        this.adapter = adapter;

        // If the inflated layout lacks an id, findViewById returns null for that field. The
        // adapter touches none of these fields in non-data mode.
        contentText = view.findViewById(R.id.content_text);
        dateText = view.findViewById(R.id.date_text);
        checkBox = view.findViewById(R.id.checkbox);
        menuButton = view.findViewById(R.id.img_menu);
        bookmarkToggle = view.findViewById(R.id.img_bookmark);
        typeText = view.findViewById(R.id.type_text);
        barcodeImage = view.findViewById(R.id.barcode_type);
        memoText = view.findViewById(R.id.memo_text);

        imageWriteView = view.findViewById(R.id.image_write_view);
    }
}
