// Stand-in for AndroidX RecyclerView (not served here): a framework ListView that shows an
// Adapter's rows through its view holders, knows of as many rows as its notify calls have told
// it, and tells the scroll listeners whenever the rows on screen change, as RecyclerView does
// after a scroll or layout.
package androidx.recyclerview.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class RecyclerView extends ListView {

    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();
    Adapter<?> adapter;
    private String shown = "";

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int first, int visible, int total) {
                String now = first + "/" + visible + "/" + total;
                if (now.equals(shown))
                    return;
                shown = now;
                // Listeners get dx and dy of 0 here, unlike RecyclerView, which passes the
                // scrolled distance.
                for (OnScrollListener listener : new ArrayList<OnScrollListener>(scrollListeners))
                    listener.onScrolled(RecyclerView.this, 0, 0);
            }
        });
    }

    /**
     * Only links the manager to this list, because the ListView lays out the rows here and
     * RecyclerView's manager does not.
     */
    public void setLayoutManager(LayoutManager layoutManager) {
        layoutManager.recyclerView = this;
    }

    /**
     * The animator is ignored here, while RecyclerView uses it to animate row changes.
     */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(final Adapter adapter) {
        this.adapter = adapter;
        adapter.count = adapter.getItemCount();
        setAdapter(new BaseAdapter() {
            public int getCount() {
                return adapter.count;
            }

            public Object getItem(int position) {
                return null;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                int type = adapter.getItemViewType(position);
                ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
                if (holder == null || holder.viewType != type) {
                    holder = adapter.onCreateViewHolder(parent, type);
                    holder.viewType = type;
                    holder.itemView.setTag(holder);
                }
                adapter.onBindViewHolder(holder, position);
                return holder.itemView;
            }

            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.observable.registerObserver(observer);
            }

            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.observable.unregisterObserver(observer);
            }
        });
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final DataSetObservable observable = new DataSetObservable();
        /** The rows that the list has been told of. */
        int count;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            count = getItemCount();
            observable.notifyChanged();
        }

        /**
         * Counts one more row and reloads the whole list, unlike RecyclerView, which updates just
         * the inserted row.
         */
        public final void notifyItemInserted(int position) {
            count++;
            observable.notifyChanged();
        }

        public final void notifyItemRemoved(int position) {
            count--;
            observable.notifyChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
    }

    public abstract static class ItemAnimator {
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
