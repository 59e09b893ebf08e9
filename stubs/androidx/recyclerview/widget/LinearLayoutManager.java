// Stand-in for the RecyclerView library's linear layout manager: rows one under another.
package androidx.recyclerview.widget;

import android.content.Context;

/** Lays the rows of a RecyclerView out vertically. */
public class LinearLayoutManager {
    /**
     * The context is ignored; nothing is set up.
     */
    public LinearLayoutManager(Context context) {
    }
}
