/*
 * Tests the list screen that the My tab's first three cells open, for favourites, watch history
 * and downloaded files, along with HistoryLoader and the manage mode that deletes checked rows.
 * Rows are stored through the app's DAO, and files are written to the app's Downloads folder or
 * the public Movies folder. openFromMyTab then taps a cell in MainActivity and starts
 * HistoryorFavActivity from the intent that tap produced. children idles the main looper and lays
 * the window out at 1080 by 1920 before reading rows, so each call returns the currently bound
 * rows. The manage button toggles between 管理 and 删除, and its second tap deletes the checked items
 * and reloads the list.
 */
package com.norrolin.hjbox.historyactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norrolin.hjbox.ApiTestBase;
import com.norrolin.hjbox.MainActivity;
import com.norrolin.hjbox.MyApplication;
import com.norrolin.hjbox.R;
import com.norrolin.hjbox.model.LocalVInfoModel;
import com.norrolin.hjbox.model.LocalVInfoModelDao;
import com.norrolin.hjbox.playactivity.PlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab's 收藏, 历史记录 and 离线下载 cells and the list screen they open. */
public class HistoryorFavActivityTest extends ApiTestBase {

    /**
     * Cell titles in grid order; the index matches openFromMyTab's cell argument.
     */
    private static final String[] CELLS = {"收藏", "历史记录", "离线下载"};

    /** Taps cell 0-2 of the My tab from MainActivity and starts the screen it asks for. */
    public static HistoryorFavActivity openFromMyTab(int cell) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bnv_menu)).setSelectedItemId(R.id.tabthree);
        View item = children(main, R.id.rc_classvideo).get(cell);
        assertEquals(CELLS[cell], text(item, R.id.tv_class_name));
        item.performClick();
        // The tap's intent, with its hisType extra, is passed to the new activity unchanged so it
        // opens the matching list.
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(HistoryorFavActivity.class, next).setup().get();
    }

    /** Lays the screen out and returns the bound rows of its RecyclerView. */
    public static List<View> children(Activity activity, int listId) {
        // Idling first runs pending work such as list updates, so the rows read below reflect the
        // latest data.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        RecyclerView list = activity.findViewById(listId);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Writes a small file into dir (the app's Downloads folder or Movies). */
    public static File file(String dir, String name) throws Exception {
        // Movies resolves to the shared public directory, and any other name to the app-specific
        // external files directory; the download list shows files from both.
        File folder = Environment.DIRECTORY_MOVIES.equals(dir)
                ? Environment.getExternalStoragePublicDirectory(dir)
                : RuntimeEnvironment.getApplication().getExternalFilesDir(dir);
        folder.mkdirs();
        File f = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Three bytes are written; the tests use only the file's name, path and existence.
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    private static LocalVInfoModelDao dao() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getDaoSession().getLocalVInfoModelDao();
    }

    /** Stores a row the way the play screen does (favourite: type 0; history: type 1 with episode and time). */
    private static void store(Long id, int type, String name) {
        // Only type 1 gets episode "3" and time "12.5"; other types, including type 2 in the
        // loader test, get empty strings, and the vid is "v" plus the name, so "Fav" gets vFav.
        boolean history = type == 1;
        // A null id leaves the key to the DAO; explicit ids let tests look rows up later, as with
        // load(201L).
        dao().insert(new LocalVInfoModel(id, type, name, "v" + name, "", history ? "3" : "", history ? "12.5" : "", ""));
    }

    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (View row : children(activity, R.id.rc_list)) {
            names.add(text(row, R.id.tv_videoname));
        }
        return names;
    }

    @Test
    public void myTabCellsListFavouritesHistoryAndDownloads() throws Exception {
        store(null, 0, "Fav");
        store(null, 1, "Seen");
        File dl = file(Environment.DIRECTORY_DOWNLOADS, "ep1.mp4");
        File mv = file(Environment.DIRECTORY_MOVIES, "film.mp4");

        HistoryorFavActivity fav = openFromMyTab(0);
        View row = children(fav, R.id.rc_list).get(0);
        // Each screen lists only its own type, so the history row and the files do not appear
        // here.
        assertEquals("[Fav]", names(fav).toString());
        assertEquals("", text(row, R.id.tv_state));
        row.performClick();
        Intent play = shadowOf(fav).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("vFav", play.getStringExtra("vid"));

        HistoryorFavActivity his = openFromMyTab(1);
        row = children(his, R.id.rc_list).get(0);
        assertEquals("[Seen]", names(his).toString());
        // Both texts are built from the stored episode 3 and time 12.5.
        assertEquals("上次看到第3集", text(row, R.id.tv_state));
        assertEquals("观看时间：12.5s", text(row, R.id.tv_actors));

        HistoryorFavActivity dls = openFromMyTab(2);
        // Names are shown without the .mp4 extension, and ep1 from Downloads comes before film
        // from Movies, so row 1 is the Movies file.
        assertEquals("[ep1, film]", names(dls).toString());
        children(dls, R.id.rc_list).get(1).performClick();
        Intent local = shadowOf(dls).getNextStartedActivity();
        assertEquals("com.norrolin.hjbox.localplayactivity.LocalPlayActivity", local.getComponent().getClassName());
        assertEquals(mv.getAbsolutePath(), local.getStringExtra("locallink"));
        // Opening a downloaded file for play leaves it on disk.
        assertTrue(dl.exists());
    }

    @Test
    public void loaderListsOnlyItsTypeNewestFirst() {
        store(null, 1, "A");
        store(null, 0, "B");
        store(null, 1, "C");
        store(null, 2, "D");
        final List<String> got = new ArrayList<>();
        // load(1) must pass only type 1 rows, newest first: with A inserted before C the result is
        // [C, A], and B (type 0) and D (type 2) are left out. got is read straight after load, so
        // the callback must have run by then.
        new HistoryLoader(RuntimeEnvironment.getApplication(), list -> {
            for (LocalVInfoModel m : list) {
                got.add(m.getVname());
            }
        }).load(1);
        assertEquals("[C, A]", got.toString());
    }

    @Test
    public void manageShowsCheckboxesThenDeletesCheckedRowsAndReloads() {
        store(200L, 1, "A");
        store(201L, 1, "B");
        store(202L, 1, "C");
        // Rows show newest first, so row 0 is C and row 1 is B.
        HistoryorFavActivity his = openFromMyTab(1);
        TextView manage = his.findViewById(R.id.tv_right);
        assertEquals("管理", manage.getText().toString());
        assertEquals(View.GONE, children(his, R.id.rc_list).get(0).findViewById(R.id.cb_box).getVisibility());

        manage.performClick();
        assertEquals("删除", manage.getText().toString());
        List<View> rows = children(his, R.id.rc_list);
        CheckBox c = rows.get(0).findViewById(R.id.cb_box);
        CheckBox b = rows.get(1).findViewById(R.id.cb_box);
        assertEquals(View.VISIBLE, c.getVisibility());
        // Checking C and then unchecking it leaves only B checked, so the delete must follow the
        // final state of each box.
        c.setChecked(true);
        b.setChecked(true);
        c.setChecked(false);

        manage.performClick();
        assertEquals("管理", manage.getText().toString());
        assertEquals("[C, A]", names(his).toString());
        assertEquals(View.GONE, children(his, R.id.rc_list).get(0).findViewById(R.id.cb_box).getVisibility());
        assertEquals(2, dao().loadAll().size());
        // Only id 201 (B) is removed, and the list reloads as [C, A] with checkboxes hidden again.
        assertEquals(null, dao().load(201L));
    }

    @Test
    public void checkedRowStaysWithItsItemWhenRowsAreRecycled() {
        // Forty rows do not fit on the screen, so scrolling recycles row views; ids 1-40 make R40
        // the newest, shown at row 0.
        for (long id = 1; id <= 40; id++) {
            store(id, 1, "R" + id);
        }
        HistoryorFavActivity his = openFromMyTab(1);
        his.findViewById(R.id.tv_right).performClick();
        ((CheckBox) children(his, R.id.rc_list).get(0).findViewById(R.id.cb_box)).setChecked(true);
        RecyclerView list = his.findViewById(R.id.rc_list);
        for (int position : new int[]{39, 0}) {
            list.scrollToPosition(position);
            List<String> checked = new ArrayList<>();
            for (View row : children(his, R.id.rc_list)) {
                if (((CheckBox) row.findViewById(R.id.cb_box)).isChecked()) {
                    checked.add(text(row, R.id.tv_videoname));
                }
            }
            // At position 39 no bound row may appear checked, even if it reuses R40's view; back
            // at position 0 only R40 is checked.
            assertEquals(position == 0 ? "[R40]" : "[]", checked.toString());
        }
    }

    @Test
    public void manageDeletesCheckedFilesAndReloads() throws Exception {
        File dl = file(Environment.DIRECTORY_DOWNLOADS, "ep1.mp4");
        File mv = file(Environment.DIRECTORY_MOVIES, "film.mp4");
        HistoryorFavActivity dls = openFromMyTab(2);
        TextView manage = dls.findViewById(R.id.tv_right);

        manage.performClick();
        ((CheckBox) children(dls, R.id.rc_list).get(1).findViewById(R.id.cb_box)).setChecked(true);
        manage.performClick();

        assertFalse(mv.exists());
        assertTrue(dl.exists());
        assertEquals("[ep1]", names(dls).toString());
        assertEquals("管理", manage.getText().toString());
    }
}
