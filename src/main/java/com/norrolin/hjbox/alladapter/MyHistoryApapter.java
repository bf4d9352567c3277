/*
 * Shows one of three lists on the history screen, chosen by mode. In mode 2 the constructor scans
 * two folders once for local files, and each row plays its file in LocalPlayActivity. In other
 * modes rows come from the videos list, show a cover or a random color, and open PlayActivity with
 * the video's vid; mode 1 also shows the last episode and the watch time. In edit mode each row
 * shows a checkbox whose changes update a list of selected paths or DlinkModel entries, and the
 * whole list goes to the activity after each change.
 */
package com.norrolin.hjbox.alladapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrolin.hjbox.R;
import com.norrolin.hjbox.allutils.CommonUtils;
import com.norrolin.hjbox.historyactivity.HistoryorFavActivity;
import com.norrolin.hjbox.localplayactivity.LocalPlayActivity;
import com.norrolin.hjbox.model.DlinkModel;
import com.norrolin.hjbox.model.DownloadPathModel;
import com.norrolin.hjbox.model.LocalVInfoModel;
import com.norrolin.hjbox.playactivity.PlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * 历史记录 页
 */

public class MyHistoryApapter extends RecyclerView.Adapter {
    /**
     * 2 means local files from disk, 1 means the history texts are shown, and any other value
     * shows the videos list without them.
     */
    private int mode;
    private Context context;
    private ArrayList<LocalVInfoModel> videos;
    /**
     * Checkboxes are visible and listened to only while this is true.
     */
    private boolean editMode = false;
    /**
     * Selection for modes other than 2, matched by video id.
     */
    private ArrayList<DlinkModel> selectedDlinks=new ArrayList<>();
    /**
     * Selection in mode 2; it holds the same objects stored in downloadPaths.
     */
    private  ArrayList<DownloadPathModel> selectedPaths=new ArrayList<>();
    /**
     * Filled only by the constructor's scan in mode 2, and stays empty otherwise.
     */
    private ArrayList<DownloadPathModel>downloadPaths=new ArrayList<>();
    private HistoryorFavActivity activity;


    @NonNull
    @Override
    public MyVViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyVViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_thumllayout_copy, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyVViewHolder) holder, position);
    }

    public MyHistoryApapter(Context context, ArrayList<LocalVInfoModel> videos, int mode, HistoryorFavActivity activity) {
        this.context = context;
        this.videos = videos;
        this.mode = mode;
        this.activity = activity;
        // Only mode 2 scans storage. Any exception inside, a failed Activity cast of context
        // included, ends the scan and keeps whatever paths were added before it.
        if (mode == 2) {
            // 扫描应用下载目录和系统影片目录中的本地视频
            try {
                // context must be an Activity here.
                CommonUtils.requestStoragePermission((Activity) context);
                File file = new File(String.valueOf(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)));
                if (file.exists()) {

                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (File f : files) {
                            String path = f.getAbsolutePath();
                            String namefull = f.getName();
                            // Drops the last four characters to strip an extension such as .mp4,
                            // so movie.mp4 becomes movie; a name shorter than four characters is
                            // kept whole.
                            String name = namefull.length() >= 4 ? namefull.substring(0, namefull.length() - 4) : namefull;
                            downloadPaths.add(new DownloadPathModel(name, path));
                        }
                    }
                }
                // Entries from the public Movies folder are appended after those of the app's own
                // download folder. Neither scan filters by file type, so subfolders are listed
                // too.
                File file2 = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)));
                if (file2.exists()) {
                    File[] files2 = file2.listFiles();
                    if (files2 != null && files2.length > 0) {
                        for (File f : files2) {
                            String path = f.getAbsolutePath();
                            String namefull = f.getName();
                            String name = namefull.length() >= 4 ? namefull.substring(0, namefull.length() - 4) : namefull;
                            downloadPaths.add(new DownloadPathModel(name, path));
                        }
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    public void bindHolder(@NonNull final MyVViewHolder holder, final int position) {
        // A recycled row drops the listener of the row it showed before, then shows whether its
        // own item is checked.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Mode 2 rows are bound from downloadPaths, all other rows from videos.
        if (mode == 2) {
            // contains finds the entry because selectedPaths holds the very objects taken from
            // downloadPaths.
            holder.checkBox.setChecked(selectedPaths.contains(downloadPaths.get(position)));
            Glide.with(context).load(Uri.fromFile(new File(downloadPaths.get(position).getFilePath()))).into(holder.thumbView);
            holder.thumbView.setBackgroundColor(Color.parseColor("#7bc0fc"));
            holder.titleView.setText(downloadPaths.get(position).getFileName());
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LocalPlayActivity.class);
                    intent.putExtra("locallink", downloadPaths.get(position).getFilePath());
                    context.startActivity(intent);
                }
            });

            // Visibility follows edit mode on every bind, so the full refresh in setEditMode
            // updates all rows.
            if (editMode)
                holder.checkBox.setVisibility(View.VISIBLE);
            else
                holder.checkBox.setVisibility(View.GONE);

            // The listener is attached only when the checkbox is visible, so outside edit mode the
            // listener cleared above stays cleared.
            if (holder.checkBox.getVisibility() == View.VISIBLE) {
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {

                            selectedPaths.add(downloadPaths.get(position));
                        } else {
                            // Unchecking removes entries whose stored path is this row's path
                            // object.
                            Iterator<DownloadPathModel> iterator = selectedPaths.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().getFilePath() == downloadPaths.get(position).getFilePath()) {
                                    iterator.remove();
                                }

                            }

                        }
                        // The activity gets the updated list after every check change.
                        activity.setDownloadPathModels(selectedPaths);

                    }
                });
            }
        } else {
            // A non-empty cover URL is loaded; a null or empty one gets a random background color
            // instead.
            if(videos.get(position).getVpic()!=null&& !videos.get(position).getVpic().equals("")){
            Glide.with(context).load(videos.get(position).getVpic()).into(holder.thumbView);}else {
                // 没有封面时使用随机背景色
                Random random=new Random();
                // Each channel is a random value from 0 to 255 in uppercase hex, padded to two
                // digits: 10 gives A, then 0A, and 200 gives C8, so the color reads like #0AC8FF.
                // A new color is drawn on every bind, so a row's color can change when it is
                // rebound.
                String r=Integer.toHexString(random.nextInt(256)).toUpperCase();
                String g=Integer.toHexString(random.nextInt(256)).toUpperCase();
                String b=Integer.toHexString(random.nextInt(256)).toUpperCase();
                r=r.length()==1 ? "0"+ r : r;
                g=g.length()==1 ? "0"+ g : g;
                b=b.length()==1 ? "0"+ b : b;

                holder.thumbView.setBackgroundColor(Color.parseColor("#" + r + g + b));
            }
            holder.titleView.setText(videos.get(position).getVname());
            // The row is checked when any selected DlinkModel has this video's id.
            boolean checked = false;
            for (DlinkModel selected : selectedDlinks) {
                checked |= selected.getId().equals(videos.get(position).getId());
            }
            holder.checkBox.setChecked(checked);
            String state = "";
            String actors = "";
            // Only mode 1 fills these texts; other modes set empty strings so a recycled row loses
            // its old text.
            if (mode == 1) {
                state = "上次看到第" + videos.get(position).getVposition() + "集";
                actors = "观看时间：" + videos.get(position).getVtime() + "s";
            }
            holder.stateView.setText(state);
            holder.actorsView.setText(actors);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PlayActivity.class);
                    // vid is sent as a string whatever its type.
                    intent.putExtra("vid", videos.get(position).getVvid()+"");
                    context.startActivity(intent);
                }
            });

            if (editMode)
                holder.checkBox.setVisibility(View.VISIBLE);
            else
                holder.checkBox.setVisibility(View.GONE);

            if (holder.checkBox.getVisibility() == View.VISIBLE) {
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {

                            // Stores the id together with the video's local link.
                            selectedDlinks.add(new DlinkModel(videos.get(position).getId(),videos.get(position).getVlocallink()));
                        } else {
                            Iterator<DlinkModel> iterator = selectedDlinks.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().getId().equals(videos.get(position).getId())) {
                                    iterator.remove();
                                }

                            }
                        }
                        activity.setDlinkModels(selectedDlinks);

                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts videos unless in mode 2, where the scanned files are counted.
        return mode != 2 ? videos.size() : downloadPaths.size();
    }

    /**
     * Rebinds all rows so checkbox visibility and listeners follow the new mode; existing
     * selections are kept.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views; stateView and actorsView are only filled outside mode 2.
     */
    public class MyVViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView actorsView;
        private TextView stateView;
        private ImageView thumbView;
        private LinearLayout container;
        private CheckBox checkBox;


        public MyVViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_videoname);
            actorsView = itemView.findViewById(R.id.tv_actors);

            stateView = itemView.findViewById(R.id.tv_state);
            thumbView = itemView.findViewById(R.id.iv_thuml);
            container = itemView.findViewById(R.id.ll_thumbli);
            checkBox = itemView.findViewById(R.id.cb_box);
        }
    }


}
