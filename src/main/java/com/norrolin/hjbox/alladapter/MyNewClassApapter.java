/*
 * Binds a list of VideoInfoModel entries to RecyclerView rows. Each row shows a Glide-loaded
 * thumbnail, the name, publish year, actors, douban score and a state line. Tapping a row opens
 * PlayActivity with the entry's id passed as the string extra "vid". The adapter keeps the list
 * reference it receives and reads from it on every bind, so changes to that list appear once the
 * caller notifies the adapter.
 */
package com.norrolin.hjbox.alladapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrolin.hjbox.R;
import com.norrolin.hjbox.model.VideoInfoModel;
import com.norrolin.hjbox.playactivity.PlayActivity;

import java.util.ArrayList;

public class MyNewClassApapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<VideoInfoModel> videoList;

    /**
     * The list is stored by reference; getItemCount and every bind read this same object.
     */
    public MyNewClassApapter(Context context, ArrayList<VideoInfoModel> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @Override
    @NonNull
    public MyVViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved.
        return new MyVViewHolder(LayoutInflater.from(context).inflate(R.layout.item_listvideo_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final MyVViewHolder vHolder = (MyVViewHolder) holder;
        Glide.with(context).load(videoList.get(position).getV_pic()).into(vHolder.thumbImage);
        vHolder.nameText.setText(videoList.get(position).getV_name());
        // Concatenating with "" turns the value into a String; if the getter returns an int,
        // setText(int) would instead treat it as a string resource id.
        vHolder.yearText.setText("" + videoList.get(position).getV_publishyear());
        vHolder.actorsText.setText(videoList.get(position).getV_actor());
        vHolder.doubanText.setText("" + videoList.get(position).getV_douban());
        // A state of 0 shows the fixed OK text; any other value, e.g. 3, shows the tips_state text
        // followed by "3".
        if (videoList.get(position).getV_state() == 0) {
            vHolder.stateText.setText(R.string.tips_state_ok);
        } else {
            vHolder.stateText.setText(context.getResources().getString(R.string.tips_state) + videoList.get(position).getV_state());
        }

        // The listener captures the position from bind time and reads the list at that index when
        // tapped.
        vHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, PlayActivity.class);
                // The id is sent as a String, so the receiving activity has to read "vid" as a
                // string extra.
                mIntent.putExtra("vid",""+videoList.get(position).getV_id());
                context.startActivity(mIntent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Caches the row's child views once per inflated row, so a bind only sets their contents.
     */
    public class MyVViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbImage;
        private TextView nameText;
        private TextView yearText;
        private TextView actorsText;
        private TextView doubanText;
        private TextView stateText;
        private LinearLayout container;

        public MyVViewHolder(View itemView) {
            super(itemView);
            thumbImage=itemView.findViewById(R.id.iv_video_thum);
            nameText=itemView.findViewById(R.id.tv_video_name);
            yearText=itemView.findViewById(R.id.tv_video_year);
            actorsText=itemView.findViewById(R.id.tv_video_actors);
            doubanText=itemView.findViewById(R.id.tv_video_douban);
            stateText=itemView.findViewById(R.id.tv_video_state);
            container=itemView.findViewById(R.id.ll_video_ss);
        }
    }

}
