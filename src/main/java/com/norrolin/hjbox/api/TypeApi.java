/*
 * Retrofit interface with one GET call that fetches a page of VideoInfoModel entries for one type,
 * given by pageid and type.
 */
package com.norrolin.hjbox.api;

import com.norrolin.hjbox.model.VideoInfoModel;

import java.util.ArrayList;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TypeApi {

    @GET("/hanjutype/")
        //为GET请求，参数是后缀地址
    Observable<ArrayList<VideoInfoModel>> getVideosByType(@Query("pageid")String pageid, @Query("type")String type);
    //这里的查询参数也会自动拼接
}
