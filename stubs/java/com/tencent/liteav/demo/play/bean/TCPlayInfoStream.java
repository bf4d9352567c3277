// Stand-in for the super player's TCPlayInfoStream (Tencent LiteAV player kit): one stream of a video.
package com.tencent.liteav.demo.play.bean;

public class TCPlayInfoStream {

    public String id;
    public String name;
    public String url;
    public int bitrate;

    public int getBitrate() {
        return bitrate;
    }
}
