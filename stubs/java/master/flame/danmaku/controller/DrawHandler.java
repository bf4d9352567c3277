// Stand-in for DanmakuFlameMaster 0.9's DrawHandler: here only the holder of the Callback that a
// DanmakuView reports to (own code, written from the app's callers).
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    private DrawHandler() {
    }

    public interface Callback {

        /** The view has its comments and may be started. */
        void prepared();

        /** The view's clock moved on (each drawn frame). */
        void updateTimer(DanmakuTimer timer);

        /** A comment came on screen for the first time. */
        void danmakuShown(BaseDanmaku danmaku);

        /** Every comment has run its course. */
        void drawingFinished();
    }
}
