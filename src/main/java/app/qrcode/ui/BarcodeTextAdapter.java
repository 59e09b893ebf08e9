/*
 * Feeds a RecyclerView from a list of strings. Each row is inflated from generate_layout and
 * wrapped in an ItemViewHolder. The row shows its string in the text view and gets a click
 * listener on its generate_layout view.
 */
package app.qrcode.ui;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import altelix.app.tools.qrcodereader.R;

import java.util.ArrayList;

import recycler.RecyclerAdapter;
import recycler.RecyclerViewHolder;

public final class BarcodeTextAdapter extends RecyclerAdapter {

    /**
     * Held by reference, so changes the caller makes to this list show up in later binds. A null
     * list is allowed and counts as empty.
     */
    public final ArrayList<String> items;

    @Override
    public int getItemCount() {
        ArrayList<String> arrayList = this.items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(RecyclerView recyclerView) {
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.generate_layout, recyclerView, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        itemViewHolder.contentText.setText(items.get(i));
        // A fresh listener is set on each bind, replacing any listener left from an earlier use of
        // this recycled holder.
        itemViewHolder.generateLayout.setOnClickListener(new ScreenClickListener(5, itemViewHolder));
    }


    public BarcodeTextAdapter(ArrayList<String> arrayList) {
        this.items = arrayList;
    }
}
