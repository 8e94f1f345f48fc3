// Stand-in for Google Mobile Ads' AdView (not served here; an ad service is not rebuilt): an empty
// frame that shows no ad and follows the screen's lifecycle calls by doing nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requests no ad here, so the frame stays empty.
     */
    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
