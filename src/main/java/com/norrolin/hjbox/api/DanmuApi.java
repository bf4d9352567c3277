/*
 * Retrofit interface with three GET calls keyed by vid, each returned as an RxJava Observable.
 * getDanmu yields a DmuModel, getVideoUrls yields VvUrls for a vid and type, and addDanmu sends
 * content, time and user and returns the raw ResponseBody.
 */
package com.norrolin.hjbox.api;

import com.norrolin.hjbox.model.DmuModel;
import com.norrolin.hjbox.model.VvUrls;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DanmuApi {
    @GET("/danmuget/")
        //为GET请求，参数是后缀地址
    Observable<DmuModel> getDanmu(@Query("vid")String vid);

    @GET("/jsonvid/")
    Observable<VvUrls> getVideoUrls(@Query("vid")String vid,@Query("type")String type);


    @GET("/danmuadd/")
    Observable<ResponseBody> addDanmu(@Query("vid")String vid, @Query("dcontent")String dcontent, @Query("dtime")String dtime, @Query("duser")String duser);
    //这里的查询参数也会自动拼接
}
