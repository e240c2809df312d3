/*
 * Stand-in for the support library's RecyclerView (Google's repository can't be reached here).
 * It recycles nothing: on setAdapter or setLayoutManager it creates and binds a view holder for
 * every item and lays them out in rows of the layout manager's span count, one column each.
 * setHasFixedSize and setLayoutFrozen only tune the real widget's layout passes, so here they
 * change nothing.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holders' views sit inside row layouts, not directly under this view, and every setter call
 * detaches all holders and rebuilds them from position 0.
 */
public class RecyclerView extends LinearLayout {
    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnChildAttachStateChangeListener> attachListeners = new ArrayList<>();

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutFrozen(boolean frozen) {
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        populate();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        populate();
    }

    /**
     * The library only records the listener, but this stub also replays an attach call for each
     * holder already built.
     */
    public void addOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
        attachListeners.add(listener);
        for (ViewHolder holder : holders) {
            listener.onChildViewAttachedToWindow(holder.itemView);
        }
    }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void populate() {
        for (ViewHolder holder : holders) {
            for (OnChildAttachStateChangeListener listener : attachListeners) {
                listener.onChildViewDetachedFromWindow(holder.itemView);
            }
        }
        holders.clear();
        removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        int columns = layoutManager.getSpanCount();
        LinearLayout row = null;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            if (position % columns == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(columns);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Unlike the library, which passes the RecyclerView itself and the adapter's item view
            // type, this passes the row and always type 0.
            ViewHolder holder = adapter.onCreateViewHolder(row, 0);
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            row.addView(holder.itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            holders.add(holder);
            for (OnChildAttachStateChangeListener listener : attachListeners) {
                listener.onChildViewAttachedToWindow(holder.itemView);
            }
        }
    }

    public abstract static class LayoutManager {
        abstract int getSpanCount();
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public int getAdapterPosition() {
            return position;
        }
    }

    public interface OnChildAttachStateChangeListener {
        void onChildViewAttachedToWindow(View view);

        void onChildViewDetachedFromWindow(View view);
    }
}
