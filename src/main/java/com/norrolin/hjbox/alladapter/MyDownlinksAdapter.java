/*
 * Lists a video's play links as toggleable labels for choosing downloads. Tapping a label flips
 * its selected state and adds or removes a DownloadObModel holding the row position and the link
 * with a fixed URL prefix removed. After every tap the whole selection list is handed to
 * PlayActivity.setSelectedDownloads. On rebinding, a label shows as selected when the selection
 * list holds its position.
 */
package com.norrolin.hjbox.alladapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrolin.hjbox.R;
import com.norrolin.hjbox.model.DownloadObModel;
import com.norrolin.hjbox.model.PlinkModel;
import com.norrolin.hjbox.playactivity.PlayActivity;
import com.norrolin.hjbox.playactivity.PlayPresenter;

import java.util.ArrayList;

/**
 * 播放页 下载链接
 */

public class MyDownlinksAdapter extends RecyclerView.Adapter {
    private Context context;
    private PlayPresenter listener;
    private ArrayList<PlinkModel> links;
    private int selectedPosition = 999;
    private PlayActivity playActivity;

    /**
     * Live selection, passed by reference to the activity after each change.
     */
    private ArrayList<DownloadObModel> selectedDownloads=new ArrayList<>();


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_play_link_copy_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyViewHolder) holder, position);
    }

    /**
     * The links list is kept by reference, so getItemCount follows its current size;
     * currentPosition is not stored.
     */
    public MyDownlinksAdapter(PlayActivity playActivity, int currentPosition, Context context, ArrayList<PlinkModel> links, PlayPresenter listener) {
        this.context = context;
        this.listener = listener;
        this.links = links;
        this.playActivity=playActivity;
    }

    public void bindHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.linkView.setText(links.get(position).getNum());
        // A rebound link shows whether it is among the selected downloads.
        boolean selected = selectedPosition == position;
        for (DownloadObModel download : selectedDownloads) {
            selected |= download.getPlayPosition() == position;
        }
        holder.linkView.setSelected(selected);
        holder.linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped first and then read back to choose between adding and
                // removing.
                holder.linkView.setSelected(!holder.linkView.isSelected());
                // Adding stores the position with the link minus its prefix, so a link made of
                // that prefix plus 123 is kept as 123.
                if(holder.linkView.isSelected())
                {selectedDownloads.add(new DownloadObModel(position,links.get(position).getPlink().replace("http://video.streamsite.example/videoid/?vid=","")));}
                else
                {
                    // Removes entries whose play position matches this row.
                    for(int i=0;i<selectedDownloads.size();i++){
                        if(selectedDownloads.get(i).getPlayPosition()==position)
                        {selectedDownloads.remove(i);
                        }
                    }

                }
                // The activity is updated on every tap, deselection included.
                playActivity.setSelectedDownloads(selectedDownloads);


            }
        });
    }

    @Override
    public int getItemCount() {
        return links.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView linkView;

        public MyViewHolder(View itemView) {
            super(itemView);
            linkView = itemView.findViewById(R.id.tv_plink);
        }
    }
}
