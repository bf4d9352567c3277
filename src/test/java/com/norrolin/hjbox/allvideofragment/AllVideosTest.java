package com.norrolin.hjbox.allvideofragment;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norrolin.hjbox.ApiTestBase;
import com.norrolin.hjbox.MainActivity;
import com.norrolin.hjbox.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: the All videos tab, its filter labels, refresh and load more (data: stubs/server videos.json). */
public class AllVideosTest extends ApiTestBase {
    // Names of the stand-in's videos 101..116.
    private static final String[] NAMES = {"月光下的约定", "王宫秘录", "第七个证人", "春日便利店", "深夜检察官",
            "隔壁的咖啡师", "家门之风", "首尔单身日记", "雨夜追踪", "那年夏天的海", "将军的刀", "无声的告白", "周末奔跑团",
            "星厨挑战", "韩剧迷的韩语课", "釜山港纪事"};
    // Page 1 and 2 with every filter empty: years 2003-2018 only, newest first.
    private static final List<String> PAGE1 = names(113, 102, 109, 103, 114, 104);
    /**
     * Second page under the same empty filters; load more should leave PAGE1 followed by PAGE2.
     */
    private static final List<String> PAGE2 = names(106, 110, 115, 107, 112, 108);

    private MainActivity main;
    private View tab;
    private RecyclerView grid;

    @Before
    public void openTab() {
        // Every test starts on the All videos tab with page one shown.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabtwo).performClick();
        assertTrue(main.getCurrentFragment() instanceof AllVideosFragment);
        tab = main.getCurrentFragment().getView();
        grid = tab.findViewById(R.id.rc_allvideo);
        settle(PAGE1);
    }

    @Test
    public void tabShowsGridAndLabelsToggleFilters() {
        assertEquals(View.VISIBLE, tab.getVisibility());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        idleSeconds(3); // the first refresh has ended, so a tap refreshes too
        // Position 2 of the type row is 韩影. Selecting it reloads the grid with only its matches,
        // 109, 110, 112 and 111.
        TextView label = tap(R.id.rc_type, 2, "韩影");
        assertTrue(label.isSelected());
        settle(names(109, 110, 112, 111));
        // A second tap deselects the label and the unfiltered page returns.
        tap(R.id.rc_type, 2, "韩影");
        assertFalse(label.isSelected());
        settle(PAGE1);
    }

    @Test
    public void labelsMapToCodesWhenAddedAndRemoved() {
        // The 2010及以前 year label leaves only 108, 111 and 116.
        tap(R.id.rc_year, 10, "2010及以前");
        settle(names(108, 111, 116));
        tap(R.id.rc_year, 10, "2010及以前");
        settle(PAGE1);

        // Type labels combine: 韩剧 alone, then 韩剧 plus 其他, and after removing 韩剧 only 其他's 115 and
        // 116. Removing 其他 restores PAGE1.
        tap(R.id.rc_type, 1, "韩剧");
        settle(names(102, 103, 104, 106, 107, 108));
        tap(R.id.rc_type, 4, "其他");
        settle(names(102, 103, 104, 106, 115, 107));
        tap(R.id.rc_type, 1, "韩剧");
        settle(names(115, 116));
        tap(R.id.rc_type, 4, "其他");
        settle(PAGE1);

        // 连载 alone gives 113. Adding 完结 covers both states and gives PAGE1. Removing 连载 leaves 完结,
        // whose list lacks 113.
        tap(R.id.rc_state, 2, "连载");
        settle(names(113));
        tap(R.id.rc_state, 1, "完结");
        settle(PAGE1);
        tap(R.id.rc_state, 2, "连载");
        settle(names(102, 109, 103, 114, 104, 106));
    }

    @Test
    public void loadMoreAppendsNextPageAndRefreshReloadsPageOne() {
        List<String> both = new ArrayList<>(PAGE1);
        both.addAll(PAGE2);
        View refresh = tab.findViewById(R.id.pull_to_refresh);
        // Two rounds check that a refresh resets paging, so the second load more asks for page two
        // again.
        for (int round = 0; round < 2; round++) {
            idleSeconds(3); // lets the earlier refresh or load more finish
            // A negative dy drags up to load more; a positive dy pulls down to refresh.
            drag(refresh, -800);
            settle(both);
            idleSeconds(3);
            drag(refresh, 800);
            settle(PAGE1);
        }
    }

    @Test
    public void failedLoadMoreShowsToastAndTheNextOneAsksForTheSamePage() throws Exception {
        List<String> both = new ArrayList<>(PAGE1);
        both.addAll(PAGE2);
        View refresh = tab.findViewById(R.id.pull_to_refresh);
        idleSeconds(3);
        // withServerDown restarts the server when the steps end, even if waiting for the toast
        // times out.
        withServerDown(() -> {
            drag(refresh, -800);
            waitFor(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        });
        idleSeconds(3);
        // The retry appends exactly PAGE2, so the failed load more did not move on to a later
        // page.
        drag(refresh, -800);
        settle(both);
    }

    @Test
    public void viewMadeAgainShowsTheGridAgain() {
        Fragment all = main.getCurrentFragment();
        // Detaching and attaching destroys and rebuilds the fragment's view, which must load the
        // grid again.
        main.getSupportFragmentManager().beginTransaction().detach(all).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(all).commitNow();
        // The references taken in openTab belong to the old view.
        tab = all.getView();
        grid = tab.findViewById(R.id.rc_allvideo);
        settle(PAGE1);
    }

    @Test
    public void selectedLabelStaysWithItsYearWhenLabelsAreRecycled() {
        // Position 2 of the year row is 2018.
        tap(R.id.rc_year, 2, "2018");
        RecyclerView years = tab.findViewById(R.id.rc_year);
        years.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        years.layout(0, 0, 320, 100); // a narrow screen: only some labels fit
        for (int dx : new int[]{50, -50}) {
            for (int i = 0; i < 30; i++) {
                years.scrollBy(dx, 0);
            }
            List<String> selected = new ArrayList<>();
            for (int i = 0; i < years.getChildCount(); i++) {
                if (years.getChildAt(i).isSelected()) {
                    selected.add(((TextView) years.getChildAt(i)).getText().toString());
                }
            }
            // Scrolled right, no visible label is selected. Back at the start, exactly 全部 and 2018
            // are selected, so recycled holders took no stale selection.
            assertEquals(dx < 0 ? "[全部, 2018]" : "[]", selected.toString());
        }
    }

    private static List<String> names(int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            // Ids start at 101, so id 101 is NAMES[0].
            out.add(NAMES[id - 101]);
        }
        return out;
    }

    private void layout() {
        View root = main.getWindow().getDecorView();
        // A full 1080 by 1920 layout gives every view real bounds, so label holders exist and drag
        // coordinates fall inside the refresh view.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Taps the label at the position of a filter row and returns it. */
    private TextView tap(int row, int position, String text) {
        RecyclerView labels = tab.findViewById(row);
        // Scrolling before layout makes sure the holder for this position is created.
        labels.scrollToPosition(position);
        layout();
        TextView label = (TextView) labels.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(text, label.getText().toString());
        label.performClick();
        return label;
    }

    /** Waits for the grid to show these names, lets late answers arrive and checks again. */
    private void settle(List<String> expected) {
        try {
            // waitFor fails with only "timed out". Catching it and asserting equals instead
            // reports the expected and shown lists.
            waitFor(() -> expected.equals(shown()));
        } catch (AssertionError timedOut) {
            assertEquals(expected, shown());
        }
        // Ten rounds of 30 ms of sleep plus idling let a late answer from an earlier request
        // arrive. The last assertion then catches one that replaced the grid.
        for (int i = 0; i < 10; i++) {
            SystemClock.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, shown());
    }

    /** The names the grid's adapter binds, in order. */
    private List<String> shown() {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = grid.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Each item is bound into a fresh holder, so items off screen count too and the order
            // is the adapter's.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(R.id.tv_videoname)).getText().toString());
        }
        return out;
    }

    private static void idleSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A finger drag on the laid-out view: down, a move past the touch slop, a move by dy, up. */
    private void drag(View view, int dy) {
        layout();
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Down at the center, then 50 pixels in the drag's direction to pass the touch slop, then
        // the full dy, and the finger lifts there. For example, dy -800 gives y, y-50, y-800,
        // y-800.
        float[] ys = {y, y + Math.signum(dy) * 50, y + dy, y + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // All four events share downTime t and are 20 ms apart.
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
