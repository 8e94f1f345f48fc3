/*
 * Builds one video row for use outside any adapter. It inflates the video layout, starts a Glide
 * load of the thumbnail whose URL is built from the video id, shows the HTML-decoded title, and
 * makes the row open PlayActivity with the title, description and id.
 */
package in.quanovex.malayalam;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class VideoView {

    public static View getVideoView(final Context context, final HomeData.Block.Video video) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root element's layout parameters are not applied until
        // the caller adds the view to a container.
        View view = layoutInflater.inflate(R.layout.layout_video, null, true);
        try {
            final ImageView imageViewVideoLayout = view.findViewById(R.id.imageViewVideoLayout);
            imageViewVideoLayout.setImageResource(R.drawable.loading_thumbnail);
            Glide.with(imageViewVideoLayout.getContext())
                    .load(AppConfig.YOUTUBE_IMAGE_URL + video.video_id + AppConfig.IMAGE_MQ_DEFAULT).
                    thumbnail(0.5f)
                    .into(imageViewVideoLayout);

            TextView textViewVideoLayoutName = view.findViewById(R.id.textViewVideoLayoutName);
            textViewVideoLayoutName.setText(Html.fromHtml(video.title));

            LinearLayout linearLayoutVideoLayout = view.findViewById(R.id.linearLayoutVideoLayout);
            linearLayoutVideoLayout.setOnClickListener(new View.OnClickListener() {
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
        return view;
    }
}
