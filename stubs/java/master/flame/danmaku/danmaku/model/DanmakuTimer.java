// Stand-in for DanmakuFlameMaster 0.9's DanmakuTimer: the view's clock reading (own code).
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    public long currMillisecond;
}
