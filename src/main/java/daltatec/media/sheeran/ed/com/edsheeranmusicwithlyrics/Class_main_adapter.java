/*
 * Binds a mixed RecyclerView list in which the positions that are multiples of
 * Class_play_music.ITEMS_PER_AD hold NativeExpressAdView objects and all other positions hold
 * Class_items. getItemViewType decides the row type from the position alone, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts the list element to match. The list
 * must therefore place ads at exactly those positions. Tapping a song row stops the shared
 * MediaPlayer, finishes the host activity when a player was supplied, starts Class_play_music with
 * the item's fields as extras, and then calls Class_ads.interAds.
 */
package daltatec.media.sheeran.ed.com.edsheeranmusicwithlyrics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;

import java.util.List;

public class Class_main_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Decides whether onBindViewHolder attaches ad views; at 0, ad rows stay empty.
     */
    int adsTest = 1;
    /* View Type for Menu Items */
    private final static int MENU_ITEM_VIEW_TYPE = 0;

    /* View Type for Native Express Ads */
    private final static int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    /**
     * Must be an Activity, because the click handler casts it before calling finish.
     */
    private final Context mContext;
    private final List<Object> mRecyclerViewItems;
    /**
     * Can be null; the click handler copes with that.
     */
    private MediaPlayer mediaplayer;

    public Class_main_adapter(Context context, List<Object> recyclerViewItems,MediaPlayer mp) {
        this.mContext = context;
        this.mRecyclerViewItems = recyclerViewItems;
        this.mediaplayer = mp;
    }


    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is always an ad. With an ITEMS_PER_AD of 5, for example, positions 0, 5 and
        // 10 are ads and the rest are songs.
        return position % Class_play_music.ITEMS_PER_AD == 0 ? NATIVE_EXPRESS_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {

            case MENU_ITEM_VIEW_TYPE:

                View menuItemLayoutView = LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.layout_main_adapter, viewGroup, false);

                viewHolder = new MenuItemViewHolder(menuItemLayoutView);

                break;

            case NATIVE_EXPRESS_AD_VIEW_TYPE:

            // Any unknown view type falls through to the ad layout, matching the default branch in
            // onBindViewHolder.
            default:
                View nativeExpressLayoutView = LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.layout_ads_adapter, viewGroup, false);

                viewHolder = new NativeExpressAdViewHolder(nativeExpressLayoutView);
        }

        return viewHolder;
    }
    /**
     * Capitalises a letter when it is the first character or follows whitespace; other non-letters
     * block this. Example: "all of the rock-n-roll" becomes "All Of The Rock-n-roll". A null str
     * throws NullPointerException at toCharArray.
     */
    public static String UppercaseFirstLetters(String str)
    {
        boolean prevWasWhiteSp = true;
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (Character.isLetter(chars[i])) {
                if (prevWasWhiteSp) {
                    chars[i] = Character.toUpperCase(chars[i]);
                }
                prevWasWhiteSp = false;
            } else {
                // Digits and punctuation stop the next letter from being capitalised; only
                // whitespace allows it.
                prevWasWhiteSp = Character.isWhitespace(chars[i]);
            }
        }
        return new String(chars);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        int viewType = getItemViewType(position);

        switch (viewType) {

            case MENU_ITEM_VIEW_TYPE:


                MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;

                // Throws ClassCastException if something other than Class_items sits at a non-ad
                // position.
                final Class_items menuItem = (Class_items) mRecyclerViewItems.get(position);

                menuItemHolder.menuItemName.setText(UppercaseFirstLetters(menuItem.getName()));
                menuItemHolder.menuItemDescription.setText("Play "+UppercaseFirstLetters(menuItem.getName()));

                menuItemHolder.btn_clk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        try {
                            // Wrapped in a try block because mediaplayer may be null, or in a
                            // state where stop throws IllegalStateException.
                            mediaplayer.stop();
                        } catch(Exception e) {
                        }
                        // The current screen is closed only when a player was supplied, so the new
                        // playback activity replaces it.
                        if (mediaplayer != null)
                        {
                            ((Activity) mContext).finish();
                        }

                        // Passes all four fields of the tapped item as string extras.
                        Intent pe = new Intent(mContext,Class_play_music.class);
                        pe.putExtra("data_name",menuItem.getName());
                        pe.putExtra("data_location",menuItem.getDataLocation());
                        pe.putExtra("data_id",menuItem.getId());
                        pe.putExtra("data_lyric",menuItem.getDataLyrics());
                        mContext.startActivity(pe);

                        // Every tap moves the ad alternation counter kept in Class_ads forward.
                        Class_ads.interAds(mContext);
                    }
                });

                break;

            case NATIVE_EXPRESS_AD_VIEW_TYPE:

            default:
                NativeExpressAdViewHolder nativeExpressHolder = (NativeExpressAdViewHolder) holder;

                final NativeExpressAdView adView = (NativeExpressAdView) mRecyclerViewItems.get(position);

                final ViewGroup adCardView = (ViewGroup) nativeExpressHolder.itemView;

                // A recycled holder may still contain the ad view from an earlier position, so its
                // children are cleared first.
                if(adCardView.getChildCount() > 0) {

                    adCardView.removeAllViews();
                }

                // A View can have only one parent, and addView throws IllegalStateException if
                // this ad is still attached to another row's card, so it is detached first.
                if (adView.getParent() != null) {

                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                if(adsTest > 0) {

                    adCardView.addView(adView);
                }


        }

    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder {

        private TextView menuItemName;
        private TextView menuItemDescription;
        private ImageView thmb;
        private LinearLayout btn_clk;

        MenuItemViewHolder(View view) {
            super(view);

            menuItemName = (TextView) view.findViewById(R.id.txt_button_name);
            menuItemDescription = (TextView) view.findViewById(R.id.txt_des);
            btn_clk = (LinearLayout) view.findViewById(R.id.btn_clk);
            thmb = (ImageView) view.findViewById(R.id.img_thumb);
        }


    }

    /**
     * Holder for ad rows; its itemView is the container that receives the ad view during binding.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        NativeExpressAdViewHolder(View view) {

            super(view);
        }
    }

}
