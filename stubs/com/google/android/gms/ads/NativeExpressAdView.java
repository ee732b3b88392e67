// Stand-in for Google Mobile Ads' NativeExpressAdView (the ad SDK is not served). With no ad
// network, loadAd answers later on the main thread: it shows a grey box with the word Ad, as tall
// as the set size and as wide as its parent, then tells the listener set by then that it loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressAdView extends FrameLayout {
    private AdSize adSize;
    private AdListener listener;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * The unit id is ignored in this stub; the real view needs it set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TextView box = new TextView(getContext());
                box.setText("Ad");
                box.setGravity(Gravity.CENTER);
                box.setTextColor(Color.BLACK);
                box.setBackgroundColor(Color.LTGRAY);
                float density = getResources().getDisplayMetrics().density;
                addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (adSize.height * density)));
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }
}
