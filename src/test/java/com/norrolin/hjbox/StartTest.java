/*
 * Follows the launch path in a single test. It first checks that the application opened a
 * DaoSession with its LocalVInfoModelDao. Then SplashActivity must start MainActivity and finish
 * itself. Finally, MainActivity built from that recorded intent must select tabone and show a
 * visible FeaturedFragment.
 */
package com.norrolin.hjbox;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import com.norrolin.hjbox.featuredfragment.FeaturedFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher reaches MainActivity on the Featured tab; the database is open. */
public class StartTest extends ApiTestBase {

    @Test
    public void launcherOpensMainOnFeaturedTab() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getDaoSession());
        assertNotNull(app.getDaoSession().getLocalVInfoModelDao());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric records the started intent instead of launching it, so the test builds
        // MainActivity itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from the captured intent starts MainActivity exactly as the launcher path
        // would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.bnv_menu);
        assertEquals(R.id.tabone, nav.getSelectedItemId());
        assertTrue(main.getCurrentFragment() instanceof FeaturedFragment);
        assertEquals(View.VISIBLE, main.getCurrentFragment().getView().getVisibility());
    }
}
