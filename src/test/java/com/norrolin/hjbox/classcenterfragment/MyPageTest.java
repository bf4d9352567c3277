/*
 * Drives the My tab of MainActivity through Robolectric and checks what each of its seven grid
 * cells does when tapped. Three cells open the list screen with a type extra, two open the web
 * screen with a fixed address, one shows a dialog whose button copies an id to the clipboard, and
 * the last asks the stub server for the latest version. openTab runs before each test: it switches
 * tabs and lays the window out at 1080 by 1920 so the grid binds its rows, and tapCell, click and
 * find then act on those bound views. The no-update test sets the server's version to 1 and puts 2
 * back in a finally block.
 */
package com.norrolin.hjbox.classcenterfragment;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norrolin.hjbox.ApiTestBase;
import com.norrolin.hjbox.MainActivity;
import com.norrolin.hjbox.R;
import com.norrolin.hjbox.historyactivity.HistoryorFavActivity;
import com.norrolin.hjbox.webactivity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab's seven cells, the LINE dialog and the update check. */
public class MyPageTest extends ApiTestBase {
    private MainActivity main;
    private RecyclerView cells;

    /**
     * The decor view is measured and laid out by hand at a fixed size so the RecyclerView creates
     * and binds its children; tapCell needs a holder for each position from 0 to 6.
     */
    @Before
    public void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabthree).performClick();
        // Idling the main looper runs the work posted by the tab click, so getCurrentFragment
        // reflects the tab just chosen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getCurrentFragment() instanceof ClassVideoFragment);
        cells = main.getCurrentFragment().getView().findViewById(R.id.rc_classvideo);
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void cellsOpenListsAndWebPages() {
        assertEquals(7, cells.getChildCount());
        String[] lists = {"收藏", "历史记录", "离线下载"};
        // Cells 0-2 share one target activity and differ only in the hisType extra, which equals
        // the cell position; for example cell 1 (历史记录) must carry hisType 1, and the -1 default
        // makes a missing extra fail.
        for (int i = 0; i < 3; i++) {
            Intent next = tapCell(i, lists[i]);
            assertEquals(HistoryorFavActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(i, next.getIntExtra("hisType", -1));
        }
        // Cell 4 is left to the dialog test; cells 3 and 5 pass their address in the weburl extra.
        Intent urge = tapCell(3, "催更新");
        assertEquals(WebActivity.class.getName(), urge.getComponent().getClassName());
        assertEquals("https://support.qq.com/products/PRODUCT_ID", urge.getStringExtra("weburl"));
        Intent about = tapCell(5, "关于声明");
        assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("http://www.videobox.example/weixin/index2.html", about.getStringExtra("weburl"));
    }

    @Test
    public void lineDialogCopiesTheIdToTheClipboard() {
        // A null intent means the LINE cell started no activity and only showed a dialog.
        assertNull(tapCell(4, "LINE"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog must close once 复制 is pressed, before the clipboard is read.
        click(dialog, "复制");
        assertFalse(dialog.isShowing());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("videobox_line", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void updateCheckWithoutNewVersionShowsToast() {
        // With latest version 1 the check finds nothing new, so it shows a toast and no dialog.
        server.setLatestVersion(1);
        try {
            tapCell(6, "检查更新");
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("暂时没有新版本", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            // This runs in finally so a failed assertion still restores version 2, which
            // updateDialogOkEnqueuesTheApk relies on to get an update dialog.
            server.setLatestVersion(2);
        }
    }

    @Test
    public void updateDialogOkEnqueuesTheApk() {
        // No version is set here, so the server reports 2, the value restored above, and the check
        // offers a dialog whose 确定 button enqueues exactly one download.
        tapCell(6, "检查更新");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        click(ShadowDialog.getLatestDialog(), "确定");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0); // the first id after the reset between tests
        assertEquals("http://app.example/apk/app-2.apk", shadowOf(request).getUri().toString());
        // Only the path's ending is checked, since the external storage root depends on the
        // environment.
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/newhjkk.apk"));
        assertEquals("新版本", shadowOf(request).getTitle().toString());
    }

    /** Taps the cell at the position (checking its title) and returns the activity it started, if any. */
    private Intent tapCell(int position, String title) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this throws unless openTab's layout placed the cell.
        View cell = cells.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(title, ((TextView) cell.findViewById(R.id.tv_class_name)).getText().toString());
        cell.performClick();
        // getNextStartedActivity hands back the intent and removes it, returning null when the tap
        // started nothing, which the LINE test relies on.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void click(Dialog dialog, String text) {
        Button button = find(dialog.getWindow().getDecorView(), text);
        button.performClick();
    }

    /**
     * Depth-first search that returns the first Button whose text matches exactly, or null, in
     * which case click fails with a NullPointerException.
     */
    private static Button find(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        // The ViewGroup check sits in the loop condition, so leaf views skip the loop and fall
        // through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
