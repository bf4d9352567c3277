/*
 * Builds the home feed as one vertical list. Row 0 is a banner pager, each following row is a
 * horizontal list of videos titled from titles, and row 6 is an ad. The view type equals the
 * position, so createHolder picks the holder from the position, and bindHolder fills it from the
 * shared banner data, the shared video lists and the optional handler that times the banner.
 */
package com.norrolin.hjbox.alladapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rd.PageIndicatorView;
import com.norrolin.hjbox.R;
import com.norrolin.hjbox.featuredfragment.FeaturedFragment;
import com.norrolin.hjbox.model.BannerModel;
import com.norrolin.hjbox.model.VideoInfoModel;
import com.norrolin.hjbox.newclassactivity.NewClassActivity;

import java.util.ArrayList;
import java.util.Random;

public class MyAdapterRc extends RecyclerView.Adapter{
    /**
     * Prebuilt page views, one per banner, passed to MyBannerAdapter on each banner bind.
     */
    private ArrayList<View> bannerViews;
    private Context context;
    private Handler handler;
    private FeaturedFragment fragment;
    private ArrayList<BannerModel> banners;
    private ViewPager bannerPager;
    /**
     * One list per video row: row n shows videoLists.get(n - 1).
     */
    private ArrayList<ArrayList<VideoInfoModel>> videoLists;
    /**
     * Row titles, indexed by position - 1; a title is also passed on as the "classname" extra.
     */
    private String[] titles = new String[]{"最近更新", "韩剧", "韩影", "韩综", "其他","推广"};

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewholder, int position) {
        bindHolder((MainHold) viewholder, position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MyAdapterRc(FeaturedFragment fragment, Context context,
                       ArrayList<View> bannerViews, Handler handler,
                       ArrayList<BannerModel> banners, ViewPager bannerPager,
                       ArrayList<ArrayList<VideoInfoModel>> videoLists) {
        this.context = context;
        this.bannerViews = bannerViews;
        this.handler = handler;
        this.fragment = fragment;
        this.banners = banners;
        this.bannerPager = bannerPager;
        this.videoLists = videoLists;
    }

    // Position 0 is the banner, position 6 the ad, all others are video lists
    @NonNull
    public MainHold createHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new BannerHolder(LayoutInflater.from(context).inflate(R.layout.item_viewpager_banner, parent, false));
        } else if (viewType == 6) {
            return new AdHolder(LayoutInflater.from(context).inflate(R.layout.item_main_ad_layout, parent, false), viewType);
        } else {
            return new ListHolder(LayoutInflater.from(context).inflate(R.layout.item_new_main_layout, parent, false), viewType);
        }
    }

    public void bindHolder(@NonNull MainHold viewholder, int position) {
        if (viewholder instanceof BannerHolder) {
            // The fragment is handed the pager from this bind, so it holds the pager that was
            // bound last.
            fragment.setBannerPager(((BannerHolder) viewholder).bannerPager);
            ((BannerHolder) viewholder).bannerPager.setAdapter(new MyBannerAdapter(bannerViews, context, ((BannerHolder) viewholder).bannerPager, banners));
            ((BannerHolder) viewholder).pageIndicator.setViewPager(((BannerHolder) viewholder).bannerPager);
            // The handler is optional. A pending what=1 message is dropped first, so each bind
            // restarts the one loop 6000 ms out.
            if (handler != null) {
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 6000);
            }
        } else if (viewholder instanceof ListHolder) {
            ((ListHolder) viewholder).titleText.setText(titles[position-1]);
            // Each bind builds a fresh MyAdapterMvCannel over that row's list and sets it on a
            // horizontal LinearLayoutManager.
            MyAdapterMvCannel myAdapterMvCannel = new MyAdapterMvCannel(context, videoLists.get(position-1));
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ((ListHolder) viewholder).moviesList.setNestedScrollingEnabled(false);
            ((ListHolder) viewholder).moviesList.setLayoutManager(layoutManager);
            ((ListHolder) viewholder).moviesList.setAdapter(myAdapterMvCannel);
            ((ListHolder) viewholder).moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, NewClassActivity.class);
                    // The listener captures this bind's position, so the title it sends is the
                    // title of the row bound last.
                    intent.putExtra("classname",titles[position-1]);
                    context.startActivity(intent);

                }
            });
        }else if (viewholder instanceof AdHolder){
            // A new AdView is created on every bind and replaces the one of the last bind, which
            // is destroyed. MEDIUM_RECTANGLE is 300x250 dp.
            if (((AdHolder) viewholder).adContainer.getChildCount() > 0) {
                ((AdView) ((AdHolder) viewholder).adContainer.getChildAt(0)).destroy();
                ((AdHolder) viewholder).adContainer.removeAllViews();
            }
            AdView adView=new AdView(context);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            // Each bind picks one of the two ad unit ids at random, with equal odds.
            boolean banner=new Random().nextBoolean();
            if (banner){
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            }else {
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            }
            AdRequest adRequest = new AdRequest.Builder().build();
            // The ad request is built with default settings and loading starts before the view is
            // attached to the container.
            adView.loadAd(adRequest);
            ((AdHolder) viewholder).adContainer.addView(adView);
        }
    }

    @Override
    public int getItemCount() {
        // One row for the banner and one for the ad are added to the video rows; for example, 5
        // lists give 7 rows, positions 0 to 6, with the ad last at 6.
        return videoLists.size()+1+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes createHolder's viewType equal the row index, which is how
        // rows 0 and 6 get their own holders.
        return position;
    }

    /**
     * Holds the banner's ViewPager and the page indicator bound to it.
     */
    private class BannerHolder extends MainHold {
        private ViewPager bannerPager;
        private PageIndicatorView pageIndicator;

        public BannerHolder(View itemView) {
            super(itemView);
            bannerPager = itemView.findViewById(R.id.vp_banner);
            pageIndicator = itemView.findViewById(R.id.pageIndicatorView);

        }
    }

    /**
     * Holds a row's title, its "more" link and the inner horizontal list, along with the view type
     * it was created for.
     */
    private class ListHolder extends MainHold {
        private int viewType;
        private TextView titleText;
        private TextView moreText;
        private RecyclerView moviesList;

        public ListHolder(View itemView, int viewType) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            moreText = itemView.findViewById(R.id.tv_more);
            moviesList = itemView.findViewById(R.id.rc_movies);
            this.viewType=viewType;
        }
    }

    /**
     * Holds the FrameLayout that the AdView of each bind is added to.
     */
    private class AdHolder extends MainHold{
        private int viewType;
        private FrameLayout adContainer;
        public AdHolder(View itemView,int viewType) {
            super(itemView);
            adContainer=itemView.findViewById(R.id.container2);
            this.viewType=viewType;
        }
    }
}
