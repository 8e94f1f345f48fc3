// Stand-in for the AppLovin SDK (not served here; an ad service is not rebuilt): does nothing.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    /**
     * Initializes nothing here, unlike the SDK.
     */
    public static void initializeSdk(Context context) {
    }

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return new AppLovinSdk();
    }

    public void initializeSdk() {
    }
}
