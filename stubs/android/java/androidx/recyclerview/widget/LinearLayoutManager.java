// Stand-in for AndroidX RecyclerView's LinearLayoutManager (not served here): the vertical list
// that the RecyclerView stand-in lays out, and what is on screen of it.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    /**
     * Orientation and reverseLayout are ignored here, while the library honours both.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }

    public int getChildCount() {
        return recyclerView == null ? 0 : recyclerView.getChildCount();
    }

    public int getItemCount() {
        return recyclerView == null || recyclerView.adapter == null ? 0 : recyclerView.adapter.count;
    }

    /**
     * -1 while no row is laid out.
     */
    public int findFirstVisibleItemPosition() {
        return getChildCount() == 0 ? -1 : recyclerView.getFirstVisiblePosition();
    }
}
