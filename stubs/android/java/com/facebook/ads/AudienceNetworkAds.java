// Stand-in for Meta Audience Network (not served here; an ad service is not rebuilt): does nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /**
     * Initializes nothing here, unlike the SDK.
     */
    public static void initialize(Context context) {
    }
}
