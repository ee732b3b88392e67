// Stand-in for Google Mobile Ads' AdSize (the ad SDK is not served): a height in dp (the stand-in's ads fill their parent's width).
package com.google.android.gms.ads;

public class AdSize {
    /** Width that fills the parent. */
    public static final int FULL_WIDTH = -1;

    final int height;

    /**
     * The width is ignored in this stub; the real AdSize keeps it.
     */
    public AdSize(int width, int height) {
        this.height = height;
    }
}
