/*
 * Retrofit interface with one GET call that fetches a page of the home feed, given as pageid,
 * parsed into a MainVideoModel.
 */
package com.norrolin.hjbox.api;

import com.norrolin.hjbox.model.MainVideoModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MainVideoApi {

    @GET("/hanjutypeall/")//为GET请求，参数是后缀地址
    Observable<MainVideoModel> getMainVideos(@Query("pageid")String pageid);//这里的查询参数也会自动拼接
}
