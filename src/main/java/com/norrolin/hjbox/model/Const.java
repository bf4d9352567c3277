/*
 * Collects fixed strings shared across the app: a context name, the log tag, base addresses for
 * API and media requests, and ad unit identifiers.
 */
package com.norrolin.hjbox.model;

public class Const {

    public static final String CONTEXT_NAME = "hjkkcontext";
    /**
     * Tag used for log output.
     */
    public static final String TAG = "hjkkdebug";//日志名称

    /**
     * Both base addresses end in a slash, so relative paths are appended without a leading one.
     */
    public static final String BASE_URL = "http://api.example/";
    public static final String BASE_VIDEO_URL = "http://media.example/";

    public static final String ADMOB_ID= "YOUR_ADMOB_APP_ID";
    public static final String ADMOB_VIDEO_AD = "YOUR_ADMOB_VIDEO_AD_UNIT_ID";
    public static final String ADMOB_VIDEO_AD_2 = "YOUR_ADMOB_VIDEO_AD_2_UNIT_ID";

    public static final String ADMOB_HF_AD = "YOUR_ADMOB_HF_AD_UNIT_ID";
    public static final String ADMOB_HF_AD_2 = "YOUR_ADMOB_HF_AD_2_UNIT_ID";
    public static final String ADMOB_HF_AD_3 = "YOUR_ADMOB_HF_AD_UNIT_ID";


    public static final String ADMOB_CP_AD = "YOUR_ADMOB_CP_AD_UNIT_ID";

    public static final String ADMOB_NATIVE_AD = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    public static final String ADMOB_NATIVE_AD_2 = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";


}
