// Stand-in for the super player's TCVideoQulity (Tencent LiteAV player kit): one selectable quality.
package com.tencent.liteav.demo.play.view;

public class TCVideoQulity {

    public int index;
    public int bitrate;
    public String name;
    public String title;
    public String url;
}
