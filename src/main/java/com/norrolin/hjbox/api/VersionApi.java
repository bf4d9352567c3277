/*
 * Retrofit interface with one GET call that sends the app's version string and yields an
 * ApkNewVersion.
 */
package com.norrolin.hjbox.api;

import com.norrolin.hjbox.model.ApkNewVersion;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VersionApi {

    @GET("/isnew/")
        //为GET请求，参数是后缀地址
    Observable<ApkNewVersion> checkVersion(@Query("version") String version);
    //这里的查询参数也会自动拼接
}
