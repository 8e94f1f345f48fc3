/*
 * Binds each video in the given list to a row of the video layout. Each row gets a thumbnail
 * loaded by Glide, with a loader image over it, and the title and description read as HTML. Rows
 * are recycled through convertView, so every call resets what the previous video left in the row.
 */
package in.quanovex.malayalam;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

/**
 * Grid adapter of the latest screen. It holds the caller's list, so notifyDataSetChanged shows
 * what the caller put in it. Taps are left to the grid's item click listener.
 */
public class VideoAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HomeData.Block.Video> list;

    public VideoAdapter(Context context, ArrayList<HomeData.Block.Video> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay the same when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        HomeData.Block.Video video = list.get(position);
        View row = convertView;
        // A recycled row is reused as it is. A new one is inflated with the parent for its layout
        // parameters but not attached, since the grid adds it itself.
        if (row == null)
            row = LayoutInflater.from(context).inflate(R.layout.layout_video, parent, false);

        final ImageView imageViewVideoLoader = row.findViewById(R.id.imageViewVideoLoader);
        final ImageView imageViewVideoLayout = row.findViewById(R.id.imageViewVideoLayout);
        // The placeholder goes in first, so a recycled row does not show the last video's
        // thumbnail while the new one loads.
        imageViewVideoLayout.setImageResource(R.drawable.loading_thumbnail);
        // Glide ties the request to the target view, so calling into() again on a recycled row
        // cancels the load still pending for it.
        Glide.with(imageViewVideoLayout.getContext())
                .load(AppConfig.YOUTUBE_IMAGE_URL + video.video_id + AppConfig.IMAGE_MQ_DEFAULT).
                listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The loader is hidden on failure too, leaving the placeholder in view;
                        // returning false lets Glide go on with its own failure handling.
                        imageViewVideoLoader.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the drawable into the view itself.
                        imageViewVideoLoader.setVisibility(View.GONE);
                        return false;
                    }
                })
                .thumbnail(0.5f)
                .into(imageViewVideoLayout);

        ((TextView) row.findViewById(R.id.textViewVideoLayoutName)).setText(Html.fromHtml(video.title));
        ((TextView) row.findViewById(R.id.textViewVideoLayoutDescription)).setText(Html.fromHtml(video.description));
        return row;
    }
}
