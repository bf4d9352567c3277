/*
 * Shows one set of filter labels and reports each toggle to AllVideosFragment. filterType picks
 * the set: 0 years, 1 types, 2 areas, 3 states. Tapping a label other than the first flips its
 * selection and calls updateFilter with the filter type, the label text and the new state. Several
 * labels can be selected at once.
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
import com.norrolin.hjbox.allvideofragment.AllVideosFragment;

import java.util.HashSet;
import java.util.Set;

public class MyAllVideoAdapter extends RecyclerView.Adapter{
    private int filterType;
    private Context context;

    /**
     * Label sets. Index 0 of each is the first item, which is always shown selected and cannot be
     * toggled.
     */
    private String[] years = new String[]{"全部", "2019", "2018", "2017", "2016", "2015",
            "2014", "2013", "2012", "2011", "2010及以前"};
    private String[] types = new String[]{"全部", "韩剧", "韩影", "韩综", "其他"};
    private String[] areas = new String[]{"全部", "爱情", "剧情", "古装", "青春", "悬疑", "犯罪", "搞笑"};
    private String[] states = new String[]{"全部", "完结", "连载"};
    private String[] items;

    private AllVideosFragment fragment;
    // Positions of the selected labels, so a recycled label shows the state of the item it binds.
    private Set<Integer> selectedPositions = new HashSet<>();


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyViewHolder) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MyAllVideoAdapter(AllVideosFragment fragment, int filterType, Context context) {
        this.context = context;
        this.filterType = filterType;
        this.fragment = fragment;
        // filterType must be 0 to 3. Any other value leaves items null, and getItemCount then
        // throws.
        switch (filterType) {
            case 0:
                items = years;
                break;
            case 1:
                items = types;
                break;
            case 2:
                items = areas;
                break;
            case 3:
                items = states;
                break;
            default:
                break;
        }
    }

    @NonNull
    public MyViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Every label uses the same item_text_layout, so there is a single view type.
        View view = LayoutInflater.from(context).inflate(R.layout.item_text_layout, parent, false);
        return new MyViewHolder(view);
    }

    public void bindHolder(@NonNull MyViewHolder holder, final int position) {
        // Item 0 is shown selected on every bind, the others when they were selected.
        holder.label.setSelected(position == 0 || selectedPositions.contains(position));
        holder.label.setText(items[position]);
        // A new listener is set on each bind and captures this bind's position and holder.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first item ("all") cannot be toggled
                if (position != 0) {
                    // Selection is kept by position. The fragment learns of it through
                    // updateFilter with the label text, e.g. (0, "2018", true) when a year is
                    // selected.
                    holder.label.setSelected(!holder.label.isSelected());
                    if (holder.label.isSelected()) {
                        selectedPositions.add(position);
                        fragment.updateFilter(filterType, items[position], true);
                    } else {
                        selectedPositions.remove(position);
                        fragment.updateFilter(filterType, items[position], false);
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Equals the length of the chosen set; for example, 11 labels for years and 3 for states.
        return items.length;
    }

    /**
     * Holds the one label TextView that is found by id in item_text_layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView label;

        public MyViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_year_andmore);
        }
    }


}
