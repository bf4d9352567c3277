/*
 * Shows a list of VideoInfoModel entries as thumbnail cards. Each card gets its picture through
 * Glide, plus the name, the actor text and a state line, and a tap starts PlayActivity with the
 * video's id as the "vid" extra. The list is kept by reference, so the adapter always reads the
 * caller's current list.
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

public class MyAdapterMvCannel extends RecyclerView.Adapter{
    private Context context;
    private ArrayList<VideoInfoModel> videos;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewholder, int position) {
        bindHolder((MainHold) viewholder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MyAdapterMvCannel(Context context, ArrayList<VideoInfoModel> videos) {
        this.context = context;
        this.videos= videos;
    }

    @NonNull
    public MainHold createHolder(@NonNull ViewGroup parent, int viewType) {
        // Only ThumbHolder is ever created, so the instanceof check in bindHolder holds for every
        // holder this adapter makes.
        return new ThumbHolder(LayoutInflater.from(context).inflate(R.layout.item_video_thumllayout, parent, false));
    }

    public void bindHolder(@NonNull MainHold viewholder, int position) {
        if (viewholder instanceof ThumbHolder) {
            // Glide loads v_pic into the card's image view, so a recycled card gets the new
            // picture in place of the old one.
            Glide.with(context).load(videos.get(position).getV_pic()).into(((ThumbHolder) viewholder).thumbImage);
            ((ThumbHolder) viewholder).titleText.setText(videos.get(position).getV_name());

            String stateText;
            // A state of 0 shows the tips_state_ok string. Any other value is appended to the
            // tips_state string; for example, state 12 gives the tips_state text followed by "12".
            if (videos.get(position).getV_state() != 0) {
                stateText = context.getString(R.string.tips_state) + videos.get(position).getV_state();
            } else {
                stateText = context.getString(R.string.tips_state_ok);
            }
            ((ThumbHolder) viewholder).stateText.setText(stateText);
            ((ThumbHolder) viewholder).actorsText.setText(videos.get(position).getV_actor());
            ((ThumbHolder) viewholder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, PlayActivity.class);
                    // The id is sent as a String, built by concatenating it to an empty string;
                    // for example, id 305 becomes "305".
                    intent.putExtra("vid",""+videos.get(position).getV_id());
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on each call, so an empty list shows no cards.
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so createHolder receives the position as viewType
        // and ignores it.
        return position;
    }

    /**
     * Caches the card's views, looked up once by id in the inflated item layout.
     */
    private class ThumbHolder extends MainHold{

        private TextView titleText;
        private TextView actorsText;
        private TextView stateText;
        private ImageView thumbImage;
        private LinearLayout itemLayout;

        public ThumbHolder(View itemView) {
            super(itemView);
            titleText=itemView.findViewById(R.id.tv_videoname);
            actorsText=itemView.findViewById(R.id.tv_actors);
            stateText=itemView.findViewById(R.id.tv_state);
            thumbImage=itemView.findViewById(R.id.iv_thuml);
            itemLayout=itemView.findViewById(R.id.ll_thumbli);

        }
    }
}
