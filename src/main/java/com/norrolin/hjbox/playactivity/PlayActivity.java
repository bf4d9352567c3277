/*
 * Hosts a video detail and player page: it reads a video id from the launching intent, asks
 * PlayPresenter to load it, and the presenter answers through the PlayView callbacks that fill in
 * the title, description, episode links and related videos and start playback. Episode choice is
 * shared between two playlink adapters over one plinks list, and the episode and play time are
 * saved to the local database on pause and read back when links arrive. Downloads go through a
 * popup grid and quality buttons; the higher qualities may first show a rewarded ad, whose reward
 * callback starts the download with the stored quality. showInfo must run before the link,
 * playback and progress paths, since they all read videoInfo.
 */
package com.norrolin.hjbox.playactivity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerUrl;
import com.zyyoona7.popup.EasyPopup;
import com.norrolin.hjbox.MyApplication;
import com.norrolin.hjbox.R;
import com.norrolin.hjbox.alladapter.MyAdapterMvCannelCopy;
import com.norrolin.hjbox.alladapter.MyDownlinksAdapter;
import com.norrolin.hjbox.alladapter.MyPlaylinksAdapter;
import com.norrolin.hjbox.alladapter.MyPlaylinksAdapterCopy;
import com.norrolin.hjbox.allutils.CommonUtils;
import com.norrolin.hjbox.customview.CustomSuperView;
import com.norrolin.hjbox.model.DownloadObModel;
import com.norrolin.hjbox.model.LocalVInfoModel;
import com.norrolin.hjbox.model.LocalVInfoModelDao;
import com.norrolin.hjbox.model.PlayInfoModel;
import com.norrolin.hjbox.model.PlinkModel;
import com.norrolin.hjbox.model.VideoInfoModel;
import com.norrolin.hjbox.model.VvUrls;
import com.norrolin.hjbox.webactivity.WebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own click handler, rewarded-ad listener, player callback and presenter view, so
 * every popup button and adapter callback ends up in methods of this one object.
 */
public class PlayActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RewardedVideoAdListener, CustomSuperView.PlayerViewCallback, PlayView {

    private CustomSuperView superPlayerView;
    private TextView videoNameView;
    private TextView descriptionView;
    private TextView doubanInfoView;
    private TextView moreView;
    private LinearLayout originalPlayMenu;
    private LinearLayout feedbackMenu;
    private LinearLayout favoriteMenu;
    private LinearLayout downloadMenu;
    private TextView allLinksView;
    private RecyclerView playlinksRecycler;
    private RecyclerView aboutVideoRecycler;
    private ProgressBar playProgressBar;
    private ProgressBar loadingBar;
    private RelativeLayout loadingLayout;
    private TextView postTalkButton;
    private EditText commentInput;

    private EasyPopup popupWindow;
    private AdView bottomAdView;
    private AdView popupAdView;
    private RewardedVideoAd rewardAd;

    private PlayInfoModel.InfoBean videoInfo;
    private String videoId;
    private String description;
    /**
     * Zero-based index of the playing episode; the database stores it plus one, so index 0 is
     * saved as "1".
     */
    private int currentIndex = 0;
    /**
     * Filled only by showPlaylink, which appends to it, and read by all three link adapters, so it
     * must be cleared before a new video loads.
     */
    private ArrayList<PlinkModel> plinks = new ArrayList<>();
    private MyPlaylinksAdapter playlinksAdapter;
    private MyPlaylinksAdapterCopy playlinksAdapterCopy;
    private PlayPresenter presenter;
    /**
     * Play time read back by restoreProgress(1) and reset to 0 after each save.
     */
    private float resumePosition = 0;
    /**
     * Episodes picked in the download popup; the list is replaced as a whole through
     * setSelectedDownloads.
     */
    private ArrayList<DownloadObModel> selectedDownloads = new ArrayList<>();
    /**
     * Quality used by onRewarded; the 540p and 720p buttons set it before the reward dialog opens.
     */
    private String quality = "360p";
    /**
     * Stays empty until a link is played, and the open-in-other-player menu treats empty as
     * nothing to hand over.
     */
    private String playUrl = "";
    private boolean isSeries = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        // Views and ads are set up before the presenter starts, because its callbacks write
        // straight into these views.
        applyBrightness();
        initViews();

        videoId = getIntent().getStringExtra("vid");

        presenter = new PlayPresenter(this, this);
        presenter.loadPlayInfo(videoId);
        bindClickListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        loadingLayout.setVisibility(View.VISIBLE);
        playProgressBar.setVisibility(View.VISIBLE);

        videoId = getIntent().getStringExtra("vid");

        // showPlaylink appends to plinks, so the old video's links are dropped here before the
        // reload, or the episode list would hold both videos.
        if (plinks.size() > 0) {
            plinks.clear();
        }

        if (selectedDownloads.size() > 0) {
            selectedDownloads.clear();
        }

        // A fresh presenter is built for the new intent, and the click listeners are bound again
        // to the same views.
        presenter = new PlayPresenter(this, this);
        presenter.loadPlayInfo(videoId);
        bindClickListeners();
    }

    private void bindClickListeners() {
        moreView.setOnClickListener(this);
        feedbackMenu.setOnClickListener(this);
        favoriteMenu.setOnClickListener(this);
        downloadMenu.setOnClickListener(this);
        allLinksView.setOnClickListener(this);
    }

    private void initViews() {
        superPlayerView = findViewById(R.id.superview);
        playProgressBar = findViewById(R.id.pr_play);
        videoNameView = findViewById(R.id.tv_v_name);
        doubanInfoView = findViewById(R.id.tv_v_jq_douban_more);
        descriptionView = findViewById(R.id.tv_v_des);
        moreView = findViewById(R.id.tv_v_more);
        allLinksView = findViewById(R.id.tv_plinks_all);
        feedbackMenu = findViewById(R.id.menu_fk);
        favoriteMenu = findViewById(R.id.menu_sc);
        downloadMenu = findViewById(R.id.menu_xz);
        playlinksRecycler = findViewById(R.id.rc_play);
        postTalkButton = findViewById(R.id.tv_bt_post_talk);
        commentInput = findViewById(R.id.et_circle_pl);
        postTalkButton.setOnClickListener(this);
        aboutVideoRecycler = findViewById(R.id.rc_about_video);
        loadingLayout = findViewById(R.id.rl_loading);
        loadingBar = findViewById(R.id.pb_play_loading);
        superPlayerView.setPlayerViewCallback(this);

        originalPlayMenu = findViewById(R.id.menu_play_orgin);
        originalPlayMenu.setOnClickListener(this);

        // The rewarded ad starts loading at page creation so that isLoaded() can already be true
        // when a 540p or 720p download is picked.
        rewardAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardAd.setRewardedVideoAdListener(this);
        loadRewardAd();

        bottomAdView = findViewById(R.id.adView_x);
        AdRequest adRequest = new AdRequest.Builder().build();
        bottomAdView.loadAd(adRequest);
    }

    private void loadRewardAd() {
        // Each load picks one of the two ad unit ids with equal chance.
        if (new Random().nextBoolean()) {
            rewardAd.loadAd("REWARDED_AD_UNIT_ID_1", new AdRequest.Builder().build());
        } else {
            rewardAd.loadAd("REWARDED_AD_UNIT_ID_2", new AdRequest.Builder().build());
        }
    }

    @Override
    public void showVideoUrls(VvUrls urls, String episodeIndex) {
        // If videoInfo is still null because showInfo has not run, the NullPointerException is
        // caught and logged and nothing plays.
        try {
            String videoTitle;
            if (!videoInfo.getV_name().equals("")) {
                // For a name "Foo" and episode "3", the title is "Foo EP3"; an empty name leaves
                // just "3".
                videoTitle = videoInfo.getV_name() + " EP" + episodeIndex;
            } else {
                videoTitle = episodeIndex;
            }
            // The external-player address is the m3u8 form, while the in-app player gets the three
            // quality URLs, each listed under its label.
            playUrl = urls.getVm3u8();
            SuperPlayerModel model = new SuperPlayerModel();
            model.videoURL = urls.getV3();
            model.title = videoTitle;
            model.multiVideoURLs = new ArrayList<>();
            model.multiVideoURLs.add(new SuperPlayerUrl(getString(R.string.video_360), urls.getV3()));
            model.multiVideoURLs.add(new SuperPlayerUrl(getString(R.string.video_540), urls.getV5()));
            model.multiVideoURLs.add(new SuperPlayerUrl(getString(R.string.video_720), urls.getV7()));
            superPlayerView.playWithModel(model, videoId);
        } catch (Exception e) {
            Log.e("hjkkdebug", "e=" + e.getMessage());
        }
    }

    @Override
    public void playVideo(String vUrl, String episodeIndex) {
        try {
            Log.i("hjkkdebug", "plink=" + vUrl);
            String videoTitle;
            if (!videoInfo.getV_name().equals("")) {
                videoTitle = videoInfo.getV_name() + " EP" + episodeIndex;
            } else {
                videoTitle = episodeIndex;
            }
            playUrl = vUrl;
            SuperPlayerModel model = new SuperPlayerModel();
            model.videoURL = vUrl;
            model.title = videoTitle;
            model.multiVideoURLs = new ArrayList<>();
            // Only one URL is known here, so all three quality entries point at it and switching
            // quality replays the same stream.
            model.multiVideoURLs.add(new SuperPlayerUrl(getString(R.string.video_360), vUrl));
            model.multiVideoURLs.add(new SuperPlayerUrl(getString(R.string.video_540), vUrl));
            model.multiVideoURLs.add(new SuperPlayerUrl(getString(R.string.video_720), vUrl));
            superPlayerView.playWithModel(model, videoId);
        } catch (Exception e) {
            Log.e("hjkkdebug", "e=" + e.getMessage());
        }
    }

    @Override
    public void showInfo(PlayInfoModel.InfoBean info) {
        // Kept for the title, progress and download code, which all read the id, name and picture
        // from it.
        videoInfo = info;
        videoNameView.setText(info.getV_name());
        doubanInfoView.setText(info.getV_publishyear() + " · 豆瓣" + info.getV_douban() + " · " + info.getV_actor());
    }

    @Override
    public void showDescription(String des) {
        descriptionView.setText(des.trim());
        // The trimmed text is kept so the "more" popup can show it in full.
        this.description = des.trim();
    }

    @Override
    public void showPlaylink(PlayInfoModel.PlaylinksBean linksBean, boolean isSeries) {
        this.isSeries = isSeries;
        List<PlayInfoModel.PlaylinksBean.LinkBean> linkBeans = linksBean.getLink();
        for (PlayInfoModel.PlaylinksBean.LinkBean bean : linkBeans) {
            // The episode label loses the "第" and "集" characters, so "第12集" is stored as "12".
            plinks.add(new PlinkModel(bean.getNum().replace("第", "").replace("集", ""), bean.getReallink()));
        }

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Both adapters wrap the same plinks list; the first fills the horizontal strip and the
        // copy fills the full-grid popup.
        playlinksAdapter = new MyPlaylinksAdapter(this, 0, this, plinks, presenter, isSeries);
        playlinksAdapterCopy = new MyPlaylinksAdapterCopy(this, 0, this, plinks, presenter, isSeries);
        playlinksRecycler.setLayoutManager(manager);
        playlinksRecycler.setAdapter(playlinksAdapter);

        // Reads back the saved episode; a stored position "4" gives index 3, and with no history
        // row the index is 0.
        currentIndex = restoreProgress(1);

        playlinksAdapter.playIndex(currentIndex);
        playlinksAdapterCopy.selectIndex(currentIndex);
    }

    /**
     * Called from the download popup with its content view; nothing is added to it.
     */
    public void showAd(View adRoot) {
    }

    @Override
    public void showAbout(ArrayList<VideoInfoModel> aboutInfo) {
        // Related videos are laid out three per row.
        GridLayoutManager gridManager = new GridLayoutManager(this, 3);
        MyAdapterMvCannelCopy adapterMvCannel = new MyAdapterMvCannelCopy(this, aboutInfo, this);
        aboutVideoRecycler.setAdapter(adapterMvCannel);
        aboutVideoRecycler.setLayoutManager(gridManager);
    }

    @Override
    public void onLoadFinished() {
        playProgressBar.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        rewardAd.pause(this);
        try {
            // Saves the episode and play time; if videoInfo is still null, the query throws and
            // the exception is logged here.
            restoreProgress(0);
        } catch (Exception e) {
            Log.e("hjkkdebug", "e=" + e.getMessage());
        }
    }

    // step 0 stores the current episode and play time; any other step reads them back
    // and returns the stored episode index.
    private int restoreProgress(int step) {
        MyApplication application = (MyApplication) getApplication();
        LocalVInfoModelDao infoModelDao = application.getDaoSession().getLocalVInfoModelDao();
        // Of the rows with this vvid, only the history rows (type 1) are kept, and only the first
        // is read or updated. This needs videoInfo, so showInfo must have run before.
        ArrayList<LocalVInfoModel> localVInfoModels = (ArrayList<LocalVInfoModel>) infoModelDao.queryRaw("where vvid=?", videoInfo.getV_id() + "");
        for (int i = localVInfoModels.size() - 1; i >= 0; i--) {
            if (localVInfoModels.get(i).getType() != 1) {
                localVInfoModels.remove(i);
            }
        }
        int resumeIndex = 0;
        if (localVInfoModels.size() == 0) {
            if (step == 0) {
                // The first save for a video inserts a history row of type 1, with episode
                // currentIndex plus one and the player's current time as strings.
                infoModelDao.insert(new LocalVInfoModel(null, 1, videoInfo.getV_name(), videoInfo.getV_id() + "", videoInfo.getV_pic(), (currentIndex + 1) + "", superPlayerView.getCurrentTime() + "", ""));
            }
        } else {
            try {
                if (step == 0) {
                    LocalVInfoModel infoModel = localVInfoModels.get(0);
                    infoModel.setVposition((currentIndex + 1) + "");
                    infoModel.setVtime(superPlayerView.getCurrentTime() + "");
                    infoModelDao.update(infoModel);
                    // Cleared so an old resume time is not reused after a save.
                    resumePosition = 0;
                } else {
                    // A malformed stored value jumps to the empty catch; if the time parses but
                    // the position does not, resumeIndex stays 0.
                    resumePosition = Float.parseFloat(localVInfoModels.get(0).getVtime());
                    resumeIndex = Integer.parseInt(localVInfoModels.get(0).getVposition()) - 1;
                }
            } catch (Exception ignored) {
            }
        }
        return resumeIndex;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (superPlayerView != null) {
                superPlayerView.resetPlayer();
                // Nulled so later null checks, such as the one in the original-player menu, see
                // that the player is gone.
                superPlayerView = null;
            }
            rewardAd.destroy(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_fk:
                // Feedback opens the in-app web page with the URL passed as the "weburl" extra.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("weburl", "https://support.qq.com/products/PRODUCT_ID");
                startActivity(intent);
                break;
            case R.id.menu_play_orgin:
                try {
                    if (superPlayerView != null) {
                        // The in-app player pauses first so two players do not play at once.
                        superPlayerView.onPause();
                    }
                    if (!playUrl.equals("")) {
                        Intent intentd = new Intent();
                        intentd.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(playUrl);
                        intentd.setDataAndType(uri, "video/*");
                        startActivity(intentd);
                    } else {
                        Toast.makeText(this, R.string.tips_change_player, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ignored) {
                }
                break;
            case R.id.menu_sc:
                try {
                    MyApplication application = (MyApplication) getApplication();
                    LocalVInfoModelDao infoModelDao = application.getDaoSession().getLocalVInfoModelDao();
                    // Adds a row of type 0 for this video, which restoreProgress filters out as
                    // not a history row; each tap inserts another row.
                    infoModelDao.insert(new LocalVInfoModel(null, 0, videoInfo.getV_name(), videoInfo.getV_id() + "", videoInfo.getV_pic(), "", "", ""));
                    Toast.makeText(application, R.string.tips_fav, Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {
                }

                break;
            case R.id.menu_xz:
                if (isSeries) {
                    // Series links show a tip instead of the download popup.
                    Toast.makeText(this, R.string.tips_download, Toast.LENGTH_SHORT).show();
                } else {
                    CommonUtils.requestStoragePermission(this);
                    selectedDownloads.clear();
                    // The download grid shows every episode six to a row, and the quality buttons
                    // inside the popup route back into this onClick.
                    MyDownlinksAdapter downlinksAdapter = new MyDownlinksAdapter(this, 0, this, plinks, presenter);

                    popupWindow = EasyPopup.create()
                            .setContentView(this, R.layout.item_grid_dlinklayout)
                            .setAnimationStyle(R.style.RightTopPopAnim)
                            .setFocusAndOutsideEnable(true)
                            .setBackgroundDimEnable(true)
                            .setDimValue(0.3f)
                            .setOnViewListener(new EasyPopup.OnViewListener() {
                                @Override
                                public void initViews(View contentView, EasyPopup popup) {
                                    showAd(contentView);
                                    RecyclerView dlinksRecycler = contentView.findViewById(R.id.rc_grid_dlink);
                                    GridLayoutManager manager = new GridLayoutManager(PlayActivity.this, 6);
                                    dlinksRecycler.setLayoutManager(manager);
                                    dlinksRecycler.setAdapter(downlinksAdapter);

                                    TextView quality_360 = contentView.findViewById(R.id.tv_360);
                                    TextView quality_540 = contentView.findViewById(R.id.tv_540);
                                    TextView quality_720 = contentView.findViewById(R.id.tv_720);
                                    quality_360.setOnClickListener(PlayActivity.this);
                                    quality_540.setOnClickListener(PlayActivity.this);
                                    quality_720.setOnClickListener(PlayActivity.this);
                                }
                            })
                            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                            .apply();
                    popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.tv_360:
                // 360p is never gated by the rewarded ad, and the popup closes whether or not any
                // episode was selected.
                popupWindow.dismiss();
                if (selectedDownloads.size() > 0) {
                    downloadWithQuality("360p");
                } else {
                    Toast.makeText(this, R.string.tips_select_oneitem, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_540:
                // The reward callback onRewarded(reward) downloads with this field rather than with the
                // argument passed to confirmRewardDownload, so the field must be set before the
                // dialog opens.
                quality = "540p";
                if (selectedDownloads.size() > 0) {
                    popupWindow.dismiss();
                    confirmRewardDownload("540p");
                } else {
                    Toast.makeText(this, R.string.tips_select_oneitem, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_720:
                quality = "720p";
                if (selectedDownloads.size() > 0) {
                    popupWindow.dismiss();
                    confirmRewardDownload("720p");
                } else {
                    Toast.makeText(this, R.string.tips_select_oneitem, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_bt_post_talk:
                String comment = commentInput.getText().toString();
                if (comment.trim().length() > 0) {
                    // The comment is sent with the player's current time, then the field is
                    // cleared and its hint changed; whitespace-only input only shows a tip.
                    presenter.sendDanmu(videoId, comment, superPlayerView.getCurrentTime());
                    commentInput.setText("");
                    commentInput.setHint("弹幕发送完毕，要继续发吗？");
                } else {
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_plinks_all:
                popupWindow = EasyPopup.create()
                        .setContentView(this, R.layout.item_grid_plinklayout)
                        .setAnimationStyle(R.style.RightTopPopAnim)
                        .setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(true)
                        .setDimValue(0.3f)
                        .setOnViewListener(new EasyPopup.OnViewListener() {
                            @Override
                            public void initViews(View contentView, EasyPopup popup) {
                                RecyclerView plinksRecycler = contentView.findViewById(R.id.rc_grid_plink);
                                GridLayoutManager manager = new GridLayoutManager(PlayActivity.this, 6);
                                plinksRecycler.setLayoutManager(manager);
                                // The full-grid popup uses the copy adapter, which setCurrentIndex
                                // keeps in step with the strip.
                                plinksRecycler.setAdapter(playlinksAdapterCopy);
                                popupAdView = contentView.findViewById(R.id.adView);
                                AdRequest adRequest = new AdRequest.Builder().build();
                                // A new banner request is made each time this popup opens.
                                popupAdView.loadAd(adRequest);
                            }
                        })
                        .setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        })
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .apply();
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_v_more:
                popupWindow = EasyPopup.create()
                        .setContentView(this, R.layout.item_des_txt_layout)
                        .setAnimationStyle(R.style.RightTopPopAnim)
                        .setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(true)
                        .setDimValue(0.3f)
                        .setOnViewListener(new EasyPopup.OnViewListener() {
                            @Override
                            public void initViews(View contentView, EasyPopup popup) {
                                TextView desView = contentView.findViewById(R.id.tv_des_more);
                                // Shows the trimmed description saved by showDescription; before
                                // it arrives, the field is still null.
                                desView.setText(description);
                            }
                        })
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .apply();
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * When rewardAd.isLoaded() returns true, the download is not started here. Confirming the dialog
     * calls rewardAd.show(), and the download then runs from the onRewarded(reward) callback using the quality
     * field. Otherwise the selected episodes download at once with q.
     */
    private void confirmRewardDownload(String q) {
        // When no ad is loaded, the user is not asked and the download starts at once.
        if (rewardAd.isLoaded()) {
            new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle(getString(R.string.title_rewardad))
                    .setMessage(getString(R.string.content_rewardad))
                    .addAction(getString(R.string.tips_cancal), new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    }).addAction(getString(R.string.tipsok), new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    // The download is not started here; it waits for onRewarded, and closing the
                    // ad without a reward downloads nothing.
                    rewardAd.show();
                }
            }).create(R.style.QMUI_Dialog).show();
        } else {
            downloadWithQuality(q);
        }

    }

    private void downloadWithQuality(String quality) {
        for (DownloadObModel model : selectedDownloads) {
            // Episode numbers passed on are one-based, so playPosition 0 is sent as episode 1.
            presenter.downloadQuality(model.getPlink(), quality, model.getPlayPosition() + 1, videoInfo.getV_name(), videoInfo.getV_pic());
        }
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        // Both adapters are told the new index so the strip and the popup grid show the same
        // selection.
        playlinksAdapter.selectIndex(this.currentIndex);
        playlinksAdapterCopy.refreshSelection(this.currentIndex);
    }

    public void setSelectedDownloads(ArrayList<DownloadObModel> selectedDownloads) {
        this.selectedDownloads = selectedDownloads;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onAdCompleted() {
    }

    @Override
    public void onPlayerExit(int type) {
        // Only exit types 1 and 3 reset the player and close the page; any other type is ignored.
        if (type == 3) {
            superPlayerView.resetPlayer();
            finish();
        } else if (type == 1) {
            superPlayerView.resetPlayer();
            finish();
        }
    }

    @Override
    public void playNext() {
        // The last episode has no next one, so this is skipped. currentIndex advances through
        // setCurrentIndex, and any exception from the adapters is swallowed.
        if (currentIndex + 1 < plinks.size()) {
            try {
                Toast.makeText(this, R.string.tips_play_next, Toast.LENGTH_SHORT).show();
                playlinksAdapter.playIndex(currentIndex + 1);
                setCurrentIndex(currentIndex + 1);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void setLoadingVisible(boolean isLoading) {
        if (isLoading) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // play mode 2 is full screen: leave it instead of closing the page
            if (superPlayerView.getPlayMode() == 2) {
                superPlayerView.requestWindowMode(true);
            } else {
                finish();
            }
            // Returning true consumes the back key in both cases, so the default back handling
            // never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A shown rewarded ad is used up, so a new one is loaded for the next gated download.
        loadRewardAd();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // Uses the quality field, which the 540p or 720p button set before the dialog opened.
        downloadWithQuality(quality);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int code) {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the status bar and portrait shows it again; any other orientation value
        // leaves the flag unchanged.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    protected void applyBrightness() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE lets the window follow the system brightness instead of a fixed
        // value.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(lp);
    }

}
