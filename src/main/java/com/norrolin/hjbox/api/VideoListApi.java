/*
 * Retrofit interface with one GET call that fetches a page of new VideoInfoModel entries by
 * pageid.
 */
package com.norrolin.hjbox.api;

import com.norrolin.hjbox.model.VideoInfoModel;

import java.util.ArrayList;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VideoListApi {

    @GET("/hanjunewinfo/")
        //为GET请求，参数是后缀地址
    Observable<ArrayList<VideoInfoModel>> getNewVideos(@Query("pageid") String pageid);
    //这里的查询参数也会自动拼接
}
