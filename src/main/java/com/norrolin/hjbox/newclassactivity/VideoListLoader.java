/*
 * Fetches a page of video entries over HTTP and passes them to a NewClassView. loadVideos picks
 * one of three requests: a keyword search, a page-only list chosen when the class name equals one
 * fixed literal, or a list by category id and page. Each request builds a Retrofit client with
 * Gson conversion and an RxJava2 call adapter, runs on the io scheduler and delivers on the main
 * thread. There, onNext calls view.showVideos, and onError or onComplete calls view.hideProgress.
 */
package com.norrolin.hjbox.newclassactivity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.luhuiguo.chinese.ChineseUtils;
import com.norrolin.hjbox.R;

import com.norrolin.hjbox.api.TypeApi;
import com.norrolin.hjbox.api.VideoListApi;
import com.norrolin.hjbox.api.SearchApi;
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
    /**
     * Used only to show the network-error toast.
     */
    private Context context;
    private NewClassView view;
    public VideoListLoader(Context context,NewClassView view){
        this.context=context;
        this.view=view;
    }

    /**
     * page is sent as a decimal string and is not used for searches. className is the keyword in
     * search mode and otherwise a category id or the fixed literal checked below.
     */
    public void loadVideos(int page, String className,boolean search){
        if (search){
            try {
                // Converts the keyword to simplified Chinese characters; if the conversion throws,
                // the original keyword is sent unchanged.
                className= ChineseUtils.toSimplified(className);
            }catch (Exception e){

            }
            // the search request takes no page number
            new Retrofit.Builder().baseUrl("http://api.example/").addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(SearchApi.class)
                    .searchVideos(className)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ArrayList<VideoInfoModel>>() {
                        // The Disposable is not stored, so the request runs until it completes or
                        // fails.
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ArrayList<VideoInfoModel> videos) {
                           // observeOn places this on the main thread, so the view may update its
                           // widgets directly.
                           handleVideos(videos);
                        }

                        public void handleVideos(ArrayList<VideoInfoModel> videos){
                            view.showVideos(videos);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The failure is logged and shown as a toast. No list reaches the
                            // view, so whatever is already displayed stays.
                            Log.i("hjkkdebug","=="+e.getMessage());
                                Toast.makeText(context, R.string.tips_neterror, Toast.LENGTH_SHORT).show();
                                view.hideProgress();
                        }

                        @Override
                        public void onComplete() {
                          // RxJava delivers exactly one of onError or onComplete, so the progress
                          // bar is hidden once per request.
                          view.hideProgress();
                        }
                    });


        }else {

            // Exact match only; this name skips the category request and uses the page-only list.
            if (className.equals("最近更新")){
                // Same client setup as the search branch; only the API interface and its arguments
                // differ.
                new Retrofit.Builder().baseUrl("http://api.example/").addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(VideoListApi.class)
                        .getNewVideos(page+"")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ArrayList<VideoInfoModel>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ArrayList<VideoInfoModel> videos) {
                                // The activity uses its own page field to decide whether these
                                // items replace or extend its list.
                                handleVideos(videos);
                            }

                            public void handleVideos(ArrayList<VideoInfoModel> videos){
                                view.showVideos(videos);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Same handling as the search branch: log, toast, then end the
                                // loading state.
                                Log.i("hjkkdebug","=="+e.getMessage());
                                Toast.makeText(context, R.string.tips_neterror, Toast.LENGTH_SHORT).show();
                                view.hideProgress();
                            }

                            @Override
                            public void onComplete() {
                               view.hideProgress();
                            }
                        });
            }else {
                // Any other name, normally the id digits the activity substituted for a category
                // title, is sent together with the page number.
                new Retrofit.Builder().baseUrl("http://api.example/").addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(TypeApi.class)
                        .getVideosByType(page+"",className)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ArrayList<VideoInfoModel>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ArrayList<VideoInfoModel> videos) {

                                // An empty page still reaches showVideos; with page 1 it replaces
                                // the list with an empty one.
                                handleVideos(videos);
                            }

                            public void handleVideos(ArrayList<VideoInfoModel> videos){
                                view.showVideos(videos);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed later page leaves the page counter already advanced in
                                // the activity.
                                Log.i("hjkkdebug","=="+e.getMessage());
                                Toast.makeText(context, R.string.tips_neterror, Toast.LENGTH_SHORT).show();
                                view.hideProgress();
                            }

                            @Override
                            public void onComplete() {
                                // Reached only after a successful response.
                                view.hideProgress();
                            }
                        });

            }
        }
    }
}
