/*
 * Binds a list of videos to a RecyclerView, inflating a video row for ordinary positions and a
 * progress row when a loading footer has been appended as the last entry. addLoadingFooter and
 * removeLoadingFooter add and drop a blank placeholder video at the end of the same list that
 * getItemCount and getItemViewType read, and isLoadingAdded records whether that last position is
 * the footer. Each video row shows a Glide thumbnail whose URL is built from the video id, plus
 * the HTML-decoded title and description. Tapping the row opens PlayActivity with those three
 * values.
 */
package in.quanovex.malayalam;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class VideoRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Backing list, held by reference: the add, remove and footer methods change it directly and
     * then tell the RecyclerView the exact position that changed.
     */
    private ArrayList<HomeData.Block.Video> list;
    // View Types
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    /**
     * True while the last list entry is the placeholder added by addLoadingFooter; getItemViewType
     * uses it to render that entry as a progress row.
     */
    private boolean isLoadingAdded = false;

    public VideoRecycleAdapter(Context context, ArrayList<HomeData.Block.Video> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A viewType other than ITEM or LOADING matches no case and returns null; getItemViewType
        // only ever yields these two.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM:
                holder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View loadingView = inflater.inflate(R.layout.layout_progress, parent, false);
                holder = new LoadingViewHolder(loadingView);
                break;
        }
        return holder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_video, parent, false);
        return new VideoViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The entry is fetched before the type check, so an entry must exist at footer positions
        // too; the placeholder added by addLoadingFooter provides it.
        final HomeData.Block.Video video = list.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                try {

                    // Resetting to the placeholder first matters because a recycled holder still
                    // shows the previous row's image until Glide delivers the new one.
                    videoViewHolder.imageViewVideoLayout.setImageResource(R.drawable.loading_thumbnail);

                    // An empty id skips the network load and keeps the placeholder. Both listener
                    // callbacks hide the loader image and show the thumbnail view, and both return
                    // false so Glide still applies the loaded drawable or its failure handling to
                    // the target itself.
                    if (video.video_id.length() > 0)
                        Glide.with(videoViewHolder.imageViewVideoLayout.getContext())
                                .load(AppConfig.YOUTUBE_IMAGE_URL + video.video_id + AppConfig.IMAGE_MQ_DEFAULT).
                                listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        videoViewHolder.imageViewVideoLoader.setVisibility(View.GONE);
                                        videoViewHolder.imageViewVideoLayout.setVisibility(View.VISIBLE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        videoViewHolder.imageViewVideoLoader.setVisibility(View.GONE);
                                        videoViewHolder.imageViewVideoLayout.setVisibility(View.VISIBLE);
                                        return false;
                                    }
                                })
                                .thumbnail(1)
                                .into(videoViewHolder.imageViewVideoLayout);
                    else
                        videoViewHolder.imageViewVideoLayout.setImageResource(R.drawable.loading_thumbnail);

                    // From API 24 the overload that takes a flag is used; FROM_HTML_MODE_LEGACY
                    // asks for the same parsing as the one-argument form used on older devices.
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        videoViewHolder.textViewVideoLayoutName.setText(Html.fromHtml(video.title, Html.FROM_HTML_MODE_LEGACY));
                        videoViewHolder.textViewVideoLayoutDescription.setText(Html.fromHtml(video.description, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        videoViewHolder.textViewVideoLayoutName.setText(Html.fromHtml(video.title));
                        videoViewHolder.textViewVideoLayoutDescription.setText(Html.fromHtml(video.description));
                    }
                    // A new listener is set on every bind and captures this position's video, so a
                    // recycled holder opens the item it now shows, not the one it showed before.
                    videoViewHolder.linearLayoutVideoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, PlayActivity.class);
                            intent.putExtra("TITLE", video.title);
                            intent.putExtra("DESCRIPTION", video.description);
                            intent.putExtra("VIDEO_ID", video.video_id);
                            context.startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                }
                break;

            case LOADING:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be LOADING, and only while the flag is set. For example, with
        // 5 entries and the footer added, position 4 is LOADING and positions 0 to 3 are ITEM.
        return (position == list.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Swaps the backing list reference, so later add and remove calls act on data, not on the
     * constructor's list. The new list has no footer, so isLoadingAdded is reset here.
     */
    public void refresh(ArrayList<HomeData.Block.Video> data) {
        this.list = data;
        isLoadingAdded = false;
        notifyDataSetChanged();
    }

    public void addItem(HomeData.Block.Video item) {
        list.add(item);
        // The new last index is notified; for example, a list of 3 grows to 4 and index 3 is
        // reported as inserted.
        notifyItemInserted(list.size() - 1);
    }

    public void addItem(int position, HomeData.Block.Video item) {
        // position may be anything from 0 to the current size inclusive; ArrayList throws
        // IndexOutOfBoundsException outside that range.
        list.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        // The same index is passed to notifyItemRemoved, so the rows after it shift up by one in
        // the view.
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void addLoadingFooter() {
        // The flag is set before the insert is reported, so the type lookup for the new last
        // position returns LOADING. The blank Video only fills the slot: onBindViewHolder fetches
        // it but binds nothing for LOADING.
        isLoadingAdded = true;
        list.add(new HomeData.Block.Video());
        notifyItemInserted(list.size() - 1);
    }

    /**
     * Removes the last entry when it is the placeholder added by addLoadingFooter, which is not so
     * after a refresh.
     */
    public void removeLoadingFooter() {
        if (!isLoadingAdded) {
            return;
        }
        // The flag is cleared before the removal, so a second call returns early instead of
        // deleting a real video.
        isLoadingAdded = false;
        int position = list.size() - 1;
        HomeData.Block.Video item = getItem(position);
        // A null entry at the end is left in place, but the flag stays cleared.
        if (item != null) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    public HomeData.Block.Video getItem(int position) {
        return list.get(position);
    }

    /**
     * Looks up the row's child views once per inflation so each bind does not repeat findViewById;
     * imageViewVideoLoader is hidden once Glide finishes or fails.
     */
    protected class VideoViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linearLayoutVideoLayout;
        private ImageView imageViewVideoLoader, imageViewVideoLayout;
        private TextView textViewVideoLayoutName, textViewVideoLayoutDescription;

        public VideoViewHolder(View view) {
            super(view);
            linearLayoutVideoLayout = view.findViewById(R.id.linearLayoutVideoLayout);
            imageViewVideoLoader = view.findViewById(R.id.imageViewVideoLoader);
            imageViewVideoLayout = view.findViewById(R.id.imageViewVideoLayout);
            textViewVideoLayoutName = view.findViewById(R.id.textViewVideoLayoutName);
            textViewVideoLayoutDescription = view.findViewById(R.id.textViewVideoLayoutDescription);
        }
    }

    /**
     * Holds the progress row; it needs no fields because nothing is bound for LOADING.
     */
    protected class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
