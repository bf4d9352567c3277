// Stand-in for DanmakuFlameMaster 0.9's IDanmakus: a set of comments (own code).
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

public interface IDanmakus {

    boolean addItem(BaseDanmaku item);

    int size();

    Collection<BaseDanmaku> getCollection();
}
