/*
 * Shows a paged grid of videos under four rows of filter chips: year, type, class type and state.
 * The fragment holds the filter strings and the page number that VideoListLoader needs. Pull to
 * refresh or a filter change resets page to 1 and asks the loader for that page, while load more
 * raises page and asks for the next one. On success the loader calls showVideos, which replaces
 * the list for page 1 and appends otherwise; on failure it calls onLoadFailed, which rolls page
 * back. showVideos reads page when the response arrives, so page must still name the page that was
 * requested.
 */
package com.norrolin.hjbox.allvideofragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norrolin.hjbox.R;
import com.norrolin.hjbox.alladapter.MyAdapterMvCannelCopy;
import com.norrolin.hjbox.alladapter.MyAllVideoAdapter;
import com.norrolin.hjbox.customview.BBezierCircleHeader;
import com.norrolin.hjbox.model.VideoInfoModel;

import java.util.ArrayList;

public class AllVideosFragment extends Fragment {
    private RecyclerView yearList, typeList, classTypeList, stateList, videoList;
    private SmartRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private VideoListLoader videoLoader;
    private MyAdapterMvCannelCopy adapter;
    /**
     * Each filter is a run of '*'-prefixed codes built by updateFilter, such as "*2018*2017". An
     * empty filter means nothing is selected, and the loader replaces it with its default list.
     */
    private String yearFilter = "",
            typeFilter = "",
            classTypeFilter = "",
            stateFilter = "";
    private ArrayList<VideoInfoModel> videos = new ArrayList<>();
    /**
     * Last requested page, counted from 1; showVideos reads it to choose between replacing and
     * appending.
     */
    private int page=1;
    private GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getActivity(), 3);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_videos, container, false);
        bindViews(view);
        // One layout manager per view: a new list can't take the one of an earlier view.
        gridLayoutManager = new GridLayoutManager(this.getActivity(), 3);
        // bindViews must run first because the listeners and rows below use the views it finds.
        // The loader must exist before autoRefresh, whose refresh callback calls it.
        bindRefreshListeners();
        initYearList();
        initTypeList();
        initClassTypeList();
        initStateList();
        videoLoader = new VideoListLoader(this.getActivity(), this);
        videoLoader.loadVideos(1, yearFilter, typeFilter, classTypeFilter, stateFilter);
        refreshLayout.autoRefresh();
        return view;
    }

    private void bindRefreshListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                page = 1;
                videoLoader.loadVideos(1, yearFilter, typeFilter, classTypeFilter, stateFilter);
                // The header closes after a fixed 2000 ms, whether or not the response has
                // arrived.
                refreshLayout.finishRefresh(2000);
            }
        }); //加载刚开始刷新
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request, so when showVideos reads it the result is
                // appended.
                page+=1;
                videoLoader.loadVideos(page, yearFilter, typeFilter, classTypeFilter, stateFilter);
                refreshlayout.finishLoadMore(2000);
            }
        });//加载下一页
    }

    public void onLoadComplete() {
    }

    /**
     * A failed load more steps page back, so the next load more asks for the same page again.
     */
    public void onLoadFailed() {
        if (page > 1) {
            page -= 1;
        }
    }

    public void showVideos(ArrayList<VideoInfoModel> videoList) {
        // Page 1 replaces the whole list with the one received, so a refresh or a new filter drops
        // the earlier pages.
        if (page==1){
            videos= videoList;
        }else{
            videos.addAll(videoList);
        }

        // Page 1 gets a fresh adapter and the grid layout manager. Later pages have appended into
        // the list object that was given to that adapter, so a notify is enough to redraw.
        if (page==1){
            adapter = new MyAdapterMvCannelCopy(this.getActivity(), videos);
            this.videoList.setAdapter(adapter);
            this.videoList.setLayoutManager(gridLayoutManager);
        }else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }


    }

    private void initYearList() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // The fragment itself goes to the adapter together with index 0, the year slot in
        // updateFilter's switch.
        MyAllVideoAdapter mAdapter = new MyAllVideoAdapter(this, 0, this.getActivity());

        yearList.setAdapter(mAdapter);
        yearList.setLayoutManager(mLayoutManager);
    }

    private void initTypeList() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        MyAllVideoAdapter mAdapter = new MyAllVideoAdapter(this, 1, this.getActivity());

        typeList.setAdapter(mAdapter);
        typeList.setLayoutManager(mLayoutManager);
    }

    private void initClassTypeList() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        MyAllVideoAdapter mAdapter = new MyAllVideoAdapter(this, 2, this.getActivity());

        this.classTypeList.setAdapter(mAdapter);
        this.classTypeList.setLayoutManager(mLayoutManager);
    }

    private void initStateList() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        MyAllVideoAdapter mAdapter = new MyAllVideoAdapter(this, 3, this.getActivity());

        stateList.setAdapter(mAdapter);
        stateList.setLayoutManager(mLayoutManager);
    }

    private void bindViews(View view) {
        yearList = view.findViewById(R.id.rc_year);
        typeList = view.findViewById(R.id.rc_type);
        classTypeList = view.findViewById(R.id.rc_jqtype);
        stateList = view.findViewById(R.id.rc_state);
        videoList = view.findViewById(R.id.rc_allvideo);
        refreshLayout = view.findViewById(R.id.pull_to_refresh);
        // The custom header replaces the layout's default refresh header, so a pull shows the
        // bezier circle animation.
        refreshLayout.setRefreshHeader(new BBezierCircleHeader(this.getActivity()));
        progressBar = view.findViewById(R.id.pr_videohub);
    }

    /**
     * filterIndex 0–3 selects the same filter as the index each init*List passes to
     * MyAllVideoAdapter. Any other index changes nothing but still reloads page 1. selected
     * must not be null because it is unboxed.
     */
    public void updateFilter(int filterIndex, String filterKey, Boolean selected) {
        refreshLayout.autoRefresh();
        // Resetting page to 1 makes the coming result replace the list rather than add to it.
        page = 1;
        // Chip labels become the codes sent to the loader. "完结" and "连载" become 0 and 1, and the
        // four type labels become 1 to 4, matching the loader's defaults "*0*1" and "*1*2*3*4".
        // "及以前" is removed, so "2010及以前" becomes "2010", which the last step widens to every year
        // from 2010 down to 1990.
        String key = filterKey.replace("完结", "0")
                .replace("连载", "1")
                .replace("韩剧", "1")
                .replace("韩影", "2")
                .replace("韩综", "3")
                .replace("其他", "4")
                .replace("及以前", "")
                .replace("2010", "2010*2009*2008*2007*2006*2005*2004*2003*2002*2001*2000*1999*1998*1997*1996*1995*1994*1993*1992*1991*1990");
        // Selecting appends "*" plus the key: with typeFilter "" and key "1" it becomes "*1", and
        // selecting "2" next gives "*1*2".
        if (selected) {
            //add filter
            switch (filterIndex) {
                case 0:
                    yearFilter = yearFilter + '*' + key;
                    break;
                case 1:
                    typeFilter = typeFilter + '*' + key;
                    break;
                case 2:
                    classTypeFilter = classTypeFilter + '*' + key;
                    break;
                case 3:
                    stateFilter = stateFilter + '*' + key;
                    break;
            }
        } else {
            //remove filter
            switch (filterIndex) {
                case 0:
                    yearFilter = yearFilter.replace('*' + key, "");
                    break;
                case 1:
                    typeFilter = typeFilter.replace('*' + key, "");
                    break;
                case 2:
                    classTypeFilter = classTypeFilter.replace('*' + key, "");
                    break;
                case 3:
                    stateFilter = stateFilter.replace('*' + key, "");
                    break;
            }
        }

        // Always reloads page 1 with the updated filters.
        videoLoader.loadVideos(1, yearFilter, typeFilter, classTypeFilter, stateFilter);
    }
}
