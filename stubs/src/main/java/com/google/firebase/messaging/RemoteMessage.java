// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging, a Google service
// not reachable here). Made from the message bundle as FCM delivers it: the data entries, and the
// notification under the "gcm.n." keys (present when "gcm.n.e" is "1").
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    /** The notification part of a message. */
    public static class Notification {
        private final String title;
        private final String body;
        private final String imageUrl;
        private final String tag;

        Notification(Bundle bundle) {
            title = bundle.getString("gcm.n.title");
            body = bundle.getString("gcm.n.body");
            imageUrl = bundle.getString("gcm.n.image");
            tag = bundle.getString("gcm.n.tag");
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public Uri getImageUrl() {
            return imageUrl != null ? Uri.parse(imageUrl) : null;
        }

        public String getTag() {
            return tag;
        }
    }

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The data entries: every string entry except FCM's own keys. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification getNotification() {
        return "1".equals(bundle.getString("gcm.n.e")) ? new Notification(bundle) : null;
    }
}
