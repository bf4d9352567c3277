/*
 * Holds an update check result: a flag where 1 means a newer version exists, and the address of
 * the package to download.
 */
package com.norrolin.hjbox.model;

public class ApkNewVersion {
    private int hasnew;//1有新版本
    private String apkurl;

    public int getHasnew() {
        return hasnew;
    }

    public void setHasnew(int hasnew) {
        this.hasnew = hasnew;
    }

    public String getApkurl() {
        return apkurl;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }
}
