/*
 * Lists play links as selectable rows inflated from item_play_link_copy_layout. Tapping a row asks
 * PlayPresenter to resolve the link's id with type "hls" and the stored autoPlay flag. It then
 * records the row in selectedIndex, redraws the list and reports the position to the activity.
 * selectIndex and refreshSelection both only move the highlight and redraw; neither starts
 * playback. selectedIndex starts at 999, so no row is highlighted at first in lists shorter than
 * 1000.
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

public class MyPlaylinksAdapterCopy extends RecyclerView.Adapter {

    private Context context;
    private PlayPresenter playController;
    private ArrayList<PlinkModel> links;
    private int selectedIndex=999;
    private  boolean autoPlay=false;
    private PlayActivity activity;

    /**
     * The index argument is ignored; mplay becomes the autoPlay flag for every tap.
     */
    public MyPlaylinksAdapterCopy(PlayActivity activity,int index,Context context, ArrayList<PlinkModel> linkslist, PlayPresenter playController,boolean mplay){
        this.context=context;
        this.playController=playController;
        this.links=linkslist;
        this.activity=activity;
        this.autoPlay=mplay;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_play_link_copy_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,final int position) {
        final MyViewHolder mholder=(MyViewHolder)holder;

        mholder.linkText.setText(links.get(position).getNum());
        // Set on every bind because recycled rows may still carry the selected flag of another
        // position.
        mholder.linkText.setSelected(selectedIndex==position);


        if (selectedIndex==position){
            mholder.linkText.setSelected(true);
        }else{
            mholder.linkText.setSelected(false);
        }


        // position is final so the listener can use the index the row had when it was bound.
        mholder.linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prefix before the id is stripped, so a link ending "?vid=abc123" is resolved
                // as "abc123".
                playController.resolveVideo(links.get(position).getPlink().replace("http://video.streamsite.example/videoid/?vid=",""),links.get(position).getNum(),"hls",autoPlay);
                selectedIndex=position;
                notifyDataSetChanged();
                // The activity is updated after the redraw request, so it learns which index is
                // now current.
                activity.setCurrentIndex(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return links.size();
    }



    public void selectIndex(int index){
      try {
          selectedIndex=index;
          notifyDataSetChanged();
      }catch (Exception e){

      }
    }

    /**
     * Has the same effect as selectIndex: it sets the highlight and requests a full rebind,
     * discarding any exception such as the IllegalStateException RecyclerView raises when notified
     * during layout.
     */
    public void refreshSelection(int index){
        try {
            selectedIndex=index;
            notifyDataSetChanged();
        }catch (Exception e){

        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView linkText;

        public MyViewHolder(View itemView) {
            super(itemView);
            linkText=itemView.findViewById(R.id.tv_plink);


        }
    }


}
