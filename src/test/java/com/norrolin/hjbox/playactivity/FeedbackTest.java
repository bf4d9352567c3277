/*
 * Checks that the play screen's menu_fk view starts WebActivity with the feedback address in its
 * weburl extra. It then builds WebActivity from that same Intent and checks that its WebView
 * loaded the address, tying the two screens together.
 */
package com.norrolin.hjbox.playactivity;

import android.content.Intent;
import android.webkit.WebView;

import com.norrolin.hjbox.ApiTestBase;
import com.norrolin.hjbox.R;
import com.norrolin.hjbox.webactivity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** menu_fk on the play screen opens the feedback address in WebActivity. */
public class FeedbackTest extends ApiTestBase {

    @Test
    public void feedbackMenuOpensFeedbackPage() {
        Intent play = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
        // A vid is supplied so PlayActivity has what it needs to start; the click does not wait
        // for any video to load.
        play.putExtra("vid", "102");
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, play).setup().get();
        activity.findViewById(R.id.menu_fk).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // The same address is expected both as the Intent extra and as the URL the WebView last
        // loaded.
        String address = "https://support.qq.com/products/PRODUCT_ID";
        assertEquals(address, next.getStringExtra("weburl"));
        // Building WebActivity from the started Intent shows that the extra travels unchanged into
        // the WebView.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        assertEquals(address, shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }
}
