/*
 * Stand-in for the support library's LinearLayoutManager (Google's repository can't be reached
 * here): a one-column list for the RecyclerView stand-in beside it, which lays out vertically
 * only.
 */
package android.support.v7.widget;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    /**
     * The orientation is ignored here, so the list is always vertical.
     */
    public void setOrientation(int orientation) {
    }

    int getSpanCount() {
        return 1;
    }
}
