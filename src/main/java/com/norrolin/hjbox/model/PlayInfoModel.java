/*
 * Describes one video's details as four lists: info rows, text descriptions, play links grouped by
 * origin, and related entries. The nested beans are plain mutable holders. PlaylinksBean owns a
 * list of LinkBean entries, so a playable link is reached through playlinks, then one origin
 * group, then its link list, where each entry pairs a num with a reallink. The about list reuses
 * VideoInfoModel rather than a nested bean. Nothing is initialized or validated, so any list may
 * be null until set and primitive fields read as 0.
 */
package com.norrolin.hjbox.model;

import java.util.List;

public class PlayInfoModel {

    /**
     * All four lists stay null until their setters run, and the getters hand out the stored list
     * itself, so changes made through a returned list show up here.
     */
    private List<InfoBean> info;
    private List<DesBean> des;
    private List<PlaylinksBean> playlinks;
    private List<VideoInfoModel> about;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public List<DesBean> getDes() {
        return des;
    }

    public void setDes(List<DesBean> des) {
        this.des = des;
    }

    public List<PlaylinksBean> getPlaylinks() {
        return playlinks;
    }

    public void setPlaylinks(List<PlaylinksBean> playlinks) {
        this.playlinks = playlinks;
    }

    public List<VideoInfoModel> getAbout() {
        return about;
    }

    public void setAbout(List<VideoInfoModel> about) {
        this.about = about;
    }

    /**
     * Holds one record of the video's own metadata, using the same field names as VideoInfoModel;
     * v_douban is an int here, so it holds no fractional part, unlike the double in AboutBean and
     * the float in VideoInfoModel.
     */
    public static class InfoBean {


        private String v_actor;
        /**
         * Primitive int fields such as v_publishyear, v_state and v_weekhit default to 0 when
         * never set, so a 0 cannot be told apart from an absent value.
         */
        private int v_publishyear;
        private String v_director;
        private String v_reweek;
        private int v_douban;
        private String v_tvs;
        private String v_total;
        private int v_state;
        private int v_weekhit;
        private String v_name;
        private String v_spic;
        private String v_pic;
        private int v_id;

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

        public int getV_douban() {
            return v_douban;
        }

        public void setV_douban(int v_douban) {
            this.v_douban = v_douban;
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

    /**
     * Has the same thirteen fields as InfoBean and differs only in v_douban, which is a double and
     * so keeps a value such as 7.5 that InfoBean's int cannot.
     */
    public static class AboutBean {


        private String v_actor;
        private int v_publishyear;
        private String v_director;
        private String v_reweek;
        private double v_douban;
        private String v_tvs;
        private String v_total;
        private int v_state;
        private int v_weekhit;
        private String v_name;
        private String v_spic;
        private String v_pic;
        private int v_id;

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

        public double getV_douban() {
            return v_douban;
        }

        public void setV_douban(double v_douban) {
            this.v_douban = v_douban;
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

    /**
     * Wraps a single content string; des is a list of these, so a description is held as zero or
     * more pieces.
     */
    public static class DesBean {

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Groups the links of one origin: origin names the group and link holds its entries in list
     * order, null until set.
     */
    public static class PlaylinksBean {

        private String origin;
        private List<LinkBean> link;

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public List<LinkBean> getLink() {
            return link;
        }

        public void setLink(List<LinkBean> link) {
            this.link = link;
        }

        /**
         * One entry within an origin group, pairing a num string with the reallink string stored
         * beside it; num is a String, so nothing here checks or parses it as a number.
         */
        public static class LinkBean {

            private String num;
            private String reallink;

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getReallink() {
                return reallink;
            }

            public void setReallink(String reallink) {
                this.reallink = reallink;
            }
        }
    }

}
