/*
 * Subclasses supply the loading and last-page state and the load itself. This class only decides,
 * on each scroll step, whether to call loadMoreItems. It must be given the same
 * LinearLayoutManager the RecyclerView lays out with, since it reads the counts from it.
 */
package in.quanovex.malayalam;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page once the last row is on screen, unless a page is loading or the last
 * page has been loaded.
 */
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // -1 while no row is laid out, so an empty list asks for nothing.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        // onScrolled runs on every scroll step, so loadMoreItems must make isLoading true until
        // the page arrives, or one scroll would start several loads.
        if (!isLoading() && !isLastPage()) {
            // The end is reached when the visible rows run up to the last item. With 10 items and
            // 4 rows visible from position 6, 4 + 6 = 10, which calls loadMoreItems. The scroll
            // direction is not checked.
            if (firstVisibleItemPosition >= 0 && visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
