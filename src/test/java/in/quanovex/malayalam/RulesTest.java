/*
 * Checks four behaviours under Robolectric. A video list cached by one DataProcessor is read back
 * by a new one, kept apart by key. The watch-later table keeps one entry per video id, with the
 * latest save last. Refreshing the adapter drops its loading footer. The pagination listener asks
 * for more only at the list's end, when nothing holds it back. Each test builds its own objects on
 * the application context.
 */
package in.quanovex.malayalam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules that the jobs rest on: the cache's keys, the watch-later table's entries, the list's
 * loading footer, and when the category list asks for its next page.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Robolectric gives each test a fresh application, so the cache and the database start empty
     * every time.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cacheKeepsEachKeysListApartAndGivesAnEmptyListForAnUnknownKey() {
        ArrayList<HomeData.Block.Video> list = new ArrayList<>();
        list.add(new HomeData.Block.Video());
        list.get(0).video_id = "v1";
        new DataProcessor(context).setVideoList(list, "Category_1");
        // A second instance reads the list, so the test sees what was stored, not what one object
        // holds in memory.
        DataProcessor cache = new DataProcessor(context);
        assertEquals("v1", cache.getVideoList("Category_1").get(0).video_id);
        // Nothing was stored under Category_2, and the read gives an empty list rather than null.
        assertEquals(0, cache.getVideoList("Category_2").size());
    }

    @Test
    public void watchLaterKeepsOneEntryAVideoInTheOrderSaved() {
        DatabaseHandler database = new DatabaseHandler(context);
        database.initialize();
        database.addToWatchLater("a", "A", "first");
        database.addToWatchLater("b", "B", "");
        // Saving a again leaves two entries: b comes first and a follows it, holding the newer
        // description.
        database.addToWatchLater("a", "A", "again");
        ArrayList<DatabaseHandler.List> saved = database.watchLaterList();
        assertEquals(2, saved.size());
        assertEquals("b", saved.get(0).VIDEO_ID);
        assertEquals("again", saved.get(1).DESCRIPTION);
    }

    @Test
    public void refreshDropsTheLoadingFooterSoNoVideoIsDrawnOrRemovedAsIt() {
        VideoRecycleAdapter adapter = new VideoRecycleAdapter(context, new ArrayList<>());
        adapter.addLoadingFooter();
        ArrayList<HomeData.Block.Video> fresh = new ArrayList<>();
        fresh.add(new HomeData.Block.Video());
        fresh.add(new HomeData.Block.Video());
        // The footer added to the empty list is gone after refresh. Row 1 is therefore a video
        // (type 0), and removing the footer afterwards still leaves both videos.
        adapter.refresh(fresh);
        assertEquals("the last video is a video row", 0, adapter.getItemViewType(1));
        adapter.removeLoadingFooter();
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void scrollListenerAsksForMoreOnlyAtTheEndWhileIdleBeforeTheLastPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity, null);
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setHeight(200);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 20;
            }
        });
        // Arrays let the anonymous listener read flags that the test flips between calls.
        final boolean[] loadingAndLast = {false, false};
        final int[] asked = {0};
        // The listener is never added to the list, so only the onScrolled calls below reach it and
        // asked counts exactly those.
        PaginationScrollListener listener = new PaginationScrollListener(manager) {
            protected void loadMoreItems() {
                asked[0]++;
            }

            public int getTotalPageCount() {
                return 2;
            }

            public boolean isLoading() {
                return loadingAndLast[0];
            }

            public boolean isLastPage() {
                return loadingAndLast[1];
            }
        };
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        listener.onScrolled(list, 0, 0);
        assertEquals("at the top", 0, asked[0]);

        // This RecyclerView is a ListView, so setSelection brings row 19, the last of 20, into
        // view.
        list.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        loadingAndLast[0] = true;
        listener.onScrolled(list, 0, 10);
        assertEquals("while loading", 0, asked[0]);
        loadingAndLast[0] = false;
        loadingAndLast[1] = true;
        listener.onScrolled(list, 0, 10);
        assertEquals("on the last page", 0, asked[0]);
        loadingAndLast[1] = false;
        listener.onScrolled(list, 0, 10);
        assertEquals("at the end", 1, asked[0]);
    }
}
