/*
 * Exercises NewClassActivity under Robolectric, both the way the app reaches it and directly. The
 * app paths are MainActivity's search box and a feed row's more link; the direct path passes a
 * classname extra. Each way of opening waits until the pr_newclass progress view is GONE before
 * checking anything, because that marks the first list as shown. The tests then read the title bar
 * and the list rows back as plain text. Paging is driven by synthetic drags on the refresh layout.
 * One test swaps RxJava's io scheduler for a trampoline and restores it in a finally block.
 */
package com.norrolin.hjbox.newclassactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.norrolin.hjbox.ApiTestBase;
import com.norrolin.hjbox.MainActivity;
import com.norrolin.hjbox.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static com.norrolin.hjbox.featuredfragment.FeaturedFragmentTest.layout;
import static com.norrolin.hjbox.featuredfragment.FeaturedFragmentTest.row;
import static com.norrolin.hjbox.featuredfragment.FeaturedFragmentTest.startFeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Search and the category list: NewClassActivity as the feed's search box and more open it. */
public class NewClassActivityTest extends ApiTestBase {

    /** The NewClassActivity that from started, once its first list has arrived. */
    private static NewClassActivity open(Activity from) {
        // Takes the Intent that the earlier screen started; if nothing was started this is null,
        // and the next line fails with a NullPointerException instead of an assertion message.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(NewClassActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the very Intent the app sent means the extras checked are the app's own,
        // not ones the test wrote.
        NewClassActivity list = Robolectric.buildActivity(NewClassActivity.class, intent).setup().get();
        // Checking before the progress view hides would read an empty or half-filled list.
        waitFor(() -> list.findViewById(R.id.pr_newclass).getVisibility() == View.GONE);
        return list;
    }

    private static String title(Activity list) {
        ViewGroup bar = list.findViewById(R.id.topbar);
        // Relies on the title being the first child of the topbar and a TextView; a different
        // child order there gives a ClassCastException.
        return ((TextView) bar.getChildAt(0)).getText().toString();
    }

    private static int count(Activity list) {
        // Counts adapter items, so rows off screen are included, unlike rows(), which sees only
        // the children created by layout.
        return ((RecyclerView) list.findViewById(R.id.rc_videos_class)).getAdapter().getItemCount();
    }

    /** The rows as shown: name, year, actors, douban and state of each. */
    private static List<String> rows(Activity list) {
        // RecyclerView creates its child views only during a layout pass, so without this the loop
        // below would see no rows.
        layout(list);
        RecyclerView rc = list.findViewById(R.id.rc_videos_class);
        List<String> out = new ArrayList<>();
        int[] ids = {R.id.tv_video_name, R.id.tv_video_year, R.id.tv_video_actors, R.id.tv_video_douban, R.id.tv_video_state};
        for (int i = 0; i < rc.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                // Joins the five fields with single spaces, skipping the separator while the
                // builder is still empty, e.g. "月光下的约定 2019 朴允熙,李承宇 8.7 更新至12".
                row.append(row.length() == 0 ? "" : " ").append(((TextView) rc.getChildAt(i).findViewById(id)).getText());
            }
            out.add(row.toString());
        }
        return out;
    }

    /** Drags the list dy pixels: down at its top refreshes, up at its end loads more. */
    private static void pull(Activity list, int dy) {
        // The refresh layout needs bounds from a layout pass before it can react to the touch
        // stream.
        layout(list);
        View refresh = list.findViewById(R.id.sm_refresh_new_class);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The finger goes down at y 900, moves half the distance, then the full distance, and
        // lifts there: dy -600 gives 900, 600, 300, 300 (an upward drag), while dy 600 gives 900,
        // 1200, 1500, 1500.
        float[] ys = {900, 900 + dy / 2f, 900 + dy, 900 + dy};
        for (int i = 0; i < actions.length; i++) {
            // Every event uses the same down and event time t and a fixed x of 500, so only the y
            // positions distinguish the gesture.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 500, ys[i], 0));
        }
    }

    private static String name(String row) {
        // Takes the first space-separated field of a row from rows(), so a name that contains a
        // space would come back cut short.
        return row.split(" ")[0];
    }

    @Test
    public void searchBoxListsMatchesOfTheSimplifiedText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText search = main.findViewById(R.id.et_search);
        // The query is typed in traditional characters, while the expected row below is in
        // simplified form and the title keeps the text as typed.
        search.setText("約定");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The box is emptied once the search has been sent.
        assertEquals("", search.getText().toString());
        NewClassActivity list = open(main);
        assertEquals("搜索：約定", title(list));
        assertEquals(Arrays.asList("月光下的约定 2019 朴允熙,李承宇 8.7 更新至12"), rows(list));
    }

    @Test
    public void enterKeySearchesAndOtherActionsDoNot() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText search = main.findViewById(R.id.et_search);
        search.setText("王宮");
        // DONE must not start any activity; only SEND or the Enter key searches.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNull(shadowOf(main).getNextStartedActivity());
        // A down and up pair of Enter is sent; the null check after opening proves that the pair
        // started exactly one activity, not one per event.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(Arrays.asList("王宫秘录 2018 郑在勋,韩素妍 8.9 完结"), rows(open(main)));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The list opened for classname (a title, or "search=" and the text), once its first rows have arrived. */
    private static NewClassActivity list(String classname) {
        // Builds the same kind of Intent the app sends, so the list can be opened without going
        // through MainActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewClassActivity.class).putExtra("classname", classname);
        NewClassActivity list = Robolectric.buildActivity(NewClassActivity.class, intent).setup().get();
        waitFor(() -> list.findViewById(R.id.pr_newclass).getVisibility() == View.GONE);
        return list;
    }

    @Test
    public void searchSendsCategoryWordsAsTyped() {
        // The category word is sent unchanged as search text and finds exactly this one show.
        assertEquals(Arrays.asList("韩剧迷的韩语课 2013 孔娜允 7.1 完结"), rows(list("search=韩剧迷")));
    }

    @Test
    public void loadMoreOnASearchAddsNothing() {
        NewClassActivity list = list("search=约定");
        // requests run on the calling thread, so any that load more sends has answered before the check
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            // An upward drag of 600 pixels at the end of the list asks for more.
            pull(list, -600);
            // Advancing the main looper clock by 5 seconds runs any delayed work that the drag
            // posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        } finally {
            // Reset runs in finally so the trampoline scheduler never leaks into later tests, even
            // when the drag throws.
            RxJavaPlugins.reset();
        }
        // The single search match is still the only row, so load more appended nothing to a search
        // list.
        assertEquals(1, count(list));
    }

    @Test
    public void failedRequestHidesProgressWithToast() throws Exception {
        withServerDown(() -> {
            list("韩剧");
            // The list still opens, because a failed request also hides the progress view, and the
            // latest toast carries the network-failure message.
            assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void moreOnAFeedRowListsItsCategoryThenLoadsMoreAndRefreshes() {
        MainActivity main = startFeed();
        // The third feed row's more link opens that row's category list.
        row(main, 2).findViewById(R.id.tv_more).performClick();
        NewClassActivity list = open(main);
        assertEquals("韩剧", title(list));
        // The first page holds 6 rows; loading more adds 2, making 8, appended after the old rows,
        // so the first row stays in place.
        assertEquals(6, rows(list).size());
        pull(list, -600);
        waitFor(() -> count(list) == 8);
        List<String> rows = rows(list);
        assertEquals("月光下的约定", name(rows.get(0)));
        assertEquals("家门之风", name(rows.get(6)));
        assertEquals("首尔单身日记", name(rows.get(7)));
        // Lets the delayed work from loading more finish before the next gesture starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A downward drag at the top refreshes, which brings the list back to the first page of 6
        // rows.
        pull(list, 600);
        waitFor(() -> count(list) == 6);
        assertEquals("月光下的约定", name(rows(list).get(0)));
    }

    @Test
    public void feedTitlesAskForTheirListsAndPages() {
        String[] titles = {"最近更新", "韩影", "韩综", "其他"};
        String[] firstAndLast = {"月光下的约定 第七个证人", "雨夜追踪 将军的刀", "周末奔跑团 星厨挑战", "韩剧迷的韩语课 釜山港纪事"};
        // Page sizes per title, in the same order as titles and firstAndLast; each pair is the
        // first and last row name joined by a space.
        int[] counts = {6, 4, 2, 2};
        for (int i = 0; i < titles.length; i++) {
            NewClassActivity list = list(titles[i]);
            assertEquals(titles[i], title(list));
            List<String> rows = rows(list);
            assertEquals(counts[i], rows.size());
            assertEquals(firstAndLast[i], name(rows.get(0)) + " " + name(rows.get(rows.size() - 1)));
        }
    }
}
