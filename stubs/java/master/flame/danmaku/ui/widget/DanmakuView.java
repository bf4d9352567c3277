// Stand-in for DanmakuFlameMaster 0.9's DanmakuView (own code, written from the app's callers): a
// plain renderer. Each added comment scrolls once from right to left when the view's clock, which
// start() sets going, reaches its time.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {

    /** The ms a comment takes to cross the view. */
    private static final long DURATION = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final List<BaseDanmaku> items = new ArrayList<>();
    private final Set<BaseDanmaku> shown = new HashSet<>();
    private DrawHandler.Callback callback;
    private boolean prepared;
    private boolean started;
    private boolean visible = true;
    private boolean finished;
    private long startTime;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setShadowLayer(2, 1, 1, Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /** Drawing is always direct here; the flag is accepted and ignored. */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Takes the parser's comments and reports prepared() to the callback from the main looper. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        items.clear();
        shown.clear();
        IDanmakus first = parser.getDanmakus();
        if (first != null) {
            items.addAll(first.getCollection());
        }
        prepared = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (prepared && callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public void start() {
        if (!started) {
            started = true;
            startTime = SystemClock.uptimeMillis();
        }
        invalidate();
    }

    public void show() {
        visible = true;
        invalidate();
    }

    public void hide() {
        visible = false;
        invalidate();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        started = false;
        items.clear();
        shown.clear();
        invalidate();
    }

    public void addDanmaku(BaseDanmaku item) {
        if (item != null) {
            items.add(item);
            finished = false;
            invalidate();
        }
    }

    /** The comments on screen now: none while hidden or stopped. */
    public IDanmakus getCurrentVisibleDanmakus() {
        Danmakus visibleNow = new Danmakus();
        if (started && visible) {
            long now = now();
            for (BaseDanmaku item : items) {
                if (now >= item.getTime() && now < item.getTime() + DURATION) {
                    visibleNow.addItem(item);
                }
            }
        }
        return visibleNow;
    }

    private long now() {
        return started ? SystemClock.uptimeMillis() - startTime : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || !visible) {
            return;
        }
        long now = now();
        timer.currMillisecond = now;
        if (callback != null) {
            callback.updateTimer(timer);
        }
        boolean pending = false;
        for (int i = 0; i < items.size(); i++) {
            BaseDanmaku item = items.get(i);
            long age = now - item.getTime();
            if (age >= DURATION) {
                continue;
            }
            pending = true;
            if (age < 0) {
                continue;
            }
            String text = item.text == null ? "" : item.text.toString();
            textPaint.setTextSize(item.textSize > 0 ? item.textSize : 36);
            textPaint.setColor(item.textColor);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float width = textPaint.measureText(text) + 2 * item.padding;
            float height = metrics.descent - metrics.ascent + 2 * item.padding;
            int rows = Math.max(1, (int) (getHeight() / height));
            // Each comment crosses in the fixed 4000 ms DURATION here, whatever the settings,
            // unlike DanmakuFlameMaster, where a scrolling comment's duration comes from the
            // factory and the context's scroll speed factor.
            float left = getWidth() - age * (getWidth() + width) / DURATION;
            // A comment's row is its list index modulo the rows that fit, so comments can overlap;
            // DanmakuFlameMaster instead places each right-to-left comment with a retainer that
            // looks for a line where it does not collide with others.
            float top = (i % rows) * height;
            if (item.borderColor != 0) {
                borderPaint.setColor(item.borderColor);
                canvas.drawRect(left, top, left + width, top + height, borderPaint);
            }
            canvas.drawText(text, left + item.padding, top + item.padding - metrics.ascent, textPaint);
            if (shown.add(item) && callback != null) {
                callback.danmakuShown(item);
            }
        }
        if (pending) {
            postInvalidateOnAnimation();
        } else if (!finished && !items.isEmpty()) {
            finished = true;
            if (callback != null) {
                callback.drawingFinished();
            }
        }
    }
}
