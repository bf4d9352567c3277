/*
 * Retrofit interface with one GET call that filters videos by page, year, type, jqtype and state.
 * Retrofit leaves out any query parameter whose value is null.
 */
package com.norrolin.hjbox.api;

import com.norrolin.hjbox.model.VideoInfoModel;

import java.util.ArrayList;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VideoApi {

    @GET("/hanjuselect/")
        //为GET请求，参数是后缀地址
    Observable<ArrayList<VideoInfoModel>> selectVideos(@Query("pageid") String pageid, @Query("year") String year, @Query("type") String type, @Query("jqtype") String jqtype, @Query("state") String state);
    //这里的查询参数也会自动拼接
}
