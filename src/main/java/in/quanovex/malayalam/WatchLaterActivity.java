/*
 * Shows the videos saved for watching later in a grid, read from the local database through
 * DatabaseHandler, and lets the user play one, delete one, or clear all after a confirmation.
 * getList is the one refresh path: it empties the shared static videoList, rebuilds it from
 * watchLaterList, switches between the grid and the empty-state text, and notifies the adapter,
 * which holds the same list by reference. onResume calls getList, which is also where
 * databaseHandler is first created, so the delete and clear actions depend on it having run. A
 * banner ad is loaded in onCreate and is paused, resumed and destroyed with the activity.
 */
package in.quanovex.malayalam;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class WatchLaterActivity extends AppCompatActivity {

    /**
     * Null until the first getList call; every call to getList replaces it with a new handler.
     */
    DatabaseHandler databaseHandler;
    /**
     * Static, so one list is shared by every instance of this activity; the adapter keeps this
     * same reference and sees each in-place clear and add.
     */
    public static ArrayList<HomeData.Block.Video> videoList = new ArrayList<HomeData.Block.Video>();
    ViewSwitcher switcher;
    GridView gridview;
    TextView txt_no_video;
    VideoEditAdapter adapterVideo;
    private final int REFRESH_SCREEN_LIST = 1;
    private final int REFRESH_SCREEN_LOADING = 2;

    /**
     * Flips the ViewSwitcher between its children: LOADING moves to the next child and LIST back
     * to the previous one. Messages go onto the queue of the thread that built the activity, so
     * the two that getList sends are handled after it returns, in the order sent.
     */
    Handler Refresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_SCREEN_LOADING:
                    switcher.showNext();
                    break;
                case REFRESH_SCREEN_LIST:
                    switcher.showPrevious();
                    break;
            }
        }
    };

    private AdView adView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_later);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        gridview = findViewById(R.id.gridViewWatchLater);
        txt_no_video = findViewById(R.id.textViewWatchLater);
        switcher = findViewById(R.id.viewSwitcherWatchLater);
        // The application context is used only for inflating rows; clicks inside the adapter call
        // the activity's own startActivity.
        adapterVideo = new VideoEditAdapter(getApplicationContext(), videoList);
        gridview.setAdapter(adapterVideo);
        // The empty-state text starts hidden; getList sets the real visibility when the activity
        // resumes.
        txt_no_video.setVisibility(View.GONE);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored, and true is returned for every item, including ids not
        // listed below.
        super.onOptionsItemSelected(item);

        boolean retValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_remove_all:
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    builder.setMessage("Do you want to clear?");
                    // Clearing removes every saved row, then getList rebuilds the now-empty list,
                    // which hides the grid and shows the empty-state text.
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            databaseHandler.removeAllFromWatchLater();
                            getList();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } catch (Exception e) {
                }
                break;
        }
        return retValue;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
        // Reloads from the database each time the screen returns to the foreground, and creates
        // databaseHandler before the user can tap delete or clear.
        getList();
    }

    @Override
    protected void onPause() {
        // The ad is paused before super.onPause and destroyed before super.onDestroy.
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so both the system back action and the home button in
        // onOptionsItemSelected close this screen.
        finish();
    }

    /**
     * Adapts the shared list to grid cells, inflating layout_video_edit only when GridView offers
     * no recycled row. As an inner class it calls the activity's getList, databaseHandler and
     * startActivity directly.
     */
    public class VideoEditAdapter extends BaseAdapter {

        /**
         * Shadows the activity's static list; the constructor replaces this initial empty list
         * with the one passed in.
         */
        public ArrayList<HomeData.Block.Video> videoList = new ArrayList<HomeData.Block.Video>();
        private Context context;
        private LayoutInflater layoutInflater;

        VideoEditAdapter(Context context, ArrayList<HomeData.Block.Video> videoList) {
            this.videoList = videoList;
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return videoList.size();
        }

        public Object getItem(int id) {
            // Returns the position itself, boxed; getView reads the video from videoList instead.
            return id;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final HomeData.Block.Video video = videoList.get(position);
            View row = convertView;
            if (row == null) {
                // Inflated with no parent, and later handed back by GridView as convertView for
                // other positions, which is why every child below is set again on each call.
                row = layoutInflater.inflate(R.layout.layout_video_edit, null);
            }
            try {
                final ImageView imageViewVideoLoader = row.findViewById(R.id.imageViewVideoLoaderEdit);
                final ImageView imageViewVideoLayout = row.findViewById(R.id.imageViewVideoLayoutEdit);
                // Reset to the placeholder so a recycled cell does not show the previous video's
                // thumbnail while Glide loads.
                imageViewVideoLayout.setImageResource(R.drawable.loading_thumbnail);
                Glide.with(imageViewVideoLayout.getContext())
                        .load(AppConfig.YOUTUBE_IMAGE_URL + video.video_id + AppConfig.IMAGE_MQ_DEFAULT).
                        listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                imageViewVideoLoader.setVisibility(View.GONE);
                                imageViewVideoLayout.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                imageViewVideoLoader.setVisibility(View.GONE);
                                imageViewVideoLayout.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                        .thumbnail(0.5f)
                        .into(imageViewVideoLayout);

                TextView textViewVideoLayoutName = row.findViewById(R.id.textViewVideoLayoutNameEdit);
                TextView textViewVideoLayoutDescription = row.findViewById(R.id.textViewVideoLayoutDescriptionEdit);
                TextView textViewVideoLayoutDelete = row.findViewById(R.id.textViewVideoLayoutDeleteEdit);
                textViewVideoLayoutName.setText(Html.fromHtml(video.title));
                textViewVideoLayoutDescription.setText(Html.fromHtml(video.description));

                LinearLayout linearLayoutVideoLayout = row.findViewById(R.id.linearLayoutVideoLayoutEdit);
                linearLayoutVideoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getBaseContext(), PlayActivity.class);
                        intent.putExtra("TITLE", video.title);
                        intent.putExtra("DESCRIPTION", video.description);
                        intent.putExtra("VIDEO_ID", video.video_id);
                        startActivity(intent);
                    }
                });

                // Deletes by video id, then getList reloads the whole list from the database
                // instead of removing just this cell, so positions stay in step with what is
                // stored.
                textViewVideoLayoutDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        databaseHandler.removeFromWatchLater(video.video_id);
                        getList();
                    }
                });
            } catch (Exception e) {
            }
            return row;
        }
    }

    public void getList() {
        // The list is emptied and the adapter notified at once, so the grid never reads entries
        // that are about to be replaced.
        videoList.clear();
        adapterVideo.notifyDataSetChanged();
        try {
            Refresh.sendEmptyMessage(REFRESH_SCREEN_LOADING);
        } catch (Exception e) {
        }
        // A new handler is created on each call; this field is what the delete and clear listeners
        // use afterwards.
        databaseHandler = new DatabaseHandler(getBaseContext());
        ArrayList<DatabaseHandler.List> savedVideos = databaseHandler.watchLaterList();

        for (int i = 0; i < savedVideos.size(); i++) {
            DatabaseHandler.List listData = savedVideos.get(i);
            HomeData.Block.Video video = new HomeData.Block.Video();
            video.video_id = listData.VIDEO_ID;
            video.title = listData.TITLE;
            video.description = listData.DESCRIPTION;
            videoList.add(video);
        }

        // For example, three saved rows show the grid and hide the text; zero rows hide the grid
        // and show txt_no_video.
        if (videoList.size() > 0) {
            gridview.setVisibility(View.VISIBLE);
            txt_no_video.setVisibility(View.GONE);
        } else {
            gridview.setVisibility(View.GONE);
            txt_no_video.setVisibility(View.VISIBLE);
        }
        try {
            Refresh.sendEmptyMessage(REFRESH_SCREEN_LIST);
        } catch (Exception e) {
        }
        adapterVideo.notifyDataSetChanged();
    }
}
