/*
 * Copies a checkbox's new state onto the selected flag of the item at the position fixed when the
 * row was bound. Because binding reads that flag back, selection survives view recycling.
 */
package app.qrcode.ui;

import android.widget.CompoundButton;

public
final
class SelectionChangeListener
implements CompoundButton.OnCheckedChangeListener {
    public final HistoryViewHolder holder;
    public final int position;

    public SelectionChangeListener(HistoryViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public
    void onCheckedChanged(CompoundButton btn, boolean state) {
        holder.checkBox.setChecked(state);
        ((HistoryItem) holder.adapter.items.get(position)).selected = state;
    }
}
