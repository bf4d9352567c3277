// Stand-in for the super player's SuperPlayerUrl (Tencent LiteAV player kit): one quality's URL.
package com.tencent.liteav.demo.play;

public class SuperPlayerUrl {

    public String title;
    public String url;

    public SuperPlayerUrl(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
