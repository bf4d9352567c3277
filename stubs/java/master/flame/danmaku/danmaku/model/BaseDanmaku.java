// Stand-in for DanmakuFlameMaster 0.9's BaseDanmaku: one comment and its look (own code).
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public int padding;
    public float textSize;
    public int textColor;
    /** 0 draws no border. */
    public int borderColor;
    private long time;

    /** The clock time, in ms, at which the comment enters from the right. */
    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
