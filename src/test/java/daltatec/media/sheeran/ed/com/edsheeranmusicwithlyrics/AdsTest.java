/*
 * Checks Class_ads under Robolectric: the interstitial turn that alternates and is stored per
 * context, where the StartApp banner goes, the JSON value lookup, and the loading dialog. Each
 * interstitial kind only writes a log line when shown, so the ShadowLog entries under the tags
 * InterstitialAd and StartAppAd tell which one ran.
 */
package daltatec.media.sheeran.ed.com.edsheeranmusicwithlyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void interAdsTakesTurnsThatAreStored() {
        Context context = RuntimeEnvironment.getApplication();
        Class_ads.interAds(context);
        // The first call stores turn 2 and asks for the AdMob interstitial.
        assertEquals(2, Class_ads.getIsAd(context));
        // The interstitial is shown once its ad has loaded, not inside the call.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        // Runs the posted onAdLoaded, whose listener calls show and writes the first
        // InterstitialAd line.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertTrue(ShadowLog.getLogsForTag("StartAppAd").isEmpty());

        Class_ads.interAds(context);
        // The second call stores turn 1 and shows the StartApp ad at once, inside the call; idling
        // afterwards adds no InterstitialAd line.
        assertEquals(1, Class_ads.getIsAd(context));
        assertEquals(1, ShadowLog.getLogsForTag("StartAppAd").size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void startAppBannerSitsAtTheBottomCentre() {
        Class_main activity = Robolectric.setupActivity(Class_main.class);
        RelativeLayout layout = new RelativeLayout(activity);
        Class_ads.startAppBanner(layout, activity);

        assertTrue(layout.getChildAt(0) instanceof Banner);
        // getRules is indexed by the rule constants, and RelativeLayout.TRUE marks a rule that is
        // set.
        int[] rules = ((RelativeLayout.LayoutParams) layout.getChildAt(0).getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }

    @Test
    public void jsonPassGivesTheValueOrEmpty() {
        assertEquals("b", Class_ads.jsonPass("{\"a\":\"b\"}", "a"));
        assertEquals("", Class_ads.jsonPass("{\"a\":\"b\"}", "c"));
        // Input that is not JSON gives an empty string instead of an exception.
        assertEquals("", Class_ads.jsonPass("not json", "a"));
    }

    @Test
    public void loadingDialogCannotBeCancelledUntilClosed() {
        Class_ads ads = new Class_ads();
        // showLoading builds its dialog on the activity held in acts, so the field is set first.
        ads.acts = Robolectric.setupActivity(Class_main.class);
        ads.showLoading();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable: back or an outside tap cannot dismiss it, and closeLoading does.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Please wait...", shadowOf((ProgressDialog) dialog).getMessage().toString());

        ads.closeLoading();
        assertFalse(dialog.isShowing());
    }
}
