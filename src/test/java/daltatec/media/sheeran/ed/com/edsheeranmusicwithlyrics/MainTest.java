/*
 * Checks the launcher screen. The manifest's launcher is Class_main, and its list mixes ad cards
 * with the asset's songs. A tap opens Class_play_music with the song's extras while the list stays
 * open. The native ad frame depends on the all_ads_on setting, and names are capitalised for
 * display.
 */
package daltatec.media.sheeran.ed.com.edsheeranmusicwithlyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void launcherListsSongsAndATapOpensTheSongWhileItStays() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Class_main.class.getName(), launch.getComponent().getClassName());
        Class_main activity = Robolectric.buildActivity(Class_main.class, launch).setup().get();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Position 0 holds an ad card, so position 1 is the first song.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Copper Kettle Morning", ((TextView) row.findViewById(R.id.txt_button_name)).getText().toString());
        row.findViewById(R.id.btn_clk).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Class_play_music.class.getName(), started.getComponent().getClassName());
        // The extras carry the name as stored, in lower case, while the row shows it capitalised.
        assertEquals("copper kettle morning", started.getStringExtra("data_name"));
        assertEquals("song00", started.getStringExtra("data_location"));
        assertEquals("0", started.getStringExtra("data_id"));
        // The lyric keeps its escaped backslash-n here; Class_play_music turns it into a line
        // break on screen.
        assertTrue(started.getStringExtra("data_lyric").startsWith("Steam on the window\\nsun"));
        // Class_main passes no player to its adapter, so the tap leaves it open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void nativeAdFrameLoadsOnlyWhenAllAdsIsOn() {
        Class_main off = Robolectric.setupActivity(Class_main.class);
        FrameLayout frame = (FrameLayout) off.findViewById(R.id.ads_native_1);
        // With all_ads_on unset, the frame stays empty yet visible.
        assertEquals(0, frame.getChildCount());
        assertEquals(View.VISIBLE, frame.getVisibility());

        // Stores 1 under all_ads_on before a second activity is created, so that activity's
        // onCreate sees the setting.
        Class_ads.setIsNo(off, 1, "all_ads_on");
        Class_main on = Robolectric.setupActivity(Class_main.class);
        frame = (FrameLayout) on.findViewById(R.id.ads_native_1);
        assertTrue(frame.getChildAt(0) instanceof NativeExpressAdView);
        assertEquals(View.VISIBLE, frame.getVisibility());
    }

    @Test
    public void namesAreCapitalisedAtTheStartAndAfterWhiteSpaceOnly() {
        assertEquals("Don't Stop", Class_main_adapter.UppercaseFirstLetters("don't stop"));
        // Capitalisation happens at the start and after white space. In don't, the t after the
        // apostrophe stays lower case, and in 3am, the a after a digit stays lower case.
        assertEquals("3am", Class_main_adapter.UppercaseFirstLetters("3am"));
    }
}
