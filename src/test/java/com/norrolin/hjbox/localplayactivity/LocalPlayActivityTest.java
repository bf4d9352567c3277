/*
 * Plays a file from the Downloads folder by reaching LocalPlayActivity through the My tab's 离线下载
 * list, and checks the title, the video path and how the back controls close the screen.
 * playDownloaded writes the file, taps the first row and starts the activity from the resulting
 * intent. It then checks that the player's video view got the file's absolute path. find looks for
 * views with exact text such as 返回 or 全屏. The title rules are also checked by calling
 * extractFileName directly on an instance built with new.
 */
package com.norrolin.hjbox.localplayactivity;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrolin.hjbox.ApiTestBase;
import com.norrolin.hjbox.R;
import com.norrolin.hjbox.customview.CustomSuperView;
import com.norrolin.hjbox.historyactivity.HistoryorFavActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static com.norrolin.hjbox.historyactivity.HistoryorFavActivityTest.children;
import static com.norrolin.hjbox.historyactivity.HistoryorFavActivityTest.file;
import static com.norrolin.hjbox.historyactivity.HistoryorFavActivityTest.openFromMyTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A downloaded file plays with its name as title; the player's back closes the screen. */
public class LocalPlayActivityTest extends ApiTestBase {

    /** The first TextView under root showing text, or null. */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static LocalPlayActivity playDownloaded(String name) throws Exception {
        File f = file(Environment.DIRECTORY_DOWNLOADS, name);
        HistoryorFavActivity dls = openFromMyTab(2);
        children(dls, R.id.rc_list).get(0).performClick();
        Intent next = shadowOf(dls).getNextStartedActivity();
        LocalPlayActivity play = Robolectric.buildActivity(LocalPlayActivity.class, next).setup().get();
        CustomSuperView player = play.findViewById(R.id.ss_play);
        assertEquals(f.getAbsolutePath(), shadowOf(player.getVideoView()).getVideoPath());
        return play;
    }

    @Test
    public void downloadedFilePlaysWithItsNameAndBackCloses() throws Exception {
        // The percent-encoded name must appear decoded and without its extension: "my%20show.mp4"
        // becomes "my show".
        LocalPlayActivity play = playDownloaded("my%20show.mp4");
        View root = play.findViewById(R.id.ss_play);
        assertNotNull(find(root, "my show"));

        find(root, "返回").performClick();
        assertTrue(play.isFinishing());
    }

    @Test
    public void nameThatDoesNotPercentDecodeIsShownAsItIs() throws Exception {
        // "100%" does not percent-decode, so the title keeps the raw name minus its extension.
        assertNotNull(find(playDownloaded("100%.mp4").findViewById(R.id.ss_play), "100%"));
    }

    @Test
    public void titleIsUnknownWithoutSlashOrDot() {
        // extractFileName is called on a bare instance; "/a.b/c" gives 未知 because its only dot
        // comes before the last slash, and null also gives 未知.
        LocalPlayActivity play = new LocalPlayActivity();
        assertEquals("ep1", play.extractFileName("/sdcard/Movies/ep1.mp4"));
        assertEquals("未知", play.extractFileName("ep1.mp4"));
        assertEquals("未知", play.extractFileName("/sdcard/Movies/ep1"));
        assertEquals("未知", play.extractFileName("/a.b/c"));
        assertEquals("未知", play.extractFileName(null));
    }

    @Test
    public void backInFullScreenReturnsToWindowBeforeClosing() throws Exception {
        LocalPlayActivity play = playDownloaded("ep1.mp4");
        CustomSuperView player = play.findViewById(R.id.ss_play);

        find(player, "全屏").performClick();
        find(player, "返回").performClick();
        // 返回 in full screen leaves the activity open and returns the player to mode 1.
        assertEquals(1, player.getPlayMode());
        assertFalse(play.isFinishing());

        find(player, "全屏").performClick();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back in full screen is consumed, so onKeyDown returns true; the second back, in mode 1,
        // finishes the activity.
        assertTrue(play.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, player.getPlayMode());
        assertFalse(play.isFinishing());

        play.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(play.isFinishing());
    }
}
