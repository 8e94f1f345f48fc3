// Stand-in for Glide (not served here): Glide.with gives the request manager that loads images.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
