/*
 * Fragment for the home screen, with a search box, a banner pager and a list of video groups.
 * onCreateView binds the views, wires up search, inflates four banner pages and starts
 * MainVideoLoader. The loader reports back through MainView: showVideos and showBanners fill the
 * fields, then showContent builds the RecyclerView adapter from them. showError shows a retry text
 * and a web link, and tapping the retry text loads again. bannerHandler advances the banner pager
 * on a 6-second loop; it is handed to the adapter together with the pager, and within this class
 * only the handler itself posts message 1 again.
 */
package com.norrolin.hjbox.featuredfragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.PageIndicatorView;
import com.norrolin.hjbox.R;
import com.norrolin.hjbox.alladapter.MyAdapterRc;
import com.norrolin.hjbox.model.BannerModel;
import com.norrolin.hjbox.model.MainVideoModel;
import com.norrolin.hjbox.model.VideoInfoModel;
import com.norrolin.hjbox.newclassactivity.NewClassActivity;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */


public class FeaturedFragment extends Fragment implements MainView, View.OnClickListener {


    private MyAdapterRc adapter;
    private ArrayList<View> bannerViews;
    private RecyclerView recyclerView;
    /**
     * Message 1 moves the pager to the next page, wrapping from the last page back to 0, and then
     * posts itself again after 6000 ms while autoPlay holds. Exceptions are swallowed, so a failed
     * step also stops the loop.
     */
    private Handler bannerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int key = msg.what;

            try {
                if (key == 1 && bannerPager != null) {
                    // With the four pages built in onCreateView, page 3 wraps to 0 and pages 0 to
                    // 2 advance by one.
                    if (bannerPager.getCurrentItem() == bannerViews.size() - 1) {
                        bannerPager.setCurrentItem(0);
                    } else {
                        bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
                    }
                    // The field is cleared in onDestroy, so after that the next handled message
                    // does not post another one.
                    if (bannerHandler != null) {
                        if (autoPlay) {
                            bannerHandler.sendEmptyMessageDelayed(1, 6000);
                        }
                    }
                }
            } catch (Exception e) {
            }

            return false;
        }
    });
    private ArrayList<BannerModel> banners;
    /**
     * Filled by showVideos with five lists, in the order that method adds them, before the adapter
     * is built.
     */
    private ArrayList<ArrayList<VideoInfoModel>> videoLists = new ArrayList<>();
    private ViewPager bannerPager;
    private PageIndicatorView pageIndicator;
    private MainVideoLoader videoLoader;
    private ProgressBar progressBar;
    private TextView errorText;
    /**
     * Never changed in this class, so the banner loop keeps posting itself while the handler field
     * is set.
     */
    private Boolean autoPlay = true;
    private EditText searchEdit;
    private TextView webLink;
    private RelativeLayout mainLayout;

    public FeaturedFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_blank, container, false);

        // Must run before setupSearch and before any loader callback, because both use the bound
        // fields.
        bindViews(view);


        setupSearch();


        /*
         * 将banner 图片添加到 制定的 list
         */
        bannerViews = new ArrayList<>();
        View vi;
        LayoutInflater lf = getLayoutInflater();
        vi = lf.inflate(R.layout.item_banner_layout, null);
        View vi1 = lf.inflate(R.layout.item_banner_layout, null);
        View vi2 = lf.inflate(R.layout.item_banner_layout, null);
        View vi3 = lf.inflate(R.layout.item_banner_layout, null);
        bannerViews.add(vi);
        bannerViews.add(vi1);
        bannerViews.add(vi2);
        bannerViews.add(vi3);


        // The load is asynchronous; the view is returned while the progress bar is showing and is
        // filled in by the callbacks.
        videoLoader = new MainVideoLoader(getActivity(), this);
        videoLoader.loadMainVideos();


        return view;
    }

    private void setupSearch() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Fires for the IME send action or an Enter key event; keyEvent is null when only
                // an IME action is delivered.
                if (actionId == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //回车操作
                    String name = textView.getText().toString();
                    searchEdit.setText("");
                    searchEdit.setHint(R.string.hint_search);
                    Intent intent = new Intent(getActivity(), NewClassActivity.class);
                    // The query goes to NewClassActivity in a "classname" extra, so typing cat
                    // sends "search=cat".
                    intent.putExtra("classname", "search=" + name);
                    getActivity().startActivity(intent);
                }
                // Returning false lets the default editor handling run as well.
                return false;
            }
        });
    }


    /**
     * Called only from showContent, after the loader has filled banners and videoLists, so the
     * adapter gets the loaded data together with the banner views, pager and handler.
     */
    private void setupRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new MyAdapterRc(this, getActivity(), bannerViews, bannerHandler, banners, bannerPager, videoLists);
        recyclerView.setAdapter(adapter);
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rc_main);
        bannerPager = view.findViewById(R.id.vp_banner);
        pageIndicator = view.findViewById(R.id.pageIndicatorView);
        progressBar = view.findViewById(R.id.pp_bar);
        errorText = view.findViewById(R.id.tv_connerror);
        searchEdit = view.findViewById(R.id.et_search);
        webLink = view.findViewById(R.id.to_web_tv);
        mainLayout = view.findViewById(R.id.rl_main_main);
        webLink.setOnClickListener(this);
        errorText.setOnClickListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the handler makes the running banner loop stop posting itself once its next
        // message has been handled.
        if (bannerHandler != null) {
            bannerHandler = null;
        }
    }

    /**
     * Replaces the pager that the handler advances and that later adapters receive.
     */
    public void setBannerPager(ViewPager viewPager) {
        this.bannerPager = viewPager;
    }

    @Override
    public void showBanners(ArrayList<BannerModel> banner) {
        this.banners = banner;
    }

    /**
     * The loader calls this after showVideos and showBanners, so the adapter is built from filled
     * data.
     */
    @Override
    public void showContent() {
        progressBar.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);
        setupRecycler();
    }

    @Override
    public void showVideos(MainVideoModel decodeVideo) {
        // Each call appends five lists, so the adapter sees them in this order.
        videoLists.add(decodeVideo.getNewx());
        videoLists.add(decodeVideo.getHj());
        videoLists.add(decodeVideo.getHy());
        videoLists.add(decodeVideo.getHz());
        videoLists.add(decodeVideo.getOt());
    }

    @Override
    public void showError() {
        progressBar.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        webLink.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.to_web_tv:
                try {
                    // Starting the browser intent can throw when no app handles it; the exception
                    // is caught and the tap does nothing.
                    Uri uri = Uri.parse("http://www.video-portal.example");
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                }

                break;
            case R.id.tv_connerror:

                // The retry hides the error views and shows the progress bar until the loader
                // calls back again.
                errorText.setVisibility(View.GONE);
                webLink.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                videoLoader.loadMainVideos();

                break;
        }
    }
}
