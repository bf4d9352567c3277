/*
 * Checks WebActivity with Robolectric's ShadowWebView: the page from the weburl extra is loaded,
 * and a received title shows trimmed in the web_tb toolbar. An in-page link is overridden and
 * loaded inside the same WebView, and back first steps through history before finishing the
 * activity. The shadow does not record loads as history, so the test pushes each page into history
 * itself, in the order a real WebView would.
 */
package com.norrolin.hjbox.webactivity;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.norrolin.hjbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WebActivity loads weburl, shows the page title, keeps links inside and steps back through them. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Kept apart from LINK so that going back can be checked as a return to this exact page.
     */
    private static final String PAGE = "http://www.videobox.example/weixin/index2.html";
    private static final String LINK = "http://www.videobox.example/weixin/about.html";

    @Test
    public void showsTitleKeepsLinksInsideAndGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("weburl", PAGE);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.wv_web);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        // Back navigation depends on the history the test pushes here; without it the first back
        // press would finish the activity.
        shadow.pushEntryToHistory(PAGE);

        // The title arrives padded with spaces and must appear trimmed in the toolbar.
        shadow.getWebChromeClient().onReceivedTitle(webView, "  关于我们 ");
        assertTrue(hasText(activity.findViewById(R.id.web_tb), "关于我们"));

        // Returning true means the activity handled the link itself, loading it in the same
        // WebView.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, request(LINK)));
        assertEquals(LINK, shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(LINK);

        pressBack(activity);
        // The first back press returns to the page and keeps the activity open; the second, with
        // no history left, finishes it.
        assertEquals(PAGE, webView.getUrl());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    private static void pressBack(WebActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** A tap on an in-page link, as the WebView hands it to its client. */
    private static WebResourceRequest request(final String url) {
        // Describes a main-frame GET made by a user gesture, not a redirect and with no headers,
        // the shape of an ordinary link tap.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
