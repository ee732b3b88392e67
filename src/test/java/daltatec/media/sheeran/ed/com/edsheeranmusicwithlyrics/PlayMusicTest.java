/*
 * Drives Class_play_music under Robolectric with the songs read from the same JSON asset the app
 * lists. setUp gives every song's stream a known length in ShadowMediaPlayer. open builds the
 * intent as the list's adapter does and idles the main looper, so the BackPlays result arrives
 * before any check. The helpers read the private mediaPlayer by reflection, and each click also
 * idles the looper. The tests cover playback, ad cards, wrap-around, the lyrics panel, completion,
 * a failed load, back, row taps and downloads.
 */
package daltatec.media.sheeran.ed.com.edsheeranmusicwithlyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A 720dp-tall screen lets the list lay out enough rows for the row checks below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h720dp")
public class PlayMusicTest {
    /**
     * Each stream's URL is this prefix followed by the song's data location; the player and the
     * download request are both checked against it.
     */
    static final String LOC_PLAY = "https://docs.google.com/uc?export=download&id=";
    /**
     * Length in milliseconds of every registered stream; idling the looper this long reaches a
     * song's end.
     */
    static final int DURATION = 1000;

    /**
     * The songs in asset order; the indexes passed to open and assertPlaying refer to this list.
     */
    final List<Class_items> songs = new ArrayList<>();

    @Before
    public void setUp() {
        // BackPlays runs its background step in execute(); its result still comes through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        List<Object> items = new ArrayList<>();
        // Before addNativeExpressAds runs, the list holds only songs, so each item casts to
        // Class_items.
        Class_play_music.addMenuItemsFromJson(RuntimeEnvironment.getApplication(), items);
        for (Object item : items) {
            Class_items song = (Class_items) item;
            songs.add(song);
            // Each stream gets a length of DURATION and a preparation delay of 0 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LOC_PLAY + song.getDataLocation()),
                    new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        }
    }

    /** Opens the playback screen for a song as Class_main_adapter does, and waits for BackPlays. */
    Class_play_music open(int index) {
        Class_items song = songs.get(index);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class_play_music.class)
                .putExtra("data_name", song.getName())
                .putExtra("data_location", song.getDataLocation())
                .putExtra("data_id", song.getId())
                .putExtra("data_lyric", song.getDataLyrics());
        Class_play_music activity = Robolectric.buildActivity(Class_play_music.class, intent).setup().get();
        // Delivers the posted BackPlays result, which prepares and starts the stream.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static ShadowMediaPlayer player(Class_play_music activity) {
        // Reads the field by the name mediaPlayer, so renaming that field in Class_play_music
        // breaks every test.
        return shadowOf((MediaPlayer) ReflectionHelpers.getField(activity, "mediaPlayer"));
    }

    static String text(Class_play_music activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Class_play_music activity, int id) {
        activity.findViewById(id).performClick();
        // A click may post work, such as a new BackPlays for next or prev, so the looper runs
        // before any check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen shows the song and its stream plays. */
    void assertPlaying(Class_play_music activity, int index) {
        Class_items song = songs.get(index);
        assertEquals(song.getName(), text(activity, R.id.textView1));
        // The asset stores line breaks as a backslash followed by n; the screen shows real line
        // breaks.
        assertEquals(song.getDataLyrics().replace("\\n", "\n"), text(activity, R.id.txt_lyrics));
        assertEquals(DataSource.toDataSource(LOC_PLAY + song.getDataLocation()), player(activity).getDataSource());
        // STARTED shows that the stream was prepared and start was called.
        assertEquals(ShadowMediaPlayer.State.STARTED, player(activity).getState());
    }

    static int visibility(Class_play_music activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void opensSongWithLyricsListOfSongsAndAdsAndBanner() {
        Class_play_music activity = open(1);
        assertPlaying(activity, 1);
        assertTrue(text(activity, R.id.txt_lyrics).contains("\n"));

        List<?> items = ReflectionHelpers.getField(activity, "mRecyclerViewItems");
        // Three ad cards are added among the songs.
        assertEquals(songs.size() + 3, items.size());
        int song = 0;
        for (int i = 0; i < items.size(); i++) {
            // Every position that is a multiple of ITEMS_PER_AD holds an ad, and the other
            // positions hold the songs in order; the song counter moves only on those.
            if (i % Class_play_music.ITEMS_PER_AD == 0) {
                // Each ad card of the list was loaded by loadNativeExpressAd's chain.
                assertEquals(1, ((NativeExpressAdView) items.get(i)).getChildCount());
            } else {
                assertEquals(songs.get(song++).getName(), ((Class_items) items.get(i)).getName());
            }
        }

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int position = list.getChildAdapterPosition(row);
            // Looks only at the rows laid out on screen, skipping ad cards.
            if (position % Class_play_music.ITEMS_PER_AD != 0) {
                String name = ((Class_items) items.get(position)).getName();
                String shown = Class_main_adapter.UppercaseFirstLetters(name);
                // The asset's names are all lower case enough that capitalising changes each one.
                assertFalse(shown.equals(name));
                assertEquals(shown, ((TextView) row.findViewById(R.id.txt_button_name)).getText().toString());
                // The description row reads Play followed by the capitalised name.
                assertEquals("Play " + shown, ((TextView) row.findViewById(R.id.txt_des)).getText().toString());
                rows++;
            }
        }
        assertTrue(rows > 0);

        // The StartApp banner is the first child of the stp_bnr container.
        assertTrue(((ViewGroup) activity.findViewById(R.id.stp_bnr)).getChildAt(0) instanceof Banner);
    }

    @Test
    public void pauseAndPlayToggleThePlayerAndTheButtons() {
        Class_play_music activity = open(0);
        click(activity, R.id.btn_pause);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player(activity).getState());
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_play));
        // Pause and play swap visibility, so only the button that applies is shown.
        assertEquals(View.GONE, visibility(activity, R.id.btn_pause));

        click(activity, R.id.btn_play);
        assertEquals(ShadowMediaPlayer.State.STARTED, player(activity).getState());
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_pause));
        assertEquals(View.GONE, visibility(activity, R.id.btn_play));
    }

    @Test
    public void nextAndPreviousWrapAroundAndEverySecondPressShowsAnAd() {
        int last = songs.size() - 1;
        Class_play_music activity = open(last);
        // From the last song, next wraps to song 0.
        click(activity, R.id.btn_next);
        assertPlaying(activity, 0);
        // After one press, no ad turn has been stored yet.
        assertFalse(activity.getSharedPreferences("_is_ads", 0).contains("_is_ads_val"));

        click(activity, R.id.btn_prev);
        assertPlaying(activity, last);
        // The second press wraps back to the last song and stores turn 2, the value AdsTest shows
        // after the first interAds call.
        assertEquals(2, Class_ads.getIsAd(activity));
    }

    @Test
    public void lyricsPanelHidesForAnEmptyLyricAndShowsAgainAfterIt() {
        Class_play_music activity = open(3);
        assertEquals("", songs.get(3).getDataLyrics());
        // Song 3 has an empty lyric, so the whole lyrics panel is gone.
        assertEquals(View.GONE, visibility(activity, R.id.lay_lyrics));

        click(activity, R.id.btn_next);
        assertPlaying(activity, 4);
        // The panel's visibility is set again for each song: 3 hidden, 4 shown, back to 3 hidden,
        // then 2 shown.
        assertEquals(View.VISIBLE, visibility(activity, R.id.lay_lyrics));

        click(activity, R.id.btn_prev);
        assertEquals(View.GONE, visibility(activity, R.id.lay_lyrics));
        click(activity, R.id.btn_prev);
        assertPlaying(activity, 2);
        assertEquals(View.VISIBLE, visibility(activity, R.id.lay_lyrics));
    }

    @Test
    public void aCompletedSongIsFollowedByTheNext() {
        Class_play_music activity = open(0);
        // Running the clock for the stream's length completes it, and the completion moves on to
        // song 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION));
        assertPlaying(activity, 1);
    }

    @Test
    public void aStreamThatFailsToLoadIsNotStartedAndPlayLoadsItAgain() {
        DataSource stream = DataSource.toDataSource(LOC_PLAY + songs.get(0).getDataLocation());
        // Makes setDataSource for song 0's stream throw, so the player never leaves IDLE.
        ShadowMediaPlayer.addException(stream, new IOException("no network"));
        Class_play_music activity = open(0);
        assertEquals(ShadowMediaPlayer.State.IDLE, player(activity).getState());
        // After the failed load, the play button is offered.
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_play));
        click(activity, R.id.btn_play);
        // Play loads the stream again, and while it still fails, nothing starts.
        assertEquals(ShadowMediaPlayer.State.IDLE, player(activity).getState());
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_play));

        // resetStaticState clears the exception but also every registered media info, so song 0's
        // stream is registered again.
        ShadowMediaPlayer.resetStaticState();
        ShadowMediaPlayer.addMediaInfo(stream, new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        click(activity, R.id.btn_play);
        assertPlaying(activity, 0);
    }

    @Test
    public void backStopsThePlayer() {
        Class_play_music activity = open(0);
        activity.onBackPressed();
        // Leaving by back stops the player instead of leaving it playing.
        assertEquals(ShadowMediaPlayer.State.STOPPED, player(activity).getState());
    }

    @Test
    public void tappingASongRowStopsThisScreenAndOpensThatSong() {
        Class_play_music activity = open(0);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // With the ad card at position 0, adapter position 2 is songs[1].
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_clk).performClick();

        assertEquals(ShadowMediaPlayer.State.STOPPED, player(activity).getState());
        // Here the adapter holds this screen's player: the tap stops it and finishes the screen
        // before the new one opens.
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Class_play_music.class.getName(), started.getComponent().getClassName());
        assertEquals(songs.get(1).getName(), started.getStringExtra("data_name"));
        assertEquals(songs.get(1).getId(), started.getStringExtra("data_id"));
    }

    @Test
    public void downloadEnqueuesTheShowingSongIntoTheMusicFolder() {
        Class_play_music activity = open(1);
        click(activity, R.id.downld);

        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        // The raw, uncapitalised name plus .mp3 is both the download's title and its file name.
        String file = songs.get(1).getName() + ".mp3";
        assertEquals(LOC_PLAY + songs.get(1).getDataLocation(), shadowOf(request).getUri().toString());
        assertEquals(file, shadowOf(request).getTitle().toString());
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        // The file goes into the MP3dowloader folder inside the public Music directory.
        assertEquals(new File(music, "MP3dowloader/" + file), new File(shadowOf(request).getDestination().getPath()));
    }
}
