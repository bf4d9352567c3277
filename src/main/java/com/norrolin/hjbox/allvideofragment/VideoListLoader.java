/*
 * Builds a Retrofit client for the video service, fills any empty filter with a default list, and
 * requests one page of videos for the owning AllVideosFragment. The request runs on the RxJava io
 * scheduler and its callbacks run on the Android main thread, so the fragment can update its views
 * from them. A received list goes to showVideos. An error shows a toast and calls onLoadFailed,
 * and completion calls onLoadComplete.
 */
package com.norrolin.hjbox.allvideofragment;

import android.content.Context;
import android.widget.Toast;

import com.norrolin.hjbox.R;

import com.norrolin.hjbox.api.VideoApi;
import com.norrolin.hjbox.model.VideoInfoModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class VideoListLoader {
    private Context context;
    private AllVideosFragment fragment;
    /**
     * Defaults used when a filter is empty. They are in the same '*'-prefixed form that
     * AllVideosFragment builds, so having nothing selected asks for every listed value.
     */
    private String yearDefault = "*2018*2017*2016*2015*2014*2013*2012*2011*2010*2009*2008*2007*2006*2005*2004*2003";
    private String typeDefault = "*1*2*3*4";
    private String categoryDefault = "*爱情*剧情*古装*青春*悬疑*犯罪*搞笑";
    private String stateDefault = "*0*1";

    public VideoListLoader(Context context, AllVideosFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * A new Retrofit instance and VideoApi proxy are built on every call. The page is sent as a
     * decimal string, so 3 becomes "3".
     */
    public void loadVideos(int page, String year, String type, String classtype, String state) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://videos.example/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        VideoApi videoApi = retrofit.create(VideoApi.class);
        if (year.equals("")) {
            year = yearDefault;
        }
        if (type.equals("")) {
            type = typeDefault;
        }
        if (classtype.equals("")) {
            classtype = categoryDefault;
        }
        if (state.equals("")) {
            state = stateDefault;
        }

        videoApi.selectVideos(page + "", year, type, classtype, state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<VideoInfoModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ArrayList<VideoInfoModel> videos) {
                        deliver(videos);
                    }

                    public void deliver(ArrayList<VideoInfoModel> videos) {
                        fragment.showVideos(videos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only shows the toast and rolls back the page; the list already
                        // shown stays as it was.
                        Toast.makeText(context, R.string.tips_neterror, Toast.LENGTH_SHORT).show();
                        fragment.onLoadFailed();
                    }

                    @Override
                    public void onComplete() {
                        fragment.onLoadComplete();
                    }
                });
    }


}
