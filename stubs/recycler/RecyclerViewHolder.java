// Stand-in for the RecyclerView library's view holder.
package recycler;

import android.view.View;

/** One row of a RecyclerView: its view and the position it is bound to. */
public abstract class RecyclerViewHolder {
    public final View itemView;
    int position = -1;

    public RecyclerViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /** The adapter position this row is bound to, or -1 before binding. */
    public final int getAdapterPosition() {
        return position;
    }
}
