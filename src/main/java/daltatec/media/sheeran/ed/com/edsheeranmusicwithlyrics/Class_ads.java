/*
 * Static helpers for showing ads and keeping small integer and string flags in SharedPreferences.
 * interAds reads the counter kept by getIsAd/setIsAd in the "_is_ads" file and flips it before
 * showing anything, so successive calls alternate between an AdMob interstitial (with a StartApp
 * fallback) and a StartApp ad. loadLoopNative fills the frames ads_native_<current> through
 * ads_native_<totalAds> one at a time, each load callback starting the next, and only while the
 * "all_ads_on" value in that same file is above zero. On an instance, acts must be set and
 * showLoading called before closeLoading.
 */
package daltatec.media.sheeran.ed.com.edsheeranmusicwithlyrics;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class Class_ads {
    /**
     * Owner of the progress dialog; showLoading reads it, so it must be assigned first.
     */
    public Activity acts;
    /**
     * Assigned only in showLoading, so calling closeLoading before it throws NullPointerException.
     */
    ProgressDialog mProgressDialog;
    public static final boolean ADS_ON = true;

    public static final String ADMOB_INTERSTITIAL = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_NATIVE = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
    /**
     * Height in dp paired with AdSize.FULL_WIDTH for every native ad that loadLoopNative creates.
     */
    public static final int AD_SIZE = 180;
    public static final int ADS_DEBUG_MODE = 0;

    public static final String STARTAPP_ID = "YOUR_STARTAPP_APP_ID";

    public static final String ASSET_FILENAME = "Ed-Sheeran---All-Of-The-Stars-2017-11-06-1509993584.txt";

    /**
     * Builds a new request on each call, with no targeting options.
     */
    public static AdRequest adsRequest() {
        return new AdRequest.Builder().build();
    }

    // Alternates between an AdMob interstitial and a StartApp ad on each call
    public static void interAds(Context act) {

        // getIsAd defaults to 1, so the first call takes the AdMob branch; a stored value other
        // than 1 or 2 shows nothing and leaves the counter unchanged.
        int is_ads = getIsAd(act);
        if (is_ads==1){
            // The counter is flipped before the load finishes, so the next call goes to StartApp
            // whether or not this interstitial ever appears.
            setIsAd(act,2);
            final InterstitialAd interstitial = new InterstitialAd(act);
            interstitial.setAdUnitId(ADMOB_INTERSTITIAL);

            interstitial.loadAd(adsRequest());
            // The interstitial is shown only from onAdLoaded; if the load fails, a StartApp ad is
            // shown in its place during the same call cycle.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitial.show();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // Both branches run StartAppSDK.init right before each showAd call.
                    StartAppSDK.init(act, STARTAPP_ID, true);
                    StartAppAd.showAd(act);
                }
            });
        }else if (is_ads==2){
            setIsAd(act,1);
            StartAppSDK.init(act, STARTAPP_ID, true);
            StartAppAd.showAd(act);
        }


    }

    /**
     * commit writes synchronously; any exception is swallowed, leaving the previous value in
     * place.
     */
    public static void setIsAd(Context ctx, int val) {
        try {
            SharedPreferences pref = ctx.getSharedPreferences("_is_ads", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("_is_ads_val", val);
            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Returns 1 when nothing has been stored yet.
     */
    public static int getIsAd(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("_is_ads", Context.MODE_PRIVATE);
        return pref.getInt("_is_ads_val", 1);
    }



    /**
     * Writes to the same "_is_ads" file as the alternation counter, so passing the name
     * "_is_ads_val" would overwrite that counter.
     */
    public static void setIsNo(Activity ctx, int val,String name) {
        try {
            SharedPreferences pref = ctx.getSharedPreferences("_is_ads", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(name, val);
            editor.commit();
        } catch (Exception e) {

        }



    }
    /**
     * Defaults to 0, so a flag such as "all_ads_on" that was never written reads as off.
     */
    public static int getIsNo(Context ctx,String name)
    {
        SharedPreferences pref = ctx.getSharedPreferences("_is_ads", Context.MODE_PRIVATE);
        return pref.getInt(name, 0);
    }

    /**
     * Uses a separate "_is_data" file for string values; failures are swallowed silently.
     */
    public static void setIsData(Activity ctx, String val,String name)
    {
        try {
            SharedPreferences pref = ctx.getSharedPreferences("_is_data", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = pref.edit();
            editor.putString(name, val);
            editor.commit();
        }catch (Exception e){}

    }

    /**
     * The dialog cannot be cancelled by the user, so only closeLoading removes it.
     */
    public void showLoading() {
        mProgressDialog = new ProgressDialog(acts);
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void closeLoading() {
        mProgressDialog.dismiss();
    }

    /**
     * Adds a StartApp banner as a new child of lay, centred horizontally and pinned to the bottom.
     */
    public static void startAppBanner(RelativeLayout lay,Activity act)
    {
        Banner startAppBanner = new Banner(act);
        RelativeLayout.LayoutParams bannerParameters =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lay.addView(startAppBanner, bannerParameters);
    }

    /**
     * Returns "" when jsn is not valid JSON or the key is missing, since getString then throws
     * JSONException. Example: with {"a":"x"}, key "a" gives "x" and key "b" gives "".
     */
    public static String jsonPass(String jsn,String key)
    {
        String out = "";
        try {
            JSONObject jsonobject = new JSONObject(jsn);
            out = jsonobject.getString(key);

        } catch (JSONException e1) {

        }

        return out;
    }


    // Loads native ads one after another into the frames "ads_native_<n>", up to totalAds
    public static void loadLoopNative(int current, int totalAds, Activity act)
    {
        // The flag is read again at every step, so switching it off stops the chain at the next
        // frame.
        int allAdsOn = Class_ads.getIsNo(act,"all_ads_on");
        // Recursion ends once current passes totalAds.
        if (allAdsOn>0 && current<=totalAds){
            // Sized totalAds+1 so that index current, at most totalAds, fits; each call fills only
            // its own slot, which the listener then uses.
            final FrameLayout[] frameLayouts = new FrameLayout[totalAds+1];

            String frameID = "ads_native_" + current;
            // Resolves the view id by name at runtime. For example, current=2 looks up
            // R.id.ads_native_2.
            int resID = act.getResources().getIdentifier(frameID, "id", act.getPackageName());
            frameLayouts[current]= (FrameLayout) act.findViewById(resID);

            // The frame stays hidden until its ad loads, so an unfilled frame takes up no space.
            frameLayouts[current].setVisibility(View.GONE);

            final AdRequest adRequest = Class_ads.adsRequest();
            final NativeExpressAdView nativeAdView = new NativeExpressAdView(act.getApplication());
            AdSize adssize = new AdSize(AdSize.FULL_WIDTH, AD_SIZE);

            nativeAdView.setAdSize(adssize);
            nativeAdView.setAdUnitId(ADMOB_NATIVE);
            frameLayouts[current].addView(nativeAdView);

            nativeAdView.loadAd(adRequest);
            // Both callbacks move on to current+1, so loads run one after another and a failed ad
            // does not stop the later frames.
            nativeAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    frameLayouts[current].setVisibility(View.VISIBLE);
                    loadLoopNative(current + 1, totalAds, act);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    loadLoopNative(current + 1, totalAds, act);
                }
            });
        }
    }
}
