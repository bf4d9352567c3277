/*
 * Pages through prebuilt banner views. Views and banners are read by the same index, so banners
 * needs at least as many entries as views. instantiateItem attaches a page and fills in its title,
 * picture and tap action, which starts PlayActivity with the banner's id. destroyItem detaches the
 * page again.
 */
package com.norrolin.hjbox.alladapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrolin.hjbox.R;
import com.norrolin.hjbox.model.BannerModel;
import com.norrolin.hjbox.playactivity.PlayActivity;

import java.util.ArrayList;

public class MyBannerAdapter extends PagerAdapter {
    private ArrayList<View> views;
    private Context context;
    private ViewPager viewPager;
    /**
     * Scratch field that is rewritten on each instantiateItem call before it is read.
     */
    private String stateText;
    private ArrayList<BannerModel> banners;
    public MyBannerAdapter(ArrayList<View> views, Context context, ViewPager viewPager,ArrayList<BannerModel> banners) {
        this.views = views;
        this.context = context;
        this.viewPager=viewPager;
        this.banners=banners;
    }



    @Override
    public int getCount() {
        // The page count comes from views alone, not from banners.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages match by identity, because instantiateItem returns the page view itself as the
        // key.
        return view==object;
    }

    @SuppressLint("ResourceAsColor")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {


        // The prebuilt view is attached as it is, so a page is filled in again each time it is
        // instantiated.
        container.addView(views.get(position));
        TextView titleView=views.get(position).findViewById(R.id.tv_banner);
        // A state of 0 uses tips_state_ok; otherwise the number follows the tips_state text.
        if (banners.get(position).getV_state()!=0){
            stateText=context.getResources().getString(R.string.tips_state)+banners.get(position).getV_state();
        }else {
            stateText=context.getResources().getString(R.string.tips_state_ok);
        }
        // For example, a name "X" with state 0 gives "X·" followed by the tips_state_ok text.
        titleView.setText(banners.get(position).getV_name()+"·"+stateText);
        RelativeLayout layout=views.get(position).findViewById(R.id.rl_banner);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, PlayActivity.class);
                // The id is sent as text, built by concatenating it to an empty string.
                intent.putExtra("vid",""+banners.get(position).getV_id());
                context.startActivity(intent);
            }
        });
        ImageView imageView=views.get(position).findViewById(R.id.iv_banner);
        // The picture comes from v_spic, not from the v_pic field that the list cards use.
        Glide.with(context).load(banners.get(position).getV_spic()).into(imageView);
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; the views list keeps it for reuse.
        container.removeView(views.get(position));
    }



}
