// Stand-in for the AppLovin SDK's privacy settings (not served here): does nothing.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {

    /**
     * Consent is not stored here, unlike the SDK.
     */
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
    }
}
