/*
 * Exercises the Featured tab's feed on MainActivity against the stub server. It covers the banner
 * row, the five titled rows of thumbnails, the ad row, the banner's six-second auto paging, and
 * the error view shown while the server is down. startFeed waits for the feed's adapter and lays
 * the window out at 1080 by 1920. row, text and assertOpensVideo then read bound rows and check
 * the next started PlayActivity intent, and sixSeconds advances the main looper for paging. The
 * error test stops the shared server and starts a new one in a finally block whether or not its
 * assertions pass.
 */
package com.norrolin.hjbox.featuredfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrolin.hjbox.ApiTestBase;
import com.norrolin.hjbox.MainActivity;
import com.norrolin.hjbox.R;
import com.norrolin.hjbox.playactivity.PlayActivity;
import com.rd.PageIndicatorView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import hjbox.stub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The featured feed and its error and retry, on MainActivity's Featured tab. */
public class FeaturedFragmentTest extends ApiTestBase {

    /** MainActivity with the Featured tab's feed loaded and laid out. */
    public static MainActivity startFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.rc_main);
        // The adapter is waited for before layout; row needs view holders, which only a layout
        // pass creates.
        waitFor(() -> feed.getAdapter() != null);
        layout(main);
        return main;
    }

    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    public static View row(Activity main, int position) {
        RecyclerView feed = main.findViewById(R.id.rc_main);
        // This returns a view only for positions laid out on screen; otherwise the holder is null
        // and this throws.
        return feed.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void assertOpensVideo(Activity from, String vid) {
        // getNextStartedActivity removes the intent it returns, so each call checks one start, and
        // two taps need two calls, as in the feed test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(vid, intent.getStringExtra("vid"));
    }

    static void sixSeconds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    @Test
    public void feedShowsBannerAndTitledRowsThatOpenVideos() {
        MainActivity main = startFeed();
        // Seven rows: the banner at 0, five titled rows at 1-5 and the ad row at 6, the position
        // adRowBoundAgainHoldsOneAdView uses.
        assertEquals(7, ((RecyclerView) main.findViewById(R.id.rc_main)).getAdapter().getItemCount());
        String[] titles = {"最近更新", "韩剧", "韩影", "韩综", "其他"};
        int[] sizes = {8, 8, 4, 2, 2};
        for (int i = 0; i < titles.length; i++) {
            // Titled rows start after the banner at adapter position 1, hence i + 1.
            assertEquals(titles[i], text(row(main, i + 1), R.id.tv_title));
            RecyclerView thumbs = row(main, i + 1).findViewById(R.id.rc_movies);
            assertEquals(sizes[i], thumbs.getAdapter().getItemCount());
        }
        RecyclerView newest = row(main, 1).findViewById(R.id.rc_movies);
        assertEquals("月光下的约定", text(newest.getChildAt(0), R.id.tv_videoname));
        newest.getChildAt(0).performClick();
        assertOpensVideo(main, "101");

        ViewPager pager = row(main, 0).findViewById(R.id.vp_banner);
        PageIndicatorView indicator = row(main, 0).findViewById(R.id.pageIndicatorView);
        assertEquals(4, indicator.getCount());
        View page = pager.getChildAt(0);
        assertEquals("王宫秘录·完结", text(page, R.id.tv_banner));
        page.findViewById(R.id.rl_banner).performClick();
        assertOpensVideo(main, "102");
        // After one six-second step the pager and its indicator must both be on page 1.
        sixSeconds();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, indicator.getSelection());
        assertEquals("月光下的约定·更新至12", text(pager.getChildAt(2), R.id.tv_banner));
    }

    @Test
    public void bannerMovesOnePageEverySixSecondsAfterTheRowIsBoundAgain() {
        MainActivity main = startFeed();
        RecyclerView feed = main.findViewById(R.id.rc_main);
        // Binding position 0 a second time must not change the pace: over four steps the pager
        // moves one page each time and wraps from 3 back to 0 with its 4 pages.
        feed.getAdapter().bindViewHolder(feed.findViewHolderForAdapterPosition(0), 0);
        ViewPager pager = row(main, 0).findViewById(R.id.vp_banner);
        for (int expected : new int[]{1, 2, 3, 0}) {
            sixSeconds();
            assertEquals(expected, pager.getCurrentItem());
        }
    }

    @Test
    public void adRowBoundAgainHoldsOneAdView() {
        MainActivity main = startFeed();
        RecyclerView feed = main.findViewById(R.id.rc_main);
        // Position 6 may not be laid out at first; scrolling and then laying out again creates its
        // holder.
        feed.scrollToPosition(6);
        layout(main);
        RecyclerView.ViewHolder ad = feed.findViewHolderForAdapterPosition(6);
        // A second bind must leave exactly one child in container2 rather than adding another ad
        // view.
        feed.getAdapter().bindViewHolder(ad, 6);
        assertEquals(1, ((ViewGroup) ad.itemView.findViewById(R.id.container2)).getChildCount());
    }

    @Test
    public void errorTextReloadsOnceTheServerIsBackAndWebLinkOpensBrowser() throws Exception {
        // With the server stopped the first load fails, which must show the error text and the web
        // link.
        server.stop();
        boolean up = false;
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View error = main.findViewById(R.id.tv_connerror);
            waitFor(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, main.findViewById(R.id.to_web_tv).getVisibility());
            main.findViewById(R.id.to_web_tv).performClick();
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            assertEquals("http://www.video-portal.example", web.getDataString());

            // A new server on port 0 replaces the stopped one; up records this so the finally
            // block does not start a second one.
            server = ApiServer.start(0).useAsHttpProxy();
            up = true;
            // Tapping the error text must hide it and show the progress bar at once, before the
            // reload finishes.
            error.performClick();
            assertEquals(View.GONE, error.getVisibility());
            assertEquals(View.VISIBLE, main.findViewById(R.id.pp_bar).getVisibility());
            RecyclerView feed = main.findViewById(R.id.rc_main);
            waitFor(() -> feed.getAdapter() != null);
            assertEquals(View.GONE, main.findViewById(R.id.rl_main_main).getVisibility());
            assertEquals(7, feed.getAdapter().getItemCount());
        } finally {
            if (!up) {
                server = ApiServer.start(0).useAsHttpProxy();
            }
        }
    }
}
