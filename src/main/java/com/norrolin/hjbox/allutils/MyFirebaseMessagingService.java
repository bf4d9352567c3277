/*
 * Handles incoming Firebase Cloud Messaging messages. Data payloads are only logged. A
 * notification payload becomes a local high-importance notification whose tap opens
 * SplashActivity. showNotification builds it, creates the channel on Android 8.0 and later, and
 * posts it under id 0, so each new notification replaces the one before. Any exception in that
 * path is swallowed, so a failure shows nothing. onNewToken does nothing beyond the superclass
 * call.
 */
package com.norrolin.hjbox.allutils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norrolin.hjbox.R;
import com.norrolin.hjbox.SplashActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // The data map is written to the debug log and not otherwise used.
            Log.d("hjkkdebug", "Message data payload: " + remoteMessage.getData());

        }


        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Title and body are passed on as received and may be null.
            showNotification(this, remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    private void showNotification(Context context,String title, String message) {

        try {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent notificationIntent = new Intent(this, SplashActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
            // PendingIntent, updated in place.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // "-1" is the channel id. From Android 8.0 on, a notification is only shown if a
            // channel with this id exists, so it is created below before notify.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "-1")
                    .setTicker(title)
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_stat_name))
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setContentText(message)
                    .setWhen(System.currentTimeMillis())
                    .setVibrate(new long[]{500, 500, 500, 500, 500})
                    .setLights(Color.BLUE, 1, 1);

            // On Android 8.0 and later sound and vibration follow the channel's settings instead
            // of these builder defaults.
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            builder.setContentIntent(pendingIntent);
            // The same intent is also set as a full-screen intent, which the system may launch
            // directly or show as a heads-up alert.
            builder.setFullScreenIntent(pendingIntent, true);

            if (notificationManager != null) {
                // Creating a channel whose id already exists does not change its importance, so
                // calling this on every message keeps the first settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(new NotificationChannel("-1", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
                }
                // Using the fixed id 0 means a new message replaces the notification currently
                // shown.
                notificationManager.notify(0, builder.build());
            }


        } catch (Exception e) {
        }
    }


}
