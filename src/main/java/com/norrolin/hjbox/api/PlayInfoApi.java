/*
 * Retrofit interface with one GET call that fetches the PlayInfoModel for a vid as an RxJava
 * Observable.
 */
package com.norrolin.hjbox.api;

import com.norrolin.hjbox.model.PlayInfoModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PlayInfoApi {

    @GET("/hanjuvidinfo/")
        //为GET请求，参数是后缀地址
    Observable<PlayInfoModel> getPlayInfo(@Query("vid") String vid);
    //这里的查询参数也会自动拼接
}
