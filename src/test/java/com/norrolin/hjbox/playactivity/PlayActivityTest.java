/*
 * Drives PlayActivity under Robolectric, from the Intent a video tap builds or one carrying only a
 * vid. Each test opens the screen through open(), which keeps the ActivityController so a test can
 * later pause, stop or destroy the screen, and waits until loading is hidden and a video path is
 * set. Playback is read through the shadow VideoView's path. Episode end is fired through its
 * completion listener. Popups are found as the application's latest showing PopupWindow. Stored
 * favourites and history rows are read back from the application's DAO session, and sent danmu are
 * read straight back over HTTP from the danmuget endpoint.
 */
package com.norrolin.hjbox.playactivity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrolin.hjbox.ApiTestBase;
import com.norrolin.hjbox.MainActivity;
import com.norrolin.hjbox.MyApplication;
import com.norrolin.hjbox.R;
import com.norrolin.hjbox.customview.CustomDanmuView;
import com.norrolin.hjbox.customview.CustomSuperView;
import com.norrolin.hjbox.model.DmuModel;
import com.norrolin.hjbox.model.LocalVInfoModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The play screen, opened as a video tap opens it, against the API and player stand-ins. */
public class PlayActivityTest extends ApiTestBase {

    /**
     * Kept per test so lifecycle steps such as pause and destroy act on the screen that open()
     * created.
     */
    private ActivityController<PlayActivity> controller;

    /** Opens the play screen with the Intent a video tap builds and waits until an episode plays. */
    private PlayActivity open(Intent intent) {
        controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        PlayActivity a = controller.get();
        // Both conditions are needed: loading can hide before the first episode's path is handed
        // to the video view.
        waitFor(() -> a.findViewById(R.id.rl_loading).getVisibility() == View.GONE && path(a) != null);
        return a;
    }

    private PlayActivity open(String vid) {
        return open(new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("vid", vid));
    }

    private static String path(PlayActivity a) {
        return shadowOf(((CustomSuperView) a.findViewById(R.id.superview)).getVideoView()).getVideoPath();
    }

    private static void layout(View v) {
        // A fixed 1080 by 1920 exact measure gives RecyclerViews real bounds, so their view
        // holders get created.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** Item i of a RecyclerView under root, after a layout pass. */
    private static View item(View root, int listId, int i) {
        layout(root);
        // findViewHolderForAdapterPosition returns null for a position that was not laid out,
        // which here surfaces as a NullPointerException.
        return ((RecyclerView) root.findViewById(listId)).findViewHolderForAdapterPosition(i).itemView;
    }

    private static View row(PlayActivity a, int i) {
        return item(a.getWindow().getDecorView(), R.id.rc_play, i);
    }

    private static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns null once the popup is dismissed, which lets tests assert that a popup closed.
        return p != null && p.isShowing() ? p.getContentView() : null;
    }

    private static void click(PlayActivity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Fires the player's end of the episode. */
    private static void endEpisode(PlayActivity a) {
        // Calls the completion listener directly with a null MediaPlayer, standing in for the
        // episode running out.
        shadowOf(((CustomSuperView) a.findViewById(R.id.superview)).getVideoView()).getOnCompletionListener().onCompletion(null);
        waitFor(() -> true);
    }

    private static String hls(String vid, int n) {
        // For example, vid 102 and n 3 give a path ending in 102-3_360.m3u8, the form the
        // single-origin episodes are expected to play.
        return "http://media.example/hls/" + vid + "-" + n + "_360.m3u8";
    }

    /**
     * Depth-first and pre-order: returns the first view that matches, checking a parent before its
     * children, or null when nothing matches.
     */
    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), p);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The danmu texts that the API stand-in keeps for a video. */
    private static List<String> danmu(String vid) {
        List<String> out = new ArrayList<>();
        // Reads the stored danmu over HTTP as UTF-8 JSON; any failure becomes an AssertionError,
        // so a broken read fails the test instead of returning an empty list.
        try (InputStreamReader in = new InputStreamReader(new URL("http://app.example/danmuget/?vid=" + vid).openStream(), StandardCharsets.UTF_8)) {
            for (DmuModel.DanmuBean b : new Gson().fromJson(in, DmuModel.class).getDanmu()) {
                out.add(b.getContent());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return out;
    }

    private static List<LocalVInfoModel> rows() {
        // Loads every stored LocalVInfoModel row, favourites and history alike, in the order
        // loadAll returns them.
        return ((MyApplication) RuntimeEnvironment.getApplication()).getDaoSession().getLocalVInfoModelDao().loadAll();
    }

    private static void send(PlayActivity a, String text) {
        ((EditText) a.findViewById(R.id.et_circle_pl)).setText(text);
        click(a, R.id.tv_bt_post_talk);
    }

    @Test
    public void videoTapFillsPlayScreenAndPlaysM3u8Origin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View[] tap = new View[1];
        // The feed arrives asynchronously, so each poll lays out again and searches afresh; the
        // one-element array lets the lambda hand the found view out.
        waitFor(() -> {
            layout(main.getWindow().getDecorView());
            return (tap[0] = find(main.getWindow().getDecorView(), v -> v.getId() == R.id.ll_thumbli
                    && "月光下的约定".equals(((TextView) v.findViewById(R.id.tv_videoname)).getText().toString()))) != null;
        });
        tap[0].performClick();
        PlayActivity a = open(shadowOf(main).getNextStartedActivity());

        assertEquals("月光下的约定", ((TextView) a.findViewById(R.id.tv_v_name)).getText().toString());
        assertEquals("2019 · 豆瓣8 · 朴允熙,李承宇", ((TextView) a.findViewById(R.id.tv_v_jq_douban_more)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tv_v_des)).getText().toString().startsWith("失忆的钢琴师"));
        assertEquals(View.GONE, a.findViewById(R.id.pr_play).getVisibility());
        // The screen shows 12 episodes and 6 related videos, and the first episode is marked
        // selected.
        assertEquals(12, ((RecyclerView) a.findViewById(R.id.rc_play)).getAdapter().getItemCount());
        assertEquals(6, ((RecyclerView) a.findViewById(R.id.rc_about_video)).getAdapter().getItemCount());
        assertTrue(row(a, 0).isSelected());
        // vid 101 has two origins: the m3u8 origin's link plays as it is
        assertEquals("http://media.example/hls/101/1.m3u8", path(a));
    }

    @Test
    public void oneOriginResolvesEpisodeThroughJsonvidHls() {
        PlayActivity a = open("102");
        assertEquals(hls("102", 1), path(a));
        assertNotNull(find(a.findViewById(R.id.superview), v -> v instanceof TextView && "王宫秘录 EP1".equals(((TextView) v).getText().toString())));
    }

    @Test
    public void episodesPlayFromAllPopupAndEndPlaysNext() {
        PlayActivity a = open("102");
        click(a, R.id.tv_plinks_all);
        item(popup(), R.id.rc_grid_plink, 2).performClick();
        waitFor(() -> hls("102", 3).equals(path(a)));
        // The chosen episode is selected in both the play list and the popup grid, and the first
        // one is no longer selected.
        assertTrue(row(a, 2).isSelected() && item(popup(), R.id.rc_grid_plink, 2).isSelected());
        assertFalse(row(a, 0).isSelected());

        click(a, R.id.tv_v_more);
        String des = ((TextView) a.findViewById(R.id.tv_v_des)).getText().toString();
        // The more popup repeats the description shown on the screen.
        assertEquals(des, ((TextView) popup().findViewById(R.id.tv_des_more)).getText().toString());

        // Each episode end plays the next: episode 3 leads to 4, and 4 to 5, with the selection
        // moving along.
        endEpisode(a);
        waitFor(() -> hls("102", 4).equals(path(a)));
        endEpisode(a);
        waitFor(() -> hls("102", 5).equals(path(a)));
        assertTrue(row(a, 4).isSelected());
        assertFalse(row(a, 3).isSelected());
    }

    @Test
    public void favouriteStoresTypeZeroRowAndLeavingStoresItsOwnHistoryRow() {
        PlayActivity a = open("105");
        click(a, R.id.menu_sc);
        // The favourite is stored as a type 0 row holding the vid and the name.
        assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());
        List<LocalVInfoModel> rows = rows();
        assertEquals(1, rows.size());
        assertEquals(0, rows.get(0).getType());
        assertEquals("105", rows.get(0).getVvid());
        assertEquals("深夜检察官", rows.get(0).getVname());

        // Pausing adds a second, type 1 history row at position "1"; the favourite row keeps an
        // empty position and time, so their joined text is "".
        controller.pause();
        rows = rows();
        assertEquals(2, rows.size());
        assertEquals("", rows.get(0).getVposition() + rows.get(0).getVtime());
        assertEquals(1, rows.get(1).getType());
        assertEquals("1", rows.get(1).getVposition());
    }

    @Test
    public void leavingStoresProgressUpdatesItAndNewVisitRestoresIt() {
        PlayActivity a = open("116");
        // A pause followed by a resume still leaves a single history row, at episode "1" and time
        // "0.0".
        controller.pause().resume();
        assertEquals(1, rows().size());
        assertEquals(1, rows().get(0).getType());
        assertEquals("1", rows().get(0).getVposition());
        assertEquals("0.0", rows().get(0).getVtime());

        // the last of 8 episodes: its end has no next one, and the history keeps it
        row(a, 7).performClick();
        waitFor(() -> hls("116", 8).equals(path(a)));
        endEpisode(a);
        // After the full teardown there is still only one row, now at episode "8", so leaving
        // again updates the history row instead of adding another.
        controller.pause().stop().destroy();
        assertEquals(1, rows().size());
        assertEquals("8", rows().get(0).getVposition());

        // A new visit starts from the stored episode: 8 plays and the eighth row is selected.
        PlayActivity again = open("116");
        assertEquals(hls("116", 8), path(again));
        assertTrue(row(again, 7).isSelected());
    }

    @Test
    public void externalPlayerGetsPlayingUrlElseToast() {
        // Not waiting for loading on vid 999 means no address is known yet, so the menu shows a
        // toast and starts nothing.
        PlayActivity none = Robolectric.buildActivity(PlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("vid", "999")).setup().get();
        click(none, R.id.menu_play_orgin);
        assertEquals("视频地址还未获取，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(none).getNextStartedActivity());

        PlayActivity a = open("103");
        click(a, R.id.menu_play_orgin);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertEquals("http://media.example/hls/103-1.m3u8", view.getDataString());
    }

    @Test
    public void downloadEnqueuesChosenQualityToMovies() {
        // Storage permissions are granted first so the download path can go as far as enqueuing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PlayActivity a = open("102");
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        int[] quality = {R.id.tv_360, R.id.tv_540, R.id.tv_720};
        String[] label = {"360", "540", "720"};
        for (int q = 0; q < 3; q++) {
            // Episode n is grid item n - 1: pass 0 enqueues episode 2 at 360, pass 1 episode 3 at
            // 540, pass 2 episode 4 at 720.
            int n = q + 2;
            click(a, R.id.menu_xz);
            item(popup(), R.id.rc_grid_dlink, n - 1).performClick();
            popup().findViewById(quality[q]).performClick();
            // Copied into a local so the lambda captures a value that does not change.
            int count = q + 1;
            waitFor(() -> dm.getRequestCount() == count);
            DownloadManager.Request r = dm.getRequest(q);
            assertEquals("http://media.example/mp4/102-" + n + "_" + label[q] + ".mp4", shadowOf(r).getUri().toString());
            // The file is saved under Movies as the video name followed by the episode number,
            // e.g. 王宫秘录2.mp4.
            assertTrue(shadowOf(r).getDestination().toString().endsWith("/Movies/王宫秘录" + n + ".mp4"));
        }
    }

    @Test
    public void downloadRefusesSeriesAndEmptySelection() {
        PlayActivity series = open("101");
        click(series, R.id.menu_xz);
        // Vid 101 is a series, so download is refused with a toast and no popup opens.
        assertEquals("剧集暂不支持下载", ShadowToast.getTextOfLatestToast());
        assertNull(popup());

        PlayActivity a = open("102");
        click(a, R.id.menu_xz);
        // Picking a quality with no episode chosen gives a toast and closes the popup.
        popup().findViewById(R.id.tv_360).performClick();
        assertEquals("请至少选择一集", ShadowToast.getTextOfLatestToast());
        assertNull(popup());
        click(a, R.id.menu_xz);
        int toasts = ShadowToast.shownToastCount();
        popup().findViewById(R.id.tv_720).performClick();
        // Tapping 720 with nothing chosen shows exactly one toast, yet this time the popup stays
        // open.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNotNull(popup());
        // a chosen episode shown again stays chosen, and a second tap drops it
        item(popup(), R.id.rc_grid_dlink, 1).performClick();
        ((RecyclerView) popup().findViewById(R.id.rc_grid_dlink)).getAdapter().notifyDataSetChanged();
        assertTrue(item(popup(), R.id.rc_grid_dlink, 1).isSelected());
        item(popup(), R.id.rc_grid_dlink, 1).performClick();
        popup().findViewById(R.id.tv_360).performClick();
        assertEquals("请至少选择一集", ShadowToast.getTextOfLatestToast());
        // No episode stayed chosen, so nothing was ever enqueued.
        assertEquals(0, shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void failedInfoRequestEndsLoadingWithToast() throws Exception {
        withServerDown(() -> {
            PlayActivity a = Robolectric.buildActivity(PlayActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("vid", "102")).setup().get();
            // Only loading is awaited here, because a failed request never sets a video path.
            waitFor(() -> a.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
            assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void danmuSentThenShownOverVideo() {
        PlayActivity a = open("103");
        send(a, "这集的配乐真好听");
        assertEquals("", ((EditText) a.findViewById(R.id.et_circle_pl)).getText().toString());
        waitFor(() -> danmu("103").contains("这集的配乐真好听"));

        View player = a.findViewById(R.id.superview);
        // The first Switch inside the player turns the danmu layer on.
        find(player, v -> v instanceof Switch).performClick();
        CustomDanmuView layer = (CustomDanmuView) find(player, v -> v instanceof CustomDanmuView);
        waitFor(() -> {
            // Polls the danmakus currently visible on the layer until the sent text is among them.
            for (BaseDanmaku d : layer.getCurrentVisibleDanmakus().getCollection()) {
                if ("这集的配乐真好听".equals(d.text.toString())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void danmuTextCappedBlankRefusedUserIdKept() {
        PlayActivity a = open("104");
        send(a, "   ");
        // Text of only spaces is refused with a toast and left in the box.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals("   ", ((EditText) a.findViewById(R.id.et_circle_pl)).getText().toString());

        String thirty = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
        // Thirty characters plus five more are sent, and only the first 30 reach the stored danmu.
        send(a, thirty + "多出来的字");
        String id = a.getSharedPreferences("hjkkcontext", Context.MODE_PRIVATE).getString("kkuser", "");
        // The first send creates an 8-character user id, kept in the hjkkcontext preferences under
        // kkuser.
        assertEquals(8, id.length());
        waitFor(() -> danmu("104").contains(thirty));
        assertFalse(danmu("104").contains(thirty + "多出来的字"));

        send(a, "再来一条");
        waitFor(() -> danmu("104").contains("再来一条"));
        // A second send reuses the id instead of creating a new one.
        assertEquals(id, a.getSharedPreferences("hjkkcontext", Context.MODE_PRIVATE).getString("kkuser", ""));
    }
}
