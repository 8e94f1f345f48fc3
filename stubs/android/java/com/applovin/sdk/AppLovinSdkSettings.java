// Stand-in for the AppLovin SDK's settings (not served here): holds nothing.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkSettings {

    public AppLovinSdkSettings(Context context) {
    }
}
