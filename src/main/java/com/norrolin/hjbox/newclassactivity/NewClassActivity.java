/*
 * Shows a paged list of videos for one category or for a search keyword, both taken from the
 * "classname" intent extra. onCreate checks for a "search=" prefix, sets up the views, top bar and
 * pull-to-refresh, then asks VideoListLoader for page 1. The loader reports back through the
 * NewClassView methods showVideos and hideProgress. The page field is shared between the refresh
 * listeners, which set it before each request, and showVideos, which reads it to decide whether to
 * replace or append the list.
 */
package com.norrolin.hjbox.newclassactivity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norrolin.hjbox.R;
import com.norrolin.hjbox.alladapter.MyNewClassApapter;
import com.norrolin.hjbox.model.VideoInfoModel;

import java.util.ArrayList;

public class NewClassActivity extends AppCompatActivity implements NewClassView{

    private QMUITopBar topBar;
    /**
     * Holds a category title or a search keyword; after onCreate, a known category title has been
     * replaced by its id digits.
     */
    private String className;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private  VideoListLoader loader;
    /**
     * Backing list handed to the adapter; it is replaced for page 1 and appended to for later
     * pages.
     */
    private ArrayList<VideoInfoModel> videos=new ArrayList<>();
    /**
     * Page of the latest request, read by showVideos when the response arrives, so it must be set
     * before loadVideos is called.
     */
    private int page=1;
    private MyNewClassApapter adapter;
    private LinearLayoutManager layoutManager=new LinearLayoutManager(this);
    private boolean searchMode=false;
    private ProgressBar progressBar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_class);
        className=getIntent().getStringExtra("classname");
        // For example " search= abc " becomes "abc" with searchMode on, since trim runs after the
        // prefix is removed.
        if (className.contains("search=")){
            className=className.replace("search=","").trim();
            searchMode=true;
        }else {
            searchMode=false;
        }

        findViews();
        // Runs before the title-to-id mapping below, so the bar shows the readable name rather
        // than the id.
        initTopBar();
        initRefresh();
        loader=new VideoListLoader(this,this);
        // map category titles to the numeric category ids used by the API; a search keeps its text
        if (!searchMode){
            // Replacement works on substrings, so a name containing none of these titles passes
            // through unchanged.
            className=className.replace(getString(R.string.title_hanju),"1")
                    .replace(getString(R.string.title_hanying),"2")
                    .replace(getString(R.string.title_hanzong),"3")
                    .replace(getString(R.string.title_other),"4");
        }
        // The first request uses page 1, matching the field's start value, so showVideos builds
        // the adapter.
        loader.loadVideos(1,className,searchMode);

    }


    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Resetting before the request makes showVideos replace the list and bind a new
                // adapter instead of appending.
                page=1;
                loader.loadVideos(page,className,searchMode);
               // Closes the refresh indicator after 2000 ms, whether or not the response has
               // arrived.
               refreshLayout.finishRefresh(2000);
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {

                // a search has no further pages
                if (!searchMode){
                    // Incremented before loading, so showVideos sees a page above 1 and appends;
                    // the first load-more after page 1 requests page 2.
                    page++;
                    loader.loadVideos(page,className,searchMode);
                }

                    // Runs in both modes, so in search mode the footer closes after 4500 ms
                    // without any request.
                    refreshLayout.finishLoadMore(4500);
            }
        });


    }

    private void initTopBar() {
        if (!searchMode){
            topBar.setTitle(className);
        }else {
            topBar.setTitle(getString(R.string.title_search)+className);
        }
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void showVideos(ArrayList<VideoInfoModel> videos) {
       // For example, with page 2 the new items are added to the page-1 list the adapter already
       // holds.
       if (page==1) {
           this.videos=videos;
       }else {
           this.videos.addAll(videos);
       }
        if (page==1){
            // Every page-1 result, including one after a refresh, binds a fresh adapter; later
            // pages reuse it.
            adapter=new MyNewClassApapter(NewClassActivity.this,this.videos);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }else {
            if (adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void hideProgress() {
        // The loader calls this on both completion and error, so the spinner disappears either
        // way.
        progressBar.setVisibility(View.GONE);
    }

    private void findViews(){
        topBar=findViewById(R.id.topbar);
        recyclerView=findViewById(R.id.rc_videos_class);
        refreshLayout=findViewById(R.id.sm_refresh_new_class);
        progressBar=findViewById(R.id.pr_newclass);
    }
}
