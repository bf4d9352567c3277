/*
 * Retrofit interface with one GET call that searches by name, given as vname, and yields a list of
 * VideoInfoModel.
 */
package com.norrolin.hjbox.api;

import com.norrolin.hjbox.model.VideoInfoModel;

import java.util.ArrayList;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchApi {

    @GET("/hanjusearch/")
        //为GET请求，参数是后缀地址
    Observable<ArrayList<VideoInfoModel>> searchVideos(@Query("vname") String vname);
    //这里的查询参数也会自动拼接
}
