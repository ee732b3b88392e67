// Stand-in for StartApp's full-screen ad (the ad SDK is not served): showing it writes one log line.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    /**
     * Only logs in this stub; the real call shows an ad.
     */
    public static void showAd(Context context) {
        Log.i("StartAppAd", "StartApp ad shown");
    }
}
