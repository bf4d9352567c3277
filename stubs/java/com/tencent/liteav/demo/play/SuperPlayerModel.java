// Stand-in for the super player's SuperPlayerModel (Tencent LiteAV player kit): what to play.
package com.tencent.liteav.demo.play;

import java.util.ArrayList;
import java.util.List;

public class SuperPlayerModel {

    public String videoURL;
    public String title;
    public List<SuperPlayerUrl> multiVideoURLs = new ArrayList<>();
}
