/*
 * Plays one song from a list kept in a bundled JSON asset by streaming it from a URL built from
 * the song's location id, and lets the user pause, resume, download, or step to the next or
 * previous song. onCreate reads the chosen song from the intent extras and starts a BackPlays
 * task. That task prepares the shared MediaPlayer off the UI thread, starts it, and then calls
 * nextBackAct to work out the neighbours for the next and previous buttons. Those buttons, and the
 * end of a track, reset the player and start another BackPlays task. Below the player, a
 * RecyclerView shows the same song list with a Native Express ad slot every ITEMS_PER_AD rows, and
 * every second next or previous tap shows an interstitial.
 */
package daltatec.media.sheeran.ed.com.edsheeranmusicwithlyrics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also listens for its own play and pause taps and for the player's completion and
 * buffering events; the single MediaPlayer it owns is created in onCreate, reset between songs and
 * released in onDestroy.
 */
public class Class_play_music extends AppCompatActivity implements View.OnClickListener,
        View.OnTouchListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener {

    private MediaPlayer mediaPlayer;
    TextView title;
    ImageView btn_pause, btn_play;
    LinearLayout layLyrics;
    TextView txtLyrics;
    Activity act;
    private RecyclerView mRecyclerView;
    /**
     * Full stream address of the song being loaded, LOC_PLAY plus the asset's data_location;
     * BackPlays, onClick and startDownload all read it, so it must be set before a new BackPlays
     * task runs.
     */
    private String URL_PLAY = "";
    LinearLayout downld;
    /**
     * Index of the current song in the asset's data_application array; nextBackAct derives the
     * neighbouring songs from it.
     */
    int data_position;

    /**
     * Ad slots sit at list indexes 0, 5, 10 and so on; addNativeExpressAds,
     * setUpAndLoadNativeExpressAds and loadNativeExpressAd all step by this value, so they must
     * agree on it.
     */
    public static final int ITEMS_PER_AD = 5;
    /**
     * Ad height in dp, passed straight to AdSize.
     */
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 180;

    /**
     * Mixed list of Class_items song rows and NativeExpressAdView slots, handed to the adapter.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();

    String nama_lagu;
    /**
     * Prefix to which each song's data_location id is appended to form its stream and download
     * URL.
     */
    String LOC_PLAY = "https://docs.google.com/uc?export=download&id=";
    Bundle extras;

    /**
     * Filled by nextBackAct with data_location, data_title, data_lyric and data_position for the
     * following song, and song_prev likewise for the preceding one; the position is kept as a
     * string and parsed back when a button is used.
     */
    Map<String, String> song_next = new HashMap<>();
    Map<String, String> song_prev = new HashMap<>();

    /**
     * Nothing here changes it from 1, so onCreate builds the song and ad list.
     */
    int adsTest = 1;
    /**
     * Counts next and previous taps for showAdsNext; it only moves between 0 and 1 between calls.
     */
    int ads_show = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        act = this;

        StartAppSDK.init(this, Class_ads.STARTAPP_ID, true);
        setContentView(R.layout.layout_play_music);

        extras = getIntent().getExtras();
        URL_PLAY = LOC_PLAY + extras.getString("data_location");
        nama_lagu = extras.getString("data_name");

        String data_lyric = extras.getString("data_lyric");
        // The id arrives as a string and must parse as an int; it is taken as the song's index in
        // the asset array, which nextBackAct relies on.
        data_position = Integer.parseInt(extras.getString("data_id"));

        // memasukan judul ke dalam textView
        title = (TextView) findViewById(R.id.textView1);
        title.setText(nama_lagu);

        layLyrics = (LinearLayout) findViewById(R.id.lay_lyrics);
        txtLyrics = (TextView) findViewById(R.id.txt_lyrics);

        // An empty lyric hides the whole lyrics panel; the text is still set below.
        if (data_lyric.equals("")) {
            layLyrics.setVisibility(LinearLayout.GONE);
        }

        // Stored lyrics mark line breaks with the two characters backslash and n, so stored text
        // a\nb is shown as two lines, a and b.
        data_lyric = data_lyric.replace("\\n", System.getProperty("line.separator"));

        txtLyrics.setText(data_lyric);


        btn_play = (ImageView) findViewById(R.id.btn_play);
        btn_play.setOnClickListener(this);

        // tombol untuk menjeda musik yang diputar
        btn_pause = (ImageView) findViewById(R.id.btn_pause);
        btn_pause.setOnClickListener(this);

        downld = (LinearLayout) findViewById(R.id.downld);
        downld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDownload();
            }
        });

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);

        // Pause is shown from the start because BackPlays begins playback by itself; onPostExecute
        // swaps back to play if preparation fails.
        btn_pause.setVisibility(ImageView.VISIBLE);
        btn_play.setVisibility(ImageView.GONE);

        // Besides starting playback, this task's onPostExecute fills song_next and song_prev, so
        // the next and previous buttons depend on it having finished once.
        BackPlays task = new BackPlays();
        task.execute();

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mRecyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // Songs are added before ads so the ad slots are inserted among them, and ad sizes are set
        // up only after both, when the list is complete.
        if (adsTest > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            addMenuItemsFromJson(this, mRecyclerViewItems);
            addNativeExpressAds(this, mRecyclerViewItems);
            setUpAndLoadNativeExpressAds();

            // The adapter receives the same MediaPlayer instance this activity plays through.
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new Class_main_adapter(this, mRecyclerViewItems, mediaPlayer);

            mRecyclerView.setAdapter(adapter);
        }

        RelativeLayout ads = (RelativeLayout) findViewById(R.id.stp_bnr);
        ads.setVisibility(View.VISIBLE);
        Class_ads.startAppBanner(ads, act);

        ImageView next_r = (ImageView) findViewById(R.id.btn_next);
        ImageView prev_r = (ImageView) findViewById(R.id.btn_prev);

        next_r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next_song();

                showAdsNext();
            }
        });

        prev_r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // reset returns the player to its idle state, which setDataSource in the new
                // BackPlays task requires; any exception here is ignored.
                try {
                    mediaPlayer.reset();
                } catch (Exception e) {

                }

                // Same steps as next_song, using the previous song that nextBackAct stored when
                // the last task finished.
                data_position = Integer.parseInt(song_prev.get("data_position"));
                URL_PLAY = LOC_PLAY + song_prev.get("data_location");

                BackPlays task = new BackPlays();
                task.execute();

                title.setText(song_prev.get("data_title"));

                layLyrics.setVisibility(song_prev.get("data_lyric").equals("") ? LinearLayout.GONE : LinearLayout.VISIBLE);

                String data_lyric = song_prev.get("data_lyric");
                data_lyric = data_lyric.replace("\\n", System.getProperty("line.separator"));

                txtLyrics.setText(data_lyric);

                showAdsNext();
            }
        });
    }

    /**
     * Shows an interstitial on every second call: the first call sets ads_show to 1, and the
     * second raises it to 2, resets it to 0 and shows the ad.
     */
    public void showAdsNext() {
        ads_show++;

        if (ads_show == 2) {
            ads_show = 0;

            Class_ads.interAds(act);
        }
    }

    /**
     * Moves to the song stored in song_next, which wraps to index 0 after the last song;
     * onCompletion also calls it, so a finished track moves on by itself.
     */
    public void next_song() {
        try {
            mediaPlayer.reset();
        } catch (Exception e) {

        }

        // data_position must change before the task runs, because onPostExecute passes it to
        // nextBackAct to compute the new neighbours.
        data_position = Integer.parseInt(song_next.get("data_position"));
        URL_PLAY = LOC_PLAY + song_next.get("data_location");

        BackPlays task = new BackPlays();
        task.execute();

        title.setText(song_next.get("data_title"));

        layLyrics.setVisibility(song_next.get("data_lyric").equals("") ? LinearLayout.GONE : LinearLayout.VISIBLE);

        String data_lyric = song_next.get("data_lyric");
        data_lyric = data_lyric.replace("\\n", System.getProperty("line.separator"));

        txtLyrics.setText(data_lyric);
    }

    /**
     * Loads URL_PLAY into the player on a background thread, because prepare blocks until the
     * stream is ready.
     */
    private class BackPlays extends AsyncTask<Void, Void, Void> {

        ProgressDialog mProgressDialog;
        /**
         * Becomes true only when both setDataSource and prepare return normally.
         */
        boolean prepared;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // membuat loading progress
            mProgressDialog = new ProgressDialog(Class_play_music.this);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            // The dialog cannot be cancelled, so the controls stay covered while a song loads;
            // onPostExecute dismisses it whatever the result.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // On an error prepared stays false, so onPostExecute does not start the player.
            try {
                mediaPlayer.setDataSource(URL_PLAY);
                mediaPlayer.prepare();
                prepared = true;
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            // Runs on the UI thread; neighbours are computed even when preparation failed, so next
            // and previous still work after a stream that would not load.
            nextBackAct(data_position);
            if (prepared) {
                mediaPlayer.start();
            } else {
                btn_pause.setVisibility(ImageView.GONE);
                btn_play.setVisibility(ImageView.VISIBLE);
            }
            mProgressDialog.dismiss();
        }

    }

    /**
     * Reads the whole asset line by line into one string, dropping the line breaks, which JSON
     * does not need. It then appends one Class_items per data_application entry in file order. An
     * IO or JSON error is swallowed, leaving whatever entries were added before it.
     */
    static void addMenuItemsFromJson(Context act, List<Object> mRecyclerViewItems) {
        try {
            StringBuilder buf = new StringBuilder();
            InputStream json = act.getAssets().open(Class_ads.ASSET_FILENAME);
            BufferedReader in =
                    new BufferedReader(new InputStreamReader(json, "UTF-8"));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }

            in.close();

            JSONObject menuItemsJson = new JSONObject(buf.toString());
            JSONArray menuItemsJsonArray = menuItemsJson.getJSONArray("data_application");

            for (int i = 0; i < menuItemsJsonArray.length(); ++i) {
                JSONObject menuItemObject = menuItemsJsonArray.getJSONObject(i);
                String data_id = menuItemObject.getString("data_id");
                String data_title = menuItemObject.getString("data_title");
                String data_location = menuItemObject.getString("data_location");
                String data_lyric = menuItemObject.getString("data_lyric");
                Class_items menuItem = new Class_items(data_id, data_title, data_location, data_lyric);
                mRecyclerViewItems.add(menuItem);
            }
        } catch (JSONException | IOException e) {
        }
    }

    /**
     * Re-reads and parses the asset on each call, then stores the songs on either side of
     * current_pos, wrapping at both ends. With 10 songs, position 0 gives previous 9 and next 1,
     * and position 9 gives previous 8 and next 0; with one song, both are 0. On an error the maps
     * keep their old contents.
     */
    private void nextBackAct(int current_pos) {
        try {
            StringBuilder buf = new StringBuilder();
            InputStream json = getAssets().open(Class_ads.ASSET_FILENAME);
            BufferedReader in =
                    new BufferedReader(new InputStreamReader(json, "UTF-8"));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }

            in.close();

            JSONObject menuItemsJson = new JSONObject(buf.toString());
            JSONArray menuItemsJsonArray = menuItemsJson.getJSONArray("data_application");

            int list_length = menuItemsJsonArray.length();

            int list_next = current_pos + 1;
            int list_previous = current_pos - 1;

            if (current_pos == 0) {
                list_previous = list_length - 1;
            }

            if (current_pos == (list_length - 1)) {
                list_next = 0;
            }

            JSONObject menuItemObject_next = menuItemsJsonArray.getJSONObject(list_next);
            JSONObject menuItemObject_prev = menuItemsJsonArray.getJSONObject(list_previous);

            song_next.put("data_location", menuItemObject_next.getString("data_location"));
            song_next.put("data_title", menuItemObject_next.getString("data_title"));
            song_next.put("data_lyric", menuItemObject_next.getString("data_lyric"));
            song_next.put("data_position", String.valueOf(list_next));

            song_prev.put("data_location", menuItemObject_prev.getString("data_location"));
            song_prev.put("data_title", menuItemObject_prev.getString("data_title"));
            song_prev.put("data_lyric", menuItemObject_prev.getString("data_lyric"));
            song_prev.put("data_position", String.valueOf(list_previous));

        } catch (JSONException | IOException e) {
        }
    }

    /**
     * Inserts a new ad view at every ITEMS_PER_AD-th index, and the loop bound grows with each
     * insert. With 12 songs, ads go to 0, 5, 10 and 15, the list ends with 16 items, and each ad
     * is followed by at most four songs; with no songs, a single ad is added.
     */
    static void addNativeExpressAds(Context act, List<Object> mRecyclerViewItems) {

        for (int i = 0; i <= mRecyclerViewItems.size(); i += ITEMS_PER_AD) {
            final NativeExpressAdView adView = new NativeExpressAdView(act);

            mRecyclerViewItems.add(i, adView);
        }

    }

    /**
     * Sets up and loads the Native Express ads.
     */
    private void setUpAndLoadNativeExpressAds() {
        // Use a Runnable to ensure that the RecyclerView has been laid out before setting the
        // ad size for the Native Express ad.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Density converts pixels to dp: a card 1080 px wide with no padding on a density
                // 3.0 screen gives an ad 360 dp wide.
                final float scale = act.getResources().getDisplayMetrics().density;
                // Set the ad size and ad unit ID for each Native Express ad in the items list.
                for (int i = 0; i <= mRecyclerViewItems.size(); i += ITEMS_PER_AD) {
                    final NativeExpressAdView adView =
                            (NativeExpressAdView) mRecyclerViewItems.get(i);

                    // Every ad takes its width from the one view with id ad_card_view found in
                    // this activity's layout.
                    final LinearLayout cardView = (LinearLayout) findViewById(R.id.ad_card_view);
                    final int adWidth = cardView.getWidth() - cardView.getPaddingLeft()
                            - cardView.getPaddingRight();
                    AdSize adSize = new AdSize((int) (adWidth / scale), NATIVE_EXPRESS_AD_HEIGHT);

                    adView.setAdSize(adSize);
                    adView.setAdUnitId("YOUR_AD_UNIT_ID");
                }

                // Load the first Native Express ad in the items list.
                loadNativeExpressAd(0);
            }
        });
    }

    /**
     * Loads the Native Express ads in the items list.
     */
    private void loadNativeExpressAd(final int index) {

        // Ends the chain of loads once the index passes the last item.
        if (index >= mRecyclerViewItems.size()) {
            return;
        }

        Object item = mRecyclerViewItems.get(index);
        if (!(item instanceof NativeExpressAdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a Native"
                    + " Express ad.");
        }

        final NativeExpressAdView adView = (NativeExpressAdView) item;

        // Set an AdListener on the NativeExpressAdView to wait for the previous Native Express ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous Native Express ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadNativeExpressAd(index + ITEMS_PER_AD);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The previous Native Express ad failed to load. Call this method again to load
                // the next ad in the items list.
                loadNativeExpressAd(index + ITEMS_PER_AD);
            }
        });

        // Load the Native Express ad.
        adView.loadAd(Class_ads.adsRequest());
    }

    private void startDownload() {
        // The file is named after the song title from the intent plus .mp3 and saved in a
        // MP3dowloader folder under the public Music directory.
        String filename = nama_lagu + ".mp3";

        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        Uri downloadUri = Uri.parse(URL_PLAY);

        DownloadManager.Request request = new DownloadManager.Request(
                downloadUri);

        // Allows Wi-Fi or mobile data but not roaming, and shows a system notification while the
        // download runs.
        request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE).setAllowedOverRoaming(
                false).setTitle(filename)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, File.separator + "MP3dowloader" + File.separator + filename);

        // enqueue hands the job to the system download service and returns at once.
        dm.enqueue(request);

    }

    @Override

    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Auto-advance; unlike the buttons, this does not count towards showAdsNext.
        next_song();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onClick(View view) {
        // When the player already holds a source, this call throws and the empty catch lets the
        // switch below still run. Play and pause then act on whatever state the player is in. A
        // stream that fails to load ends the tap, so play does not start it.
        try {

            mediaPlayer.setDataSource(URL_PLAY);
            mediaPlayer.prepare();

        } catch (IOException e) {
            return;
        } catch (Exception e) {

        }

        switch (view.getId()) {

            case R.id.btn_play:
                playAudio();
                btn_pause.setVisibility(ImageView.VISIBLE);
                btn_play.setVisibility(ImageView.GONE);

                break;
            case R.id.btn_pause:
                pauseAudio();
                btn_pause.setVisibility(ImageView.GONE);
                btn_play.setVisibility(ImageView.VISIBLE);

                break;

        }
    }

    private void pauseAudio() {
        mediaPlayer.pause();
    }

    private void playAudio() {
        mediaPlayer.start();
    }

    /**
     * stop is not valid in every player state, so any exception it throws is ignored.
     */
    public void stopPlayer() {
        try {

            mediaPlayer.stop();

        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The player is stopped once the activity has begun finishing; release follows in
        // onDestroy.
        stopPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the player cannot be used again, so this must remain its last use.
        mediaPlayer.release();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(isFinishing()){

        }
    }
}
