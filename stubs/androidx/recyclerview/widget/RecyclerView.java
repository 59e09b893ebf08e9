// Stand-in for the RecyclerView library's list view: a scrolling vertical list with one row per
// adapter position, rebuilt when the adapter notifies.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import recycler.RecyclerAdapter;
import recycler.RecyclerViewHolder;

/** Shows every row of its adapter, one under another, and scrolls them. */
public class RecyclerView extends ScrollView {
    private final LinearLayout rows;
    private RecyclerAdapter adapter;
    private final Runnable rebuild = this::rebuild;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Rows never change the list's size: nothing to do for a list that lays out every row. */
    public void setHasFixedSize(boolean fixed) {
    }

    /** Rows go one under another, which is what a LinearLayoutManager asks for. */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
    }

    /** Shows adapter's rows, and follows its changes. */
    public void setAdapter(RecyclerAdapter adapter) {
        if (this.adapter != null) this.adapter.observer.unregister(rebuild);
        this.adapter = adapter;
        if (adapter != null) adapter.observer.register(rebuild);
        rebuild();
    }

    private void rebuild() {
        rows.removeAllViews();
        if (adapter == null) return;
        // Every position gets a new holder, bound again on every change; the library's
        // RecyclerView binds only visible rows and reuses holders.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            RecyclerViewHolder holder = adapter.onCreateViewHolder(this);
            adapter.bind(holder, position);
            rows.addView(holder.itemView);
        }
    }
}
