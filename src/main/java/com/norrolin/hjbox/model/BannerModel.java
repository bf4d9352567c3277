/*
 * Carries one video's display details, read and written only through plain getters and setters; it
 * is Serializable, so an instance can be put into a Bundle or an Intent extra.
 */
package com.norrolin.hjbox.model;

import java.io.Serializable;

public class BannerModel implements Serializable {

    /**
     * Video id; as with every int field here, an unset value reads 0.
     */
    private int v_id;
    private String v_name;
    private String v_spic;
    private String v_pic;	//图片地址
    private String v_actor;	//主演
    /**
     * The year is kept as a plain int, so an unset year reads as 0.
     */
    private int v_publishyear; //发行年
    private String v_director;  //导演
    private String v_reweek;
    private String v_tvs;
    /**
     * The rating is a float and reads 0.0 when it was never set.
     */
    private float v_douban;	//豆瓣评分
    /**
     * The episode total is text, not a number, so callers must parse it before doing arithmetic
     * with it.
     */
    private String v_total;//总集数
    /**
     * State is an int with no set of values defined here; an unset state reads as 0.
     */
    private int v_state;	//状态


    public int getV_id() {
        return v_id;
    }

    public void setV_id(int v_id) {
        this.v_id = v_id;
    }

    public String getV_name() {
        return v_name;
    }

    public void setV_name(String v_name) {
        this.v_name = v_name;
    }

    public String getV_spic() {
        return v_spic;
    }

    public void setV_spic(String v_spic) {
        this.v_spic = v_spic;
    }

    public String getV_pic() {
        return v_pic;
    }

    public void setV_pic(String v_pic) {
        this.v_pic = v_pic;
    }

    public String getV_actor() {
        return v_actor;
    }

    public void setV_actor(String v_actor) {
        this.v_actor = v_actor;
    }

    public int getV_publishyear() {
        return v_publishyear;
    }

    public void setV_publishyear(int v_publishyear) {
        this.v_publishyear = v_publishyear;
    }

    public String getV_director() {
        return v_director;
    }

    public void setV_director(String v_director) {
        this.v_director = v_director;
    }

    public String getV_reweek() {
        return v_reweek;
    }

    public void setV_reweek(String v_reweek) {
        this.v_reweek = v_reweek;
    }

    public String getV_tvs() {
        return v_tvs;
    }

    public float getV_douban() {
        return v_douban;
    }

    public void setV_douban(float v_douban) {
        this.v_douban = v_douban;
    }

    public void setV_tvs(String v_tvs) {
        this.v_tvs = v_tvs;
    }

    public String getV_total() {
        return v_total;
    }

    public void setV_total(String v_total) {
        this.v_total = v_total;
    }

    public int getV_state() {
        return v_state;
    }

    public void setV_state(int v_state) {
        this.v_state = v_state;
    }
}
