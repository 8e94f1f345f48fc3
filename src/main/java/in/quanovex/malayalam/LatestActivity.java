/*
 * Shows a grid of the latest videos. On creation it binds an adapter to the shared static
 * videoList, asks the server for the latest items and, on success, refills that list in place and
 * saves it to the local cache under the "Latest" key. When the server returns an error status or
 * the call fails, the cached list replaces videoList and a fresh adapter is bound to it. A Handler
 * flips a ViewSwitcher to its other child while loading and back once results are shown. Tapping a
 * cell opens PlayActivity with that video's title, description and id, and a banner ad follows the
 * activity's resume, pause and destroy calls.
 */
package in.quanovex.malayalam;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import in.quanovex.malayalam.retrofit.Api;
import in.quanovex.malayalam.retrofit.ApiClient;
import in.quanovex.malayalam.retrofit.Latest;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LatestActivity extends AppCompatActivity {
    GridView gridview;
    TextView txt_no_video;
    ViewSwitcher switcher;
    VideoAdapter adapterVideo;
    private DataProcessor dataProcessor;

    /**
     * Static, and onCreate does not reset it, so a new LatestActivity starts by showing whatever
     * the previous one left here until a response arrives.
     */
    public static ArrayList<HomeData.Block.Video> videoList = new ArrayList<HomeData.Block.Video>();
    private Api apiService;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        gridview = findViewById(R.id.gridViewLatest);
        txt_no_video = findViewById(R.id.textViewLatest);
        switcher = findViewById(R.id.viewSwitcherLatest);

        dataProcessor = new DataProcessor(this);
        apiService = ApiClient.getClient().create(Api.class);

        adapterVideo = new VideoAdapter(getApplicationContext(), videoList);
        gridview.setAdapter(adapterVideo);

        txt_no_video.setVisibility(View.GONE);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The field is read at click time, so after a cache load reassigns videoList the
                // position still indexes the same list the newly bound adapter shows.
                HomeData.Block.Video video = videoList.get(position);

                Intent in = new Intent(getBaseContext(), PlayActivity.class);
                in.putExtra("TITLE", video.title);
                in.putExtra("DESCRIPTION", video.description);
                in.putExtra("VIDEO_ID", video.video_id);

                startActivity(in);
            }
        });

        // fetching latest videos from server
        getLatest();

        //Mobile Ad
        adView = findViewById(R.id.adView);
        // The ad request is built after getLatest() has only enqueued its call, so the ad load and
        // the video fetch proceed independently.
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
        // The method always returns true, so every menu item counts as handled; only the Up button
        // acts, and it finishes the activity through onBackPressed().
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
        // Back and the Up button both arrive here and simply finish this screen.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adView is assigned only near the end of onCreate, hence the null checks; the ad is
        // resumed after super.onResume() but paused and destroyed before the matching super calls.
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
     * Messages are queued rather than run inline, so each flip happens after the current code
     * returns. A ViewSwitcher has two children, and showNext and showPrevious each move to the
     * other one, so every loading message must be matched by exactly one list message or the two
     * views end up swapped.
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
     * Final ints with constant initializers, which is what lets them serve as case labels in the
     * handler declared above them.
     */
    private final int REFRESH_SCREEN_LIST = 1;
    private final int REFRESH_SCREEN_LOADING = 2;

    private void getLatest() {
        // Refresh screen to loading
        try {
            Refresh.sendEmptyMessage(REFRESH_SCREEN_LOADING);
        } catch (Exception e) {
        }

        // enqueue returns at once; the grid keeps showing whatever videoList holds until one of
        // the callbacks below replaces it.
        Call<Latest> call = apiService.getLatest(
                AppConfig.timeStamp());

        call.enqueue(new Callback<Latest>() {
            @Override
            public void onResponse(Call<Latest> call, Response<Latest> response) {
                if (response.isSuccessful()) {
                    // Cleared and refilled rather than replaced, because adapterVideo was
                    // constructed with this exact list object.
                    videoList.clear();
                    // Each server item is copied into HomeData.Block.Video, with its subtitle
                    // becoming the description, so the adapter and the cache work with a single
                    // type.
                    ArrayList<Latest.Video> vdos = response.body().getItems();

                    for (int i = 0; i < vdos.size(); i++) {
                        HomeData.Block.Video vdo = new HomeData.Block.Video();
                        vdo.title = vdos.get(i).getTitle();
                        vdo.description = vdos.get(i).getSubTitle();
                        vdo.video_id = vdos.get(i).getVideoId();
                        videoList.add(vdo);
                    }

                    // storing videos in local cache..
                    dataProcessor.setVideoList(videoList, "Latest");

                    adapterVideo.notifyDataSetChanged();

                    // An empty response still counts as success: the cache is overwritten with the
                    // empty list and the no-video text is shown instead of the grid.
                    if (videoList.size() > 0) {
                        gridview.setVisibility(View.VISIBLE);
                        txt_no_video.setVisibility(View.GONE);
                        adapterVideo.notifyDataSetChanged();
                    } else {
                        gridview.setVisibility(View.GONE);
                        txt_no_video.setVisibility(View.VISIBLE);
                    }

                    // Refresh screen to list
                    try {
                        Refresh.sendEmptyMessage(REFRESH_SCREEN_LIST);
                    } catch (Exception e) {
                    }
                } else {
                    // fetch from cache
                    videoList = dataProcessor.getVideoList("Latest");

                    // This branch handles an HTTP error status and shows only what was last
                    // cached.
                    if (videoList.size() > 0) {
                        gridview.setVisibility(View.VISIBLE);
                        txt_no_video.setVisibility(View.GONE);

                        // getVideoList gives back a different list object, so the old adapter
                        // would keep showing the stale one; a new adapter is bound to the cached
                        // list instead.
                        adapterVideo = new VideoAdapter(getApplicationContext(), videoList);
                        gridview.setAdapter(adapterVideo);
                        adapterVideo.notifyDataSetChanged();

                    } else {
                        gridview.setVisibility(View.GONE);
                        txt_no_video.setVisibility(View.VISIBLE);
                    }

                    // Refresh screen to list
                    try {
                        Refresh.sendEmptyMessage(REFRESH_SCREEN_LIST);
                    } catch (Exception e) {

                    }
                }
            }

            // Runs when no response arrives at all; it repeats the cache fallback of the error
            // branch and also shows a short toast.
            @Override
            public void onFailure(Call<Latest> call, Throwable t) {
                // fetch from cache
                videoList = dataProcessor.getVideoList("Latest");

                if (videoList.size() > 0) {
                    gridview.setVisibility(View.VISIBLE);
                    txt_no_video.setVisibility(View.GONE);
                    adapterVideo = new VideoAdapter(getApplicationContext(), videoList);
                    gridview.setAdapter(adapterVideo);
                    adapterVideo.notifyDataSetChanged();

                } else {
                    gridview.setVisibility(View.GONE);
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
}
