/*
 * Turns taps on RecyclerView item views into position callbacks. The constructor registers a child
 * attach listener that gives each item view one shared click listener while it is attached and
 * clears it on detach. That listener looks up the view holder's adapter position and forwards it
 * to whatever OnItemClickListener was set last; until one is set, taps are ignored.
 */
package smart.security.antitheft;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reports taps on a RecyclerView's items: each item view that the list attaches gets a click
 * listener that hands its adapter position on.
 */
public class ItemClickSupport {
    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                int position = recyclerView.getChildViewHolder(v).getAdapterPosition();
                onItemClickListener.onItemClicked(recyclerView, position, v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(onClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Clearing on detach means a view that has left the list no longer reports taps.
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Each call registers a new attach listener on the list; the returned object is the only
     * handle for setting the callback.
     */
    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    /**
     * Returns this, so addTo(list).setOnItemClickListener(listener) can be chained.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
