/*
 * Pairs a num string with a plink string; the one constructor sets both, and setters can change
 * them later.
 */
package com.norrolin.hjbox.model;

public class PlinkModel {

    /**
     * Both fields are package-private, so other classes in this package can read and write them
     * directly without going through the setters.
     */
    String num;
    String plink;

    public PlinkModel(String num, String plink) {
        this.num = num;
        this.plink = plink;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPlink() {
        return plink;
    }

    public void setPlink(String plink) {
        this.plink = plink;
    }


}
