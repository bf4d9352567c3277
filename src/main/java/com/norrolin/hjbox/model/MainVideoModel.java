/*
 * Holds one grouped listing result: a list of BannerModel items and five separate lists of
 * VideoInfoModel. Each list is stored and returned by reference through plain getters and setters,
 * with no copying or checks.
 */
package com.norrolin.hjbox.model;

import java.util.ArrayList;

public class MainVideoModel {
    /**
     * No field has an initializer, so every getter returns null until its setter runs, and code
     * iterating a list must allow for that.
     */
    private ArrayList<BannerModel> banner;//banner列表
    private ArrayList<VideoInfoModel> newx;
    private ArrayList<VideoInfoModel> hj;
    private ArrayList<VideoInfoModel> hy;
    private ArrayList<VideoInfoModel> hz;
    private ArrayList<VideoInfoModel> ot;


    public ArrayList<BannerModel> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<BannerModel> banner) {
        this.banner = banner;
    }

    public ArrayList<VideoInfoModel> getNewx() {
        return newx;
    }

    public void setNewx(ArrayList<VideoInfoModel> newx) {
        this.newx = newx;
    }

    public ArrayList<VideoInfoModel> getHj() {
        return hj;
    }

    public void setHj(ArrayList<VideoInfoModel> hj) {
        this.hj = hj;
    }

    public ArrayList<VideoInfoModel> getHy() {
        return hy;
    }

    public void setHy(ArrayList<VideoInfoModel> hy) {
        this.hy = hy;
    }

    public ArrayList<VideoInfoModel> getHz() {
        return hz;
    }

    public void setHz(ArrayList<VideoInfoModel> hz) {
        this.hz = hz;
    }

    public ArrayList<VideoInfoModel> getOt() {
        return ot;
    }

    public void setOt(ArrayList<VideoInfoModel> ot) {
        this.ot = ot;
    }
}
