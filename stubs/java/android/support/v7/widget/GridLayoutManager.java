/*
 * Stand-in for the support library's GridLayoutManager (Google's repository can't be reached
 * here): a vertical grid of spanCount columns for the RecyclerView stand-in beside it.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        // The library rejects spanCount below 1; this stub does not check it.
        this.spanCount = spanCount;
    }

    @Override
    int getSpanCount() {
        return spanCount;
    }
}
