/*
 * Shows the favorite, history or downloaded list chosen by the hisType extra as a three-column
 * grid, and runs a two-tap manage flow from the top bar's right button. onCreate binds the views,
 * reads the type, builds the top bar and then asks HistoryLoader to load. The loader calls
 * onListLoaded, which builds a new adapter each time. The adapter is given this activity, and the
 * delete tap walks whichever DlinkModel or DownloadPathModel list was last passed in through the
 * two setters, then reloads the grid.
 */
package com.norrolin.hjbox.historyactivity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.norrolin.hjbox.MyApplication;
import com.norrolin.hjbox.R;
import com.norrolin.hjbox.alladapter.MyHistoryApapter;
import com.norrolin.hjbox.allutils.CommonUtils;
import com.norrolin.hjbox.model.DlinkModel;
import com.norrolin.hjbox.model.DownloadPathModel;
import com.norrolin.hjbox.model.LocalVInfoModel;
import com.norrolin.hjbox.model.LocalVInfoModelDao;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;

public class HistoryorFavActivity extends AppCompatActivity   implements HistoryCallback{

    private QMUITopBar topBar;
    private RecyclerView recyclerView;

    private int listType = 0;//0-收藏，1-历史，2-下载
    /**
     * Tracks which tap comes next: true means the next tap enters edit mode, false means it
     * deletes and returns to normal mode.
     */
    private boolean manageMode = true;//true v管理。false v删除

    /**
     * Both lists start empty, so a delete tap with nothing set removes nothing and only reloads.
     */
    private ArrayList<DlinkModel> dlinkModels = new ArrayList<>();
    private ArrayList<DownloadPathModel> downloadPathModels = new ArrayList<>();

    private MyHistoryApapter adapter;

    private HistoryLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historyor_fav);
        // Views are bound first because initTopBar uses topBar, and listType is read before
        // initTopBar because the title depends on it.
        initViews();
        // A missing extra gives 0, the favorites list.
        listType = getIntent().getIntExtra("hisType",0);
        initTopBar();
        loader = new HistoryLoader(this, this);
        loader.load(listType);
    }

    private void initViews() {
        topBar = findViewById(R.id.qtop_bar);
        recyclerView = findViewById(R.id.rc_list);
    }

    private void initTopBar() {
        String title = getString(R.string.title_fav);
        // Any other type keeps the favorites title set above.
        switch (listType){
            case 0:
                title  = getString(R.string.title_fav);
                break;
            case 1:
                title  = getString(R.string.title_history);
                break;
            case 2:
                title  = getString(R.string.title_downloaded);
                break;
        }
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button rightButton = topBar.addRightTextButton(R.string.guanli, R.id.tv_right);
        rightButton.setTextColor(Color.parseColor("#FFFFFF"));
        rightButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView rightText = v.findViewById(R.id.tv_right);
                try {
                    // Lists 0 and 1 delete database rows; list 2 deletes files on disk.
                    if(listType!=2){
                        if (manageMode) {
                            //管理模式
                            if(adapter!=null)
                                adapter.setEditMode(true);
                            rightText.setText(R.string.delete);
                        } else {
                            if(adapter!=null)
                                adapter.setEditMode(false);
                            //删除。还原按钮
                            LocalVInfoModelDao dao = ((MyApplication) getApplication()).getDaoSession().getLocalVInfoModelDao();
                            for(DlinkModel mod:dlinkModels){
                                // Each model's id is used as the key of a LocalVInfoModel row, so
                                // only those rows are removed.
                                dao.deleteByKey(mod.getId());
                                if(listType==2&&(mod.getLocalLink()!=null&&!mod.getLocalLink().equals(""))){
                                    //删除下载文件
                                    File file = new File(URLDecoder.decode(mod.getLocalLink().replace("file://","")));
                                    CommonUtils.deleteFile(file);
                                }
                            }
                            rightText.setText(R.string.guanli);
                            // Reloading replaces the adapter, so the grid shows the list without
                            // the removed rows.
                            loader.load(listType);
                        }
                        // Flips after either tap, so taps alternate between entering edit mode and
                        // deleting.
                        manageMode=!manageMode;
                    }else{
                        if (manageMode) {
                            //管理模式
                            if(adapter!=null)
                                adapter.setEditMode(true);
                            rightText.setText(R.string.delete);
                        } else {
                            if(adapter!=null)
                                adapter.setEditMode(false);
                            //删除。还原按钮
                            for(DownloadPathModel mod:downloadPathModels){
                                // Null or empty paths are skipped, and this branch deletes only
                                // files, with no database rows touched.
                                if(mod.getFilePath()!=null&&!mod.getFilePath().equals("")){
                                    //删除下载文件
                                    File file = new File(mod.getFilePath());
                                    CommonUtils.deleteFile(file);
                                }
                            }
                            rightText.setText(R.string.guanli);
                            loader.load(listType);
                        }
                        manageMode=!manageMode;
                    }
                }catch (Exception e){
                }
            }
        });
    }

    @Override
    public void onListLoaded(ArrayList<LocalVInfoModel> list) {
        // A new layout manager and adapter are set on every load, including the reload after a
        // delete.
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyHistoryApapter(this, list, listType, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the list that the next delete tap walks for lists 0 and 1; the list is kept by
     * reference.
     */
    public void setDlinkModels(ArrayList<DlinkModel> dlinkModels) {
        this.dlinkModels = dlinkModels;
    }

    /**
     * Replaces the list that the next delete tap walks for the downloaded list.
     */
    public void setDownloadPathModels(ArrayList<DownloadPathModel> downloadPathModels) {
        this.downloadPathModels = downloadPathModels;
    }
}
