/*
 * Pairs a play position with a link string; the fields are package-private, so code in this
 * package can read them without the getters.
 */
package com.norrolin.hjbox.model;

public class DownloadObModel {

    int playPosition;
    String plink;

    public DownloadObModel(int playPosition, String plink) {
        this.playPosition = playPosition;
        this.plink = plink;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public String getPlink() {
        return plink;
    }

    public void setPlink(String plink) {
        this.plink = plink;
    }
}
