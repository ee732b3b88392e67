// Stand-in for Google Mobile Ads' AdListener (the ad SDK is not served): told when a load ends.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
