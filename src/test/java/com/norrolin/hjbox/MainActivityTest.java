/*
 * Drives MainActivity under Robolectric through its bottom navigation and back key. The first test
 * walks tabs two, three and one, checking the selected item, the type of the current fragment, and
 * that only it is visible. It then checks that Featured keeps both its instance and its search
 * text. The second test recreates the activity on tab two and checks the container and the
 * restored tab. The third test opens the exit popup once for each of its two texts.
 */
package com.norrolin.hjbox;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrolin.hjbox.allvideofragment.AllVideosFragment;
import com.norrolin.hjbox.classcenterfragment.ClassVideoFragment;
import com.norrolin.hjbox.featuredfragment.FeaturedFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's tabs and exit popup. */
public class MainActivityTest extends ApiTestBase {

    @Test
    public void tabsShowTheirFragmentAndKeepState() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.bnv_menu);
        Fragment featured = main.getCurrentFragment();
        EditText search = featured.getView().findViewById(R.id.et_search);
        // Text typed here is read again after the round trip, proving Featured's view was kept
        // rather than rebuilt.
        search.setText("王宫");
        // Ending on tabone returns to the Featured tab that was shown at start.
        int[] tabs = {R.id.tabtwo, R.id.tabthree, R.id.tabone};
        List<Class<?>> shown = Arrays.asList(AllVideosFragment.class, ClassVideoFragment.class, FeaturedFragment.class);
        for (int i = 0; i < tabs.length; i++) {
            nav.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tabs[i], nav.getSelectedItemId());
            assertTrue(shown.get(i).isInstance(main.getCurrentFragment()));
            // Fragments of other classes in the manager are skipped. Among the three tab classes,
            // only the current fragment may be visible.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (shown.contains(f.getClass())) {
                    assertEquals(f == main.getCurrentFragment(), f.isVisible());
                }
            }
        }
        assertSame(featured, main.getCurrentFragment());
        assertEquals("王宫", search.getText().toString());
    }

    @Test
    public void recreatedActivityKeepsItsThreeTabsAndTheShownOne() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tabtwo).performClick();
        // recreate destroys the activity and builds a new one from its saved state.
        MainActivity main = controller.recreate().get();
        // Exactly three children, so restoring state did not leave extra tab views in the
        // container.
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.fl_main)).getChildCount());
        assertTrue(main.getCurrentFragment() instanceof AllVideosFragment);
        main.findViewById(R.id.tabone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getCurrentFragment().isVisible() && main.getCurrentFragment() instanceof FeaturedFragment);
    }

    @Test
    public void backOpensExitPopupWhoseTextsLeaveOrStay() {
        // A fresh activity for each text, since tapping tv_exit finishes the activity.
        for (int id : new int[]{R.id.tv_stay, R.id.tv_exit}) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.onBackPressed();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            // The popup's ad slot stays empty.
            assertEquals(0, ((ViewGroup) popup.getContentView().findViewById(R.id.fl_ad)).getChildCount());
            TextView text = popup.getContentView().findViewById(id);
            assertEquals(id == R.id.tv_exit ? "退出" : "再看看", text.getText().toString());
            text.performClick();
            assertFalse(popup.isShowing());
            // Both texts dismiss the popup, but only 退出 finishes the activity.
            assertEquals(id == R.id.tv_exit, main.isFinishing());
        }
    }
}
