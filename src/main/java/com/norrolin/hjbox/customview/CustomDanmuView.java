/*
 * A scrolling-comment overlay built on DanmakuView that starts with no items and is filled from a
 * network fetch. Each constructor calls init, which registers a draw callback and prepares the
 * view with an empty parser; once the library reports it is prepared, the view starts playing.
 * toggleDanmu shows or hides the overlay, and the first enable also fetches a comment list through
 * Retrofit and RxJava on an io thread. The results arrive on the main thread, where each entry
 * becomes a right-to-left scrolling item. release stops the view and disposes of a fetch that is
 * still running.
 */
package com.norrolin.hjbox.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.tencent.liteav.demo.play.utils.DensityUtil;
import com.norrolin.hjbox.api.DanmuApi;
import com.norrolin.hjbox.model.DmuModel;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CustomDanmuView extends DanmakuView {

    /**
     * Kept so addDanmu can convert the text size from sp to pixels.
     */
    private Context context;
    /**
     * Set true by the prepared callback and cleared by release.
     */
    private boolean ready;
    /**
     * True until the first enable, which clears it and starts the single fetch.
     */
    private boolean firstRequest = true;
    /**
     * Returns an empty Danmakus, so preparation finishes with no items; every item is added later
     * through addDanmaku.
     */
    private BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };
    /**
     * Created in init and passed to prepare; its factory builds each item in addDanmu.
     */
    private DanmakuContext danmakuContext;
    private DmuModel danmuModel;
    private boolean danmuEnabled = false;
    private int offset = 0;
    /**
     * Disposable of the comment fetch, captured in onSubscribe; stays null until the first enable.
     */
    private Disposable request;


    public CustomDanmuView(Context context) {
        super(context);
        init(context);
    }


    public CustomDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public CustomDanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        this.context = context;

        enableDanmakuDrawingCache(true);
        // The callback is registered before prepare(), so the prepared() notification has a
        // listener when it arrives.
        setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void drawingFinished() {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void prepared() {
                // Playback starts only here, after preparation completes, and then the onReady
                // hook runs.
                ready = true;
                start();
                onReady();
            }
        });

        danmakuContext = DanmakuContext.create();

        prepare(parser, danmakuContext);
    }

    @Override
    public void release() {
        super.release();
        ready = false;
        // A danmu request still running is dropped, so nothing is added after release.
        if (request != null) {
            request.dispose();
        }
    }

    private void onReady() {

    }

    private void addDanmu(DmuModel.DanmuBean b, boolean islive) {
        // The factory can return null, in which case the entry is skipped.
        BaseDanmaku danmaku = this.danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            return;
        }
        danmaku.text = b.getContent();
        danmaku.padding = 5;
        // A size of 20 sp is turned into pixels for the current screen density.
        danmaku.textSize = DensityUtil.sp2px(context, 20);
        danmaku.textColor = Color.WHITE;
        // The entry time is in seconds and the view works in milliseconds, so an entry at 12 is
        // shown at 12000 ms of the overlay timer.
        danmaku.setTime(b.getTime() * 1000);
        // The only caller in this class passes false, so fetched entries get no border.
        if (islive) {
            danmaku.borderColor = Color.GREEN;
        }
        addDanmaku(danmaku);
    }


    /**
     * Only the first enable makes a request, and vid is used only then. firstRequest is cleared
     * before the request is sent, so a failed or empty fetch is not retried. Every enable calls
     * show(), and disabling calls hide().
     */
    public void toggleDanmu(boolean enabled, String vid) {

        //弹幕开启
        danmuEnabled = enabled;
        if (enabled) {
            //第一次请求，加载并显示
            if (firstRequest) {
                firstRequest = false;
                // show() runs before the request is sent, so the overlay is already visible while
                // the list loads.
                show();
                // A new client is built for this one request; Gson parses the response into
                // DmuModel and the RxJava2 adapter lets the API return an Observable.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("http://api.media-host.example/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
                DanmuApi danmuApi = retrofit.create(DanmuApi.class);
                Observable<DmuModel> dmuObservable = danmuApi.getDanmu(vid);
                // The network call runs on an io thread and the results are delivered on the main
                // thread, where items are added to the view.
                dmuObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DmuModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so release can cancel the fetch.
                        request = d;
                    }

                    @Override
                    public void onNext(DmuModel dmuModel) {
                        handleModel(dmuModel);
                    }

                    // Keeps the model and adds each entry in list order; an empty list adds
                    // nothing.
                    private void handleModel(DmuModel dmuModel) {
                        danmuModel = dmuModel;
                        List<DmuModel.DanmuBean> danmuList = danmuModel.getDanmu();
                        for (DmuModel.DanmuBean b : danmuList) {
                            addDanmu(b, false);
                        }
                    }

                    // A failed fetch leaves the overlay shown with no items and no message.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            } else {
                //恢复显示
                show();
            }

        } else {
            //弹幕关闭
            hide();
        }
    }
}
