package com.norrolin.hjbox.model;

import java.util.List;

/**
 * Holder for one /danmuget/ response, {"danmu":[{"content":...,"time":...}]}. The list is null
 * until set.
 */
public class DmuModel {

    private List<DanmuBean> danmu;

    public List<DanmuBean> getDanmu() {
        return danmu;
    }

    /**
     * One danmu: its text and the play time in seconds at which it shows.
     */
    public static class DanmuBean {
        private String content;
        private int time;

        public String getContent() {
            return content;
        }

        public int getTime() {
            return time;
        }
    }
}
