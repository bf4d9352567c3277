// Stand-in for DanmakuFlameMaster 0.9's DanmakuFactory (own code): makes right-to-left comments.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    /** Returns null for a type other than TYPE_SCROLL_RL, the only one drawn here. */
    public BaseDanmaku createDanmaku(int type) {
        return type == BaseDanmaku.TYPE_SCROLL_RL ? new BaseDanmaku() : null;
    }
}
