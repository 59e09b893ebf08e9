// Stand-in for the RecyclerView library's adapter base class.
package recycler;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Makes and binds the rows of a RecyclerView; notify through observer when the data changes. */
public abstract class RecyclerAdapter {
    /** Tells the lists showing this adapter that its data changed. */
    public static final class Observer {
        private final List<Runnable> listeners = new ArrayList<>();

        public void notifyChanged() {
            for (Runnable listener : new ArrayList<>(listeners)) listener.run();
        }

        public void register(Runnable listener) {
            if (!listeners.contains(listener)) listeners.add(listener);
        }

        public void unregister(Runnable listener) {
            listeners.remove(listener);
        }
    }

    public final Observer observer = new Observer();

    public abstract int getItemCount();

    public abstract void onBindViewHolder(RecyclerViewHolder holder, int position);

    public abstract RecyclerViewHolder onCreateViewHolder(RecyclerView parent);

    /** Binds holder to position, recording the position in the holder. */
    public final void bind(RecyclerViewHolder holder, int position) {
        holder.position = position;
        onBindViewHolder(holder, position);
    }
}
