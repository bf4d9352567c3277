// Stand-in for Firebase Messaging 17 (com.google.firebase.messaging): a push message read from a
// Bundle. Its string extras are the data, except KEY_TITLE and KEY_BODY, which make the
// notification payload when either is present.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    public static final String KEY_TITLE = "gcm.notification.title";
    public static final String KEY_BODY = "gcm.notification.body";

    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        String title = null;
        String body = null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (!(value instanceof String)) {
                    continue;
                }
                if (KEY_TITLE.equals(key)) {
                    title = (String) value;
                } else if (KEY_BODY.equals(key)) {
                    body = (String) value;
                } else {
                    // Every other string extra becomes data here, including other keys that start
                    // with gcm. or google. and keys such as from. Firebase's getData leaves those
                    // reserved keys out.
                    data.put(key, (String) value);
                }
            }
        }
        notification = title != null || body != null ? new Notification(title, body) : null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
