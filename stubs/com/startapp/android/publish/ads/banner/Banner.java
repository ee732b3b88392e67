// Stand-in for StartApp's banner (the ad SDK is not served): a yellow box with the word Ad.
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class Banner extends TextView {
    public Banner(Activity activity) {
        super(activity);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.YELLOW);
        setMinWidth((int) (320 * getResources().getDisplayMetrics().density));
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
    }
}
