// Stand-in for StartApp's SDK (the ad SDK is not served): there is no ad network to set up.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    /**
     * Does nothing in this stub; the real init sets up the SDK.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
