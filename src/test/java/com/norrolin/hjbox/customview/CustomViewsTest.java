/*
 * Renders the app's custom views inside real screens, using native graphics on a fixed 360 by 640
 * dp xxhdpi device, and checks them by pixel colour, size, touch handling and danmaku content.
 * Shared helpers do the groundwork. advance moves the main looper's clock, and mainOnTab starts
 * MainActivity on a bottom tab. find gathers views of a type from a tree, shot draws a laid-out
 * view into a bitmap and also writes it as a PNG under target, and count tallies the pixels near a
 * colour. Pixel tests draw first and then count, so their thresholds depend on the layout size the
 * qualifiers set.
 */
package com.norrolin.hjbox.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.norrolin.hjbox.ApiTestBase;
import com.norrolin.hjbox.MainActivity;
import com.norrolin.hjbox.R;
import com.norrolin.hjbox.playactivity.PlayActivity;
import com.yalantis.phoenix.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The custom views where the app puts them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CustomViewsTest extends ApiTestBase {

    /**
     * Runs every task posted up to ms milliseconds ahead, which is what moves animations and
     * delayed callbacks forward in the tests below.
     */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The 100 ms advance lets the tab switch's pending work run before callers look up views.
     */
    private static MainActivity mainOnTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bnv_menu)).setSelectedItemId(tab);
        advance(100);
        return main;
    }

    /**
     * Collects matches depth-first into found, including root itself; callers that poll pass the
     * same list each time, so entries can repeat, but an empty list still means nothing has
     * matched yet.
     */
    private static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /**
     * The bitmap takes the view's current size, so the view must already be laid out; a zero width
     * or height makes createBitmap throw. The PNG is written for inspection and is not read back.
     */
    private static Bitmap shot(View view, String name) throws Exception {
        Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bm));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/" + name)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bm;
    }

    /** Pixels within 10 per channel of rgb. */
    private static int count(Bitmap bm, int rgb) {
        // Only fully opaque pixels count, and rgb's own alpha is ignored; for example 0x7ABDF5
        // counts for 0x78BFF9 because its channels differ by 2, 2 and 4.
        int n = 0;
        for (int y = 0; y < bm.getHeight(); y++) {
            for (int x = 0; x < bm.getWidth(); x++) {
                int p = bm.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(rgb)) <= 10 && Math.abs(Color.green(p) - Color.green(rgb)) <= 10
                        && Math.abs(Color.blue(p) - Color.blue(rgb)) <= 10 && Color.alpha(p) == 255) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void allVideosRefreshHeaderDrawsWhileRefreshing() throws Exception {
        MainActivity main = mainOnTab(R.id.tabtwo);
        // The year list must have at least two children before the tap, or getChildAt(1) returns
        // null.
        advance(3000);
        // a year label refreshes the grid; the header has bounced and spins until the refresh ends
        ((ViewGroup) main.findViewById(R.id.rc_year)).getChildAt(1).findViewById(R.id.tv_year_andmore).performClick();
        // The header's colours are checked 1200 ms after the tap, while it is still refreshing, so
        // the assertions below depend on this timing.
        advance(1200);
        ViewGroup refresh = main.getCurrentFragment().getView().findViewById(R.id.pull_to_refresh);
        View header = refresh.getChildAt(0);
        assertTrue(header instanceof BBezierCircleHeader);
        shot(main.getWindow().getDecorView(), "bezier-header.png");
        Bitmap bm = shot(header, "bezier-header-only.png");
        // More than half of the header's pixels must be the band colour 0x78BFF9.
        assertTrue(count(bm, 0x78BFF9) > bm.getWidth() * bm.getHeight() / 2);
        // the white circle has risen to the middle of the band, clear of its top edge
        assertEquals(0xFFFFFFFF, bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2));
        // The pixel 5 rows below the top is still band colour, showing that the circle is clear of
        // the top edge.
        assertEquals(0xFF78BFF9, bm.getPixel(bm.getWidth() / 2, 5));
        assertTrue(count(bm, 0xFFFFFF) > 2000);
    }

    @Test
    public void myTabCellsAreSquare() {
        MainActivity main = mainOnTab(R.id.tabthree);
        RecyclerView grid = main.findViewById(R.id.rc_classvideo);
        assertEquals(7, grid.getAdapter().getItemCount());
        // Only the bound children are checked, and at least four of the seven must fit on the 640
        // dp screen.
        assertTrue(grid.getChildCount() >= 4);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            assertTrue(cell instanceof SquareRelativeLayout);
            assertTrue(cell.getWidth() > 0);
            assertEquals(cell.getWidth(), cell.getHeight());
        }
    }

    @Test
    public void featuredRowsNeverInterceptTouches() {
        MainActivity main = mainOnTab(R.id.tabone);
        View feed = main.findViewById(R.id.rc_main);
        List<BetterRecyclerView> rows = new ArrayList<>();
        waitFor(() -> {
            advance(50);
            return !find(feed, BetterRecyclerView.class, rows).isEmpty();
        });
        BetterRecyclerView row = rows.get(0);
        // Both events share down time t; the move jumps from x 600 to 100, a wide horizontal drag
        // that the row must still not intercept.
        long t = SystemClock.uptimeMillis();
        assertFalse(row.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 50, 0)));
        assertFalse(row.onInterceptTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 60, 0)));
    }

    @Test
    public void danmuSwitchShowsTheVideosDanmu() {
        Context app = RuntimeEnvironment.getApplication();
        Activity play = Robolectric.buildActivity(PlayActivity.class,
                new Intent(app, PlayActivity.class).putExtra("vid", "101")).setup().get();
        View player = play.findViewById(R.id.superview);
        List<Switch> switches = new ArrayList<>();
        // The switch must be shown, not only present, before it is clicked.
        waitFor(() -> !find(player, Switch.class, switches).isEmpty() && switches.get(0).isShown());
        CustomDanmuView danmu = find(player, CustomDanmuView.class, new ArrayList<>()).get(0);
        // The switch click below then has to be what turns the danmaku on.
        danmu.toggleDanmu(false, "101"); // hidden before the first switch-on
        switches.get(0).performClick();
        // Each poll advances 250 ms so the danmaku view's clock runs forward until an item becomes
        // visible.
        waitFor(() -> {
            advance(250);
            return danmu.getCurrentVisibleDanmakus().size() > 0;
        });
        BaseDanmaku shown = danmu.getCurrentVisibleDanmakus().getCollection().iterator().next();
        // The first visible item must be one of the three texts, and its text doubles as the
        // failure message.
        assertTrue(shown.text.toString(), Arrays.asList("男主弹琴那段太美了", "又是为了这一集熬夜", "月光滤镜绝了")
                .contains(shown.text.toString()));
    }

    @Test
    public void phoenixDrawsSkySunAndBuildingsWhileRefreshing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Built with a null attribute set, outside any activity, and laid out by hand, so only the
        // library view itself is drawn.
        PullToRefreshView ptr = new PullToRefreshView(app, null);
        View content = new View(app);
        content.setBackgroundColor(Color.WHITE);
        ptr.addView(content);
        ptr.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        ptr.layout(0, 0, 1080, 1920);
        // 100 ms after the refresh starts, the drawing must hold over 1000 pixels of each of the
        // three colours checked below.
        ptr.setRefreshing(true);
        advance(100);
        Bitmap bm = shot(ptr, "phoenix.png");
        assertTrue(count(bm, 0x87CEFA) > 1000);
        assertTrue(count(bm, 0xFFD700) > 1000);
        assertTrue(count(bm, 0x404040) > 1000);
    }
}
