// Stand-in for Glide's RequestBuilder (not served here): into() fetches the URL on a background
// thread, decodes it, and on the main thread tells the listener and, unless the listener has
// handled it, sets the image. A thumbnail is not fetched apart: the full image is.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestBuilder<T> {

    private final String url;
    private RequestListener<T> listener;

    RequestBuilder(String url) {
        this.url = url;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The multiplier is ignored here, while Glide would load a smaller thumbnail first.
     */
    public RequestBuilder<T> thumbnail(float sizeMultiplier) {
        return this;
    }

    /**
     * Every call fetches anew on its own thread here, with no cache and no cancelling of an
     * earlier load into the same view, unlike Glide.
     */
    public void into(final ImageView view) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                        throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                    Bitmap bitmap;
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    if (bitmap == null)
                        throw new IOException("Not an image: " + url);
                    final Drawable drawable = new BitmapDrawable(view.getResources(), bitmap);
                    main.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        public void run() {
                            // Listeners get a null target here, while Glide passes the view's
                            // target.
                            if (listener == null || !listener.onResourceReady((T) drawable, url, null, DataSource.REMOTE, true))
                                view.setImageDrawable(drawable);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        public void run() {
                            if (listener != null)
                                listener.onLoadFailed(new GlideException(e.toString()), url, null, true);
                        }
                    });
                }
            }
        }).start();
    }
}
