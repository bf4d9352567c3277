/*
 * Exercises library-backed helpers directly under Robolectric. It covers quality labels and stream
 * maps turned into TCVideoQulity objects, random strings and version codes, and deleting files. It
 * also covers a greenDAO dev session whose upgrade drops and recreates the LocalVInfoModel table.
 * Each test stands alone; the upgrade test reuses the database name it created first.
 */
package com.norrolin.hjbox.allutils;

import android.content.Context;
import android.content.ContextWrapper;

import com.norrolin.hjbox.ApiTestBase;
import com.norrolin.hjbox.model.DaoMaster;
import com.norrolin.hjbox.model.DaoSession;
import com.norrolin.hjbox.model.LocalVInfoModel;
import com.norrolin.hjbox.model.LocalVInfoModelDao;
import com.tencent.liteav.demo.play.bean.TCPlayInfoStream;
import com.tencent.liteav.demo.play.view.TCVideoQulity;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The library calls: VideoQualityUtils, CommonUtils, DaoMaster. */
public class LibraryCallsTest extends ApiTestBase {

    /**
     * The bitrate is fixed at 800 so each test can check it is carried into the quality.
     */
    private static TCPlayInfoStream stream(String id, String name, String url) {
        TCPlayInfoStream s = new TCPlayInfoStream();
        s.id = id;
        s.name = name;
        s.url = url;
        s.bitrate = 800;
        return s;
    }

    @Test
    public void qualityFromLabelAndStreamMap() {
        // Each row pairs a label with the title it must produce, for example SD gives 540P.
        String[][] labels = {{"FLU", "360P"}, {"SD", "540P"}, {"HD", "720P"}, {"FHD", "1080P"}, {"2K", "2K"}, {"4K", "4K"}};
        for (String[] l : labels) {
            TCVideoQulity q = VideoQualityUtils.createQualityFromLabel(stream("x", "y", "http://v/" + l[0]), l[0]);
            assertEquals(l[0], q.name);
            assertEquals(l[1], q.title);
            assertEquals("http://v/" + l[0], q.url);
            assertEquals(800, q.bitrate);
            // Qualities built from a label or a map carry index -1.
            assertEquals(-1, q.index);
        }
        // An unknown label such as 8K still keeps the URL but leaves name and title null.
        TCVideoQulity unknown = VideoQualityUtils.createQualityFromLabel(stream("x", "y", "http://v/u"), "8K");
        assertNull(unknown.name);
        assertNull(unknown.title);
        assertEquals("http://v/u", unknown.url);

        // Name and title come from the stream's id and name, not from the map keys. Contains is
        // used because HashMap order is unspecified.
        HashMap<String, TCPlayInfoStream> map = new HashMap<>();
        map.put("a", stream("SD", "标清", "http://v/sd"));
        map.put("b", stream("HD", "高清", "http://v/hd"));
        List<String> got = new ArrayList<>();
        for (TCVideoQulity q : VideoQualityUtils.createQualityList(map)) {
            got.add(q.name + " " + q.title + " " + q.url + " " + q.index);
        }
        assertEquals(2, got.size());
        assertTrue(got.contains("SD 标清 http://v/sd -1"));
        assertTrue(got.contains("HD 高清 http://v/hd -1"));
    }

    @Test
    public void randomStringAndVersionCode() {
        String s = CommonUtils.randomString(8);
        assertTrue(s, s.matches("[a-zA-Z0-9]{8}"));
        // A length of zero gives the empty string.
        assertEquals("", CommonUtils.randomString(0));

        Context app = RuntimeEnvironment.getApplication();
        // The test app's version code reads as "1". A package the package manager does not know
        // gives "0".
        assertEquals("1", CommonUtils.getVersionCode(app));
        Context unknown = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "no.such.app";
            }
        };
        assertEquals("0", CommonUtils.getVersionCode(unknown));
    }

    @Test
    public void deleteFileRemovesOnlyFiles() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File file = new File(dir, "ep1.mp4");
        assertTrue(file.createNewFile());
        File folder = new File(dir, "Movies");
        assertTrue(folder.mkdir());
        CommonUtils.deleteFile(file);
        CommonUtils.deleteFile(folder);
        CommonUtils.deleteFile(new File(dir, "missing.mp4"));
        assertFalse(file.exists());
        assertTrue(folder.isDirectory());
    }

    @Test
    public void devSessionStoresRowsAndUpgradeRecreatesTable() {
        Context app = RuntimeEnvironment.getApplication();
        DaoSession session = DaoMaster.newDevSession(app, "j23.db");
        LocalVInfoModelDao dao = session.getLocalVInfoModelDao();
        dao.insert(new LocalVInfoModel(null, 1, "月光下的约定", "101", "http://p/101.png", "3", "42.5", "/m/a.mp4"));
        // Clearing the session empties greenDAO's identity scope, so loadAll reads the row back
        // from the database rather than returning the cached object.
        session.clear();
        LocalVInfoModel row = dao.loadAll().get(0);
        assertEquals(1, row.getType());
        assertEquals("月光下的约定|101|http://p/101.png|3|42.5|/m/a.mp4", row.getVname() + "|" + row.getVvid() + "|"
                + row.getVpic() + "|" + row.getVposition() + "|" + row.getVtime() + "|" + row.getVlocallink());

        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(app, "j23.db");
        Database db = helper.getWritableDb();
        // DevOpenHelper's upgrade drops and recreates the tables, so the row inserted above is
        // gone: count 0.
        helper.onUpgrade(db, DaoMaster.SCHEMA_VERSION, DaoMaster.SCHEMA_VERSION + 1);
        LocalVInfoModelDao fresh = new DaoMaster(db).newSession().getLocalVInfoModelDao();
        assertEquals(0, fresh.count());
        // The recreated table accepts inserts again.
        fresh.insert(new LocalVInfoModel(null, 0, "n", "102", "", "", "", ""));
        assertEquals(1, fresh.count());
    }
}
