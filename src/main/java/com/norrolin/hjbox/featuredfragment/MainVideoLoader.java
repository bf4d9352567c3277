/*
 * Loads the home screen data and reports it to a MainView. Each call builds a Retrofit client with
 * Gson parsing and RxJava2 support, requests the data on an io thread and delivers it on the main
 * thread. A result calls showVideos and then showBanners; completion then calls showContent, and a
 * failure calls showError instead. Each call to loadMainVideos makes a new request.
 */
package com.norrolin.hjbox.featuredfragment;

import android.content.Context;

import com.norrolin.hjbox.api.MainVideoApi;
import com.norrolin.hjbox.model.MainVideoModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainVideoLoader  {

    private Context context;
    private MainView view;

    public MainVideoLoader(Context context, MainView view) {

        this.context = context;
        this.view = view;
    }


    public void loadMainVideos() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.media-host.example/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        MainVideoApi mainVideoApi = retrofit.create(MainVideoApi.class);

        Observable<MainVideoModel> mainVideos = mainVideoApi.getMainVideos("1");
        // The Disposable is not kept, so a request cannot be cancelled once it has started.
        mainVideos.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MainVideoModel>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MainVideoModel mainVideoModel) {
                // Videos and banners are handed over before onComplete calls showContent, which
                // builds the list from them.
                view.showVideos(mainVideoModel);
                view.showBanners(mainVideoModel.getBanner());
            }

            @Override
            public void onError(Throwable e) {
                // After an error the stream ends without onComplete, so showContent does not run.
                view.showError();
            }

            @Override
            public void onComplete() {
                view.showContent();
            }
        });


    }
}
