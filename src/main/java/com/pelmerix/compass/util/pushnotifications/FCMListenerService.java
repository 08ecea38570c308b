package com.pelmerix.compass.util.pushnotifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.activities.home.HomeActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every incoming message is shown as a notification on the "Default" channel. Tapping it opens
 * HomeActivity with the payload in the extras.
 */
public class FCMListenerService extends InstanceIdListenerService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        //It calls the method that will build the notification to display
        showNotification(message);
    }


    //Builds the notification channel and the notification from the received data
    private void showNotification(RemoteMessage message) {
        // getNotification() is null for data-only messages, so each use below checks it first.
        Map<String, String> data = message.getData();
        RemoteMessage.Notification notification = message.getNotification();

        //Instantiate Gson object to convert the payload to json so it can be passed along in the intent
        Gson gson = new Gson();
        // Both payloads reach HomeActivity as JSON strings. A null notification serialises to
        // "null".
        String dataString = gson.toJson(data);
        String notificationString = gson.toJson(notification);

        //Create the intent the app goes to as a result of the notification getting clicked/opened
        //The App will be opened if it is closed
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        //We add the data to the intent that will be redirected by the home activity
        Bundle bundle = new Bundle();
        // Every data entry goes along: HomeActivity reads its keys (messageGuid, visitorId, ...)
        // at the top level.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        // The type from the data map wins. Otherwise it is read from the notification, and it is
        // empty if neither has one.
        bundle.putString("notificationType", data.get("notificationType") != null ? data.get("notificationType") : getNotificationType(notification));
        bundle.putString("dataString", dataString);
        bundle.putString("notificationString", notificationString);
        bundle.putString("newsItemId", data.containsKey("newsItemId") ? data.get("newsItemId") : "");

        intent.putExtras(bundle);

        //PendingIntents are used by the system to create a request to the app (in this case open it via the intent defined above)
        // Each notification gets its own request code, so a newer one does not cancel the tap of an
        // older one still in the tray.
        int notificationId = getNotificationId();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String title = notification != null ? notification.getTitle() : "";
        String text = notification != null ? notification.getBody() : "";
        // The notification's image URL is preferred, then the data "image" entry. A null result
        // just means no picture.
        String imageUrl = (notification != null && notification.getImageUrl() != null) ? notification.getImageUrl().toString() : data.get("image");

        //Builds the notification to be delivered to the user
        //Setup sound of the notifications (default)
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        //Setup the notification building object
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Default")
                .setSmallIcon(R.drawable.ic_launcher_trans)
                .setColor(Color.argb(0, 18, 135, 250))
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);

        // This is a blocking download on the message-handling thread, and its timeouts bound the
        // wait. Without a bitmap the notification stays text only.
        Bitmap bitmap = downloadBitmapSafely(imageUrl);
        if (bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
            builder.setLargeIcon(bitmap);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // This id must match the one given to the builder. Creating an existing channel again
        // leaves its importance unchanged.
        NotificationChannel channel = new NotificationChannel("Default", "Default channel", NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Returns an empty string when the notification or its d() string is null, the string is not
     * JSON, or it has no "notificationType" key.
     */
    private String getNotificationType(RemoteMessage.Notification notification) {
        String notificationType = "";
        if (notification == null)
            return notificationType;

        try {
            String dataString = notification.getTag();
            if (dataString != null) {
                JSONObject jsonObject = new JSONObject(dataString);
                notificationType = jsonObject.getString("notificationType");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return notificationType;
    }

    //Uses the last five digits of the current time in milliseconds
    private int getNotificationId() {
        // A time ending in 1234567 ms gives id 34567, and one ending in 1200042 gives 42. Ids stay
        // within 0 to 99999 and repeat every 100 seconds.
        String time = String.valueOf(new Date().getTime());
        return Integer.valueOf(time.substring(time.length() - 5));
    }

    /**
     * Returns null for a null or empty URL, a non-200 response, a non-image content type, any
     * exception, or data BitmapFactory cannot decode.
     */
    private Bitmap downloadBitmapSafely(String imageUrl) {
        if (imageUrl == null || imageUrl.isEmpty()) {
            return null;
        }

        HttpURLConnection connection = null;
        InputStream input = null;

        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(7000);
            // HttpURLConnection does not follow redirects that switch between http and https.
            connection.setInstanceFollowRedirects(true);
            connection.connect();

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }

            String contentType = connection.getContentType();
            // This is checked before reading, so a non-image body is never decoded.
            if (contentType == null || !contentType.startsWith("image/")) {
                return null;
            }

            input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception ignored) {
            return null;
        } finally {
            // The stream is closed before the connection is released. Close errors are ignored.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
