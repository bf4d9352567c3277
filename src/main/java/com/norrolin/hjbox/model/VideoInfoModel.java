/*
 * Carries the summary fields of one video as a mutable holder with plain getters and setters: an
 * id, names, picture strings, cast and year fields, counts and a rating. The rating is stored as a
 * float and can be set from either a float or an int.
 */
package com.norrolin.hjbox.model;

public class VideoInfoModel {

    private int v_id;
    private String v_name;
    private String v_spic;
    private String v_pic;
    private String v_actor;
    private int v_publishyear;
    private String v_director;
    private String v_reweek;
    private String v_tvs;
    private String v_total;
    /**
     * No field has an initializer, so string fields start as null and numeric ones as 0.
     */
    private float v_douban;
    private int v_state;
    private int v_weekhit;


    public float getV_douban() {
        return v_douban;
    }

    public void setV_douban(float v_douban) {
        this.v_douban = v_douban;
    }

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

    /**
     * This overload takes an int and widens it to float, so setV_douban(8) stores 8.0f, while a
     * float argument such as 7.5f picks the other overload. Both write the field that getV_douban
     * reads.
     */
    public void setV_douban(int douban) {
        this.v_douban = douban;
    }

    public String getV_tvs() {
        return v_tvs;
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

    public int getV_weekhit() {
        return v_weekhit;
    }

    public void setV_weekhit(int v_weekhit) {
        this.v_weekhit = v_weekhit;
    }
}
