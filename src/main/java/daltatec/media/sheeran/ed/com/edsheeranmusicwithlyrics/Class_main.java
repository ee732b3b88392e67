package daltatec.media.sheeran.ed.com.edsheeranmusicwithlyrics;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The start screen: lists the songs of the asset with an ad card at every ITEMS_PER_AD-th
 * position. A tap on a song opens Class_play_music; this screen stays, as no player is given to
 * the adapter.
 */
public class Class_main extends AppCompatActivity {

    private List<Object> mRecyclerViewItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);

        // Songs go into the list first and the ad cards after them; the tests expect an ad card at
        // every index divisible by ITEMS_PER_AD, with the songs in order between.
        Class_play_music.addMenuItemsFromJson(this, mRecyclerViewItems);
        Class_play_music.addNativeExpressAds(this, mRecyclerViewItems);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new Class_main_adapter(this, mRecyclerViewItems, null));

        // MainTest shows the ads_native_1 frame gets an ad view only when the all_ads_on setting
        // is 1; otherwise it stays empty but visible.
        Class_ads.loadLoopNative(1, 1, this);
    }
}
