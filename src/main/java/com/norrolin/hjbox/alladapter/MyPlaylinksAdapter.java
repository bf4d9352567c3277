/*
 * Shows play links as selectable text rows. Tapping a row, or calling playIndex, asks
 * PlayPresenter to resolve that link's video id with type "hls", marks it in selectedIndex and
 * redraws the list. selectedIndex is the shared state: a bind highlights the row whose position
 * equals it. The initial value 999 leaves every row unhighlighted unless the list has 1000 or more
 * rows. A tap also reports the position to the activity through setCurrentIndex, while selectIndex
 * only moves the highlight.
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
import com.norrolin.hjbox.model.PlinkModel;
import com.norrolin.hjbox.playactivity.PlayActivity;
import com.norrolin.hjbox.playactivity.PlayPresenter;

import java.util.ArrayList;

public class MyPlaylinksAdapter extends RecyclerView.Adapter {

    private Context context;
    private PlayPresenter playController;
    private ArrayList<PlinkModel> links;
    private int selectedIndex = 999;
    private boolean autoPlay = false;
    private PlayActivity activity;

    /**
     * The index argument is not stored; mplay is forwarded as the last argument of every
     * resolveVideo call.
     */
    public MyPlaylinksAdapter(PlayActivity activity, int index, Context context, ArrayList<PlinkModel> linkslist, PlayPresenter playController, boolean mplay) {
        this.context = context;
        this.playController = playController;
        this.links = linkslist;
        this.activity = activity;
        this.autoPlay = mplay;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_play_link_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder mholder = (MyViewHolder) holder;

        mholder.linkText.setText(links.get(position).getNum());
        // Every bound row has its selected flag set, so a recycled view never keeps the highlight
        // from an earlier position.
        mholder.linkText.setSelected(selectedIndex == position);


        if (selectedIndex == position) {
            mholder.linkText.setSelected(true);
        } else {
            mholder.linkText.setSelected(false);
        }


        mholder.linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the fixed URL prefix leaves only the id, e.g. a link ending
                // "?vid=abc123" passes "abc123"; a link without that prefix is passed unchanged.
                playController.resolveVideo(links.get(position).getPlink().replace("http://video.streamsite.example/videoid/?vid=", ""), links.get(position).getNum(), "hls", autoPlay);
                selectedIndex = position;
                // A full rebind is needed so that the previously highlighted row also loses its
                // selected state.
                notifyDataSetChanged();
                activity.setCurrentIndex(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return links.size();
    }


    /**
     * Starts playback for a position without a tap. selectedIndex is set before links.get, so an
     * out-of-range index still moves the highlight while the exception is swallowed. The activity
     * is not told the index here.
     */
    public void playIndex(int index) {
        try {
            selectedIndex = index;
            playController.resolveVideo(links.get(index).getPlink().replace("http://video.streamsite.example/videoid/?vid=", ""), links.get(index).getNum(), "hls", autoPlay);
            notifyDataSetChanged();
        } catch (Exception e) {

        }

    }

    /**
     * Moves the highlight without calling the presenter.
     */
    public void selectIndex(int index) {
        try {
            selectedIndex = index;
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView linkText;

        public MyViewHolder(View itemView) {
            super(itemView);
            linkText = itemView.findViewById(R.id.tv_plink);


        }
    }


}
