/*
 * Delivers Firebase messaging intents to MyFirebaseMessagingService under Robolectric and reads
 * back what the NotificationManager shadow recorded. A message carrying a title and body must post
 * one notification in an existing channel, and tapping it must open SplashActivity. A message with
 * only a data key must post nothing.
 */
package com.norrolin.hjbox.allutils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.norrolin.hjbox.ApiTestBase;
import com.norrolin.hjbox.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message delivered to the service posts a notification that opens SplashActivity. */
public class PushNotificationTest extends ApiTestBase {

    private static NotificationManager deliver(Intent message) {
        // startCommand hands the intent to the service as a delivered message, and the
        // notification is posted synchronously before the manager is read.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        return (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void notificationPayloadPostsNotificationOpeningSplash() {
        // KEY_TITLE and KEY_BODY make this a notification payload, not just data.
        NotificationManager nm = deliver(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra(RemoteMessage.KEY_TITLE, "新剧上线").putExtra(RemoteMessage.KEY_BODY, "月光下的约定 更新到第12集"));
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("新剧上线", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("月光下的约定 更新到第12集", n.extras.getString(Notification.EXTRA_TEXT));
        // Android 8+: shown only in a channel that exists
        assertEquals("-1", n.getChannelId());
        assertNotNull(nm.getNotificationChannel("-1"));
        // The content intent must start an activity, namely SplashActivity, rather than a service
        // or broadcast.
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessagePostsNothing() {
        // A data key only, with no title or body, so no notification is expected.
        NotificationManager nm = deliver(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("vid", "101"));
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
