/*
 * Shows one category's videos in a vertical RecyclerView that loads more pages as the user
 * scrolls. getList fetches the first page at offset 0, fills videoList in place, caches it under
 * "Category_" plus the category id, and sets pageLimit and totalPages from the server's page data.
 * The scroll listener then calls loadNextPage with offset currentPage * pageLimit, which appends
 * results through the adapter behind a loading footer, while isLoading and isLastPage gate further
 * loads. On an error status or a failed call the first page comes from the cache, and a Handler
 * flips a ViewSwitcher between its loading and list views.
 */
package in.quanovex.malayalam;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import in.quanovex.malayalam.retrofit.Api;
import in.quanovex.malayalam.retrofit.ApiClient;
import in.quanovex.malayalam.retrofit.List;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListActivity extends AppCompatActivity {
    TextView txt_no_video;
    ViewSwitcher switcher;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private VideoRecycleAdapter videoAdapter;
    private DataProcessor dataProcessor;

    /**
     * Static, but onCreate replaces it with an empty list, so each ListActivity starts blank
     * instead of showing another category's videos.
     */
    public static ArrayList<HomeData.Block.Video> videoList = new ArrayList<HomeData.Block.Video>();
    private Api apiService;
    /**
     * Filled from the launching intent; CATEGORY_ID is both the request parameter and part of the
     * cache key, and getStringExtra yields null for an absent extra.
     */
    String TITLE = "";
    String CATEGORY_ID = "";

    // pagination
    private int currentPage = 0;
    /**
     * ceil(total / limit) from the latest server response; it stays 0 when the first page came
     * from the cache, and currentPage is compared with it to set isLastPage.
     */
    private int totalPages = 0;
    /**
     * The default page size is used only until the first response replaces it with the server's
     * limit, or a cached first page with its size.
     */
    private int pageLimit = 50;

    /**
     * isLoading is true from the start of loadNextPage until one of its callbacks runs; isLastPage
     * only ever changes from false to true.
     */
    private Boolean isLoading = false;
    private Boolean isLastPage = false;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        try {
            TITLE = getIntent().getStringExtra("TITLE");
            CATEGORY_ID = getIntent().getStringExtra("CATEGORY_ID");
        } catch (Exception e) {
            finish();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(TITLE);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        dataProcessor = new DataProcessor(this);
        apiService = ApiClient.getClient().create(Api.class);

        recyclerView = findViewById(R.id.recyclerView);
        txt_no_video = findViewById(R.id.textViewList);
        switcher = findViewById(R.id.viewSwitcherList);

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        videoList = new ArrayList<HomeData.Block.Video>();
        // The adapter holds the same list object that getList later clears and fills, which is why
        // a notify is enough on the success path.
        videoAdapter = new VideoRecycleAdapter(ListActivity.this, videoList);
        recyclerView.setAdapter(videoAdapter);
        videoAdapter.notifyDataSetChanged();

        txt_no_video.setVisibility(View.GONE);

        // scrolling....
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The offset is taken before currentPage is incremented. With a limit of 20, the
                // first scroll asks for offset 20 and moves currentPage to 2, and the next asks
                // for 40 and moves it to 3. The isLoading check drops scroll events that arrive
                // while a page is still in flight.
                if (!isLoading) {
                    loadNextPage(currentPage * pageLimit);
                    currentPage += 1;
                }
            }

            // These three overrides give PaginationScrollListener read access to the activity's
            // pagination fields.
            @Override
            public int getTotalPageCount() {
                return totalPages;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        // fetching category videos from server
        getList();

        //Mobile Ad
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // The method always returns true; only the Up button acts, finishing the activity through
        // onBackPressed().
        Boolean retValue = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return retValue;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adView is set only near the end of onCreate, hence the null checks in all three
        // lifecycle methods.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Each flip is queued and moves the two-child ViewSwitcher to its other view, so a loading
     * message must always be followed by exactly one list message.
     */
    Handler Refresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_SCREEN_LIST:
                    switcher.showPrevious();
                    break;
                case REFRESH_SCREEN_LOADING:
                    switcher.showNext();
                    break;
            }
        }
    };

    /**
     * Constant ints, which lets them serve as case labels in the handler above.
     */
    private final int REFRESH_SCREEN_LIST = 1;
    private final int REFRESH_SCREEN_LOADING = 2;

    private void getList() {
        // Refresh screen to loading
        try {
            Refresh.sendEmptyMessage(REFRESH_SCREEN_LOADING);
        } catch (Exception e) {
        }

        // The offset is always 0 here, so this request returns the first page no matter what
        // currentPage holds.
        Call<List> call = apiService.getList(
                CATEGORY_ID, 0, AppConfig.timeStamp());

        call.enqueue(new Callback<List>() {
            @Override
            public void onResponse(Call<List> call, Response<List> response) {
                // The first page resets currentPage to 1 and adopts the server's limit, so every
                // later offset is a multiple of that limit.
                if (response.isSuccessful()) {
                    // pagination
                    currentPage = 1;
                    pageLimit = response.body().getPage().getLimit();
                    // Example: a total of 45 with a limit of 20 gives ceil(2.25) = 3 pages, so
                    // loading stops after the third; a total of 20 gives 1 and marks this first
                    // page as the last at once.
                    totalPages = (int) Math.ceil(
                            (double) response.body().getPage().getTotal() /
                            (double) response.body().getPage().getLimit());

                    // If current page is the last page (Pagination will stop after this page load)
                    if (currentPage == totalPages) {
                        isLastPage = true;
                    }

                    // Refilled in place because videoAdapter holds this list object. Only this
                    // first page is ever written to the cache.
                    videoList.clear();
                    ArrayList<List.Video> vdos = response.body().getItems();

                    for (int i = 0; i < vdos.size(); i++) {
                        HomeData.Block.Video vdo = new HomeData.Block.Video();
                        vdo.title = vdos.get(i).getTitle();
                        vdo.description = vdos.get(i).getSubTitle();
                        vdo.video_id = vdos.get(i).getVideoId();
                        videoList.add(vdo);
                    }

                    // storing videos in local cache..
                    dataProcessor.setVideoList(videoList, "Category_" + CATEGORY_ID);

                    videoAdapter.notifyDataSetChanged();

                    // An empty first page shows the no-video text and still caches the empty list.
                    if (videoList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        txt_no_video.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        txt_no_video.setVisibility(View.VISIBLE);
                    }

                    // Refresh screen to list
                    try {
                        Refresh.sendEmptyMessage(REFRESH_SCREEN_LIST);
                    } catch (Exception e) {
                    }
                } else {
                    // fetch from cache
                    videoList = dataProcessor.getVideoList("Category_" + CATEGORY_ID);

                    // An HTTP error status lands here. The cached list is a new object, so a new
                    // adapter is bound to it, and totalPages keeps its earlier value.
                    if (videoList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        txt_no_video.setVisibility(View.GONE);
                        // The cache holds the first page, so the next load starts after it.
                        currentPage = 1;
                        // With the cached count used as the page size, 20 cached items make the
                        // next scroll request offset 20.
                        pageLimit = videoList.size();

                        videoAdapter = new VideoRecycleAdapter(ListActivity.this, videoList);
                        recyclerView.setAdapter(videoAdapter);
                        videoAdapter.notifyDataSetChanged();

                    } else {
                        recyclerView.setVisibility(View.GONE);
                        txt_no_video.setVisibility(View.VISIBLE);
                    }

                    // Refresh screen to list
                    try {
                        Refresh.sendEmptyMessage(REFRESH_SCREEN_LIST);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(Call<List> call, Throwable t) {
                // fetch from cache
                videoList = dataProcessor.getVideoList("Category_" + CATEGORY_ID);

                // Reached when no response arrives at all; it uses the same cache fallback as the
                // error branch and adds a toast.
                if (videoList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    txt_no_video.setVisibility(View.GONE);
                    // This resumes paging the same way as the error branch: 15 cached items set
                    // pageLimit to 15, so the next load asks for offset 15.
                    currentPage = 1;
                    pageLimit = videoList.size();
                    videoAdapter = new VideoRecycleAdapter(ListActivity.this, videoList);
                    recyclerView.setAdapter(videoAdapter);
                    videoAdapter.notifyDataSetChanged();

                } else {
                    recyclerView.setVisibility(View.GONE);
                    txt_no_video.setVisibility(View.VISIBLE);
                }

                // Refresh screen to list
                try {
                    Refresh.sendEmptyMessage(REFRESH_SCREEN_LIST);
                } catch (Exception e) {
                }

                Toast.makeText(getApplicationContext(), "Could not connect to server", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // load the next page and append its items
    private void loadNextPage(int offset) {
        // Set before the request goes out so loadMoreItems ignores scroll events during the round
        // trip. The footer added here is removed again in every callback path.
        isLoading = true;
        videoAdapter.addLoadingFooter();

        // Same endpoint as getList; only the offset differs.
        Call<List> call = apiService.getList(
                CATEGORY_ID, offset, AppConfig.timeStamp());

        call.enqueue(new Callback<List>() {
            @Override
            public void onResponse(Call<List> call, Response<List> response) {
                if (response.isSuccessful()) {
                    isLoading = false;

                    // pagination
                    totalPages = (int) Math.ceil(
                            (double) response.body().getPage().getTotal() /
                                    (double) response.body().getPage().getLimit());

                    // If current page is the last page (Pagination will stop after this page load)
                    if (currentPage == totalPages) {
                        isLastPage = true;
                    }

                    // remove loader after data fetch is complete
                    videoAdapter.removeLoadingFooter();

                    // Items are appended through the adapter one at a time rather than through
                    // videoList, and none of them are cached.
                    ArrayList<List.Video> vdos = response.body().getItems();

                    for (int i = 0; i < vdos.size(); i++) {
                        HomeData.Block.Video vdo = new HomeData.Block.Video();
                        vdo.title = vdos.get(i).getTitle();
                        vdo.description = vdos.get(i).getSubTitle();
                        vdo.video_id = vdos.get(i).getVideoId();
                        videoAdapter.addItem(vdo);
                    }
                } else {
                    // Clearing isLoading lets the next scroll retry. The counter goes back, for
                    // example from 3 to 2, so the retry asks for offset 2 * pageLimit again.
                    isLoading = false;

                    // reset current page because this page failed to load
                    currentPage -= 1;

                    // remove loader after data fetch is failed
                    videoAdapter.removeLoadingFooter();
                }
            }

            @Override
            public void onFailure(Call<List> call, Throwable t) {
                // A network-level failure is handled like an error status: loading is cleared, the
                // page counter is rolled back and the footer is removed, with no toast, unlike the
                // first load.
                isLoading = false;

                // reset current page because this page failed to load
                currentPage -= 1;

                // remove loader after data fetch is failed
                videoAdapter.removeLoadingFooter();
            }
        });
    }
}
