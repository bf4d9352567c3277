/*
 * Turns TCPlayInfoStream entries into TCVideoQulity objects for the player's quality list.
 * createQualityFromLabel maps a fixed set of labels to display titles. createQuality copies the
 * stream's own id and name. createQualityList applies createQuality to every entry of a map. Each
 * object built here gets index -1 and the stream's bitrate and url.
 */
package com.norrolin.hjbox.allutils;

import com.tencent.liteav.demo.play.bean.TCPlayInfoStream;
import com.tencent.liteav.demo.play.utils.SuperPlayerUtil;
import com.tencent.liteav.demo.play.view.TCVideoQulity;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoQualityUtils extends SuperPlayerUtil {


    public static TCVideoQulity createQualityFromLabel(TCPlayInfoStream streamInfo, String  label) {
        TCVideoQulity mVideoQuality = new TCVideoQulity();
        mVideoQuality.bitrate = streamInfo.getBitrate();

        // Example: "HD" gives name "HD" and title "720P". A label outside the six listed leaves
        // name and title unset, and a null label throws NullPointerException.
        if(label .equals("FLU")) {
            mVideoQuality.name = "FLU";
            mVideoQuality.title = "360P";
        }
        else if(label .equals("SD")) {
            mVideoQuality.name = "SD";
            mVideoQuality.title = "540P";
        }
        else if(label .equals("HD")) {
            mVideoQuality.name = "HD";
            mVideoQuality.title = "720P";
        }
        else if(label .equals("FHD")) {
            mVideoQuality.name = "FHD";
            mVideoQuality.title = "1080P";
        }
        else if(label .equals("2K")) {
            mVideoQuality.name = "2K";
            mVideoQuality.title = "2K";
        }
        else if(label .equals("4K")) {
            mVideoQuality.name = "4K";
            mVideoQuality.title = "4K";
        }
        mVideoQuality.url = streamInfo.url;
        // -1 is assigned to every quality built here, so all of them share the same index value.
        mVideoQuality.index = -1;
        return mVideoQuality;
    }

    public static TCVideoQulity createQuality(TCPlayInfoStream streamInfo){
        TCVideoQulity mVideoQuality = new TCVideoQulity();
        mVideoQuality.bitrate = streamInfo.getBitrate();
        mVideoQuality.name = streamInfo.id;
        mVideoQuality.title = streamInfo.name;
        mVideoQuality.url = streamInfo.url;
        mVideoQuality.index = -1;
        return mVideoQuality;
    }

    public static ArrayList<TCVideoQulity> createQualityList(HashMap<String, TCPlayInfoStream> playInfoMap){
        ArrayList<TCVideoQulity> mQualityList=new ArrayList<TCVideoQulity> ();

        // HashMap iteration order is unspecified, so the list is not ordered by bitrate or
        // resolution.
        for (String key : playInfoMap.keySet()) {
            //循环添加码流信息
            mQualityList.add(createQuality(playInfoMap.get(key)));
        }
        return mQualityList;
    }

}
