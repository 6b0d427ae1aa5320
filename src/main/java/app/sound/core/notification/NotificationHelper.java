/*
 * Turns a push payload Bundle into a system notification. The bundle's string values are copied
 * into a map and converted through the app's Gson into a PushMessage. The message is attached to
 * an intent for HomeActivity, which is wrapped in a PendingIntent. Title and text come straight
 * from the bundle's "title" and "message" entries. On API level O and later the channel is created
 * before the notification is posted.
 */
package app.sound.core.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.activities.HomeActivity;
import com.branevan.entertainment365.app.ApplicationApp;

import app.model.PushMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a push message; its tap opens the start activity with the PushMessage under
 * KEY_DATA_PUSH.
 */
public class NotificationHelper {

    public void showNotification(Context context, Bundle bundle) {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            // getString gives null for a value that is not a String, so such keys map to null.
            data.put(key, bundle.getString(key));
        }
        // Goes through a JSON tree so that map keys fill PushMessage fields by name. Keys with no
        // matching field are ignored by Gson.
        PushMessage message = ApplicationApp.getInstance().getGson()
                .fromJson(ApplicationApp.getInstance().getGson().toJsonTree(data), PushMessage.class);
        // The current time cut to int serves as both the request code and the notification id, so
        // a new push posts its own notification and PendingIntent instead of replacing an earlier
        // one.
        int id = (int) System.currentTimeMillis();

        Intent intent = new Intent(context, HomeActivity.class);
        // These flags reuse a HomeActivity already at the top, which then receives the push
        // through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("KEY_DATA_PUSH", message);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent, and FLAG_IMMUTABLE
        // stops the intent from being altered by whoever fires it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = context.getString(R.string.default_notification_channel_id);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not reset the importance the user
            // chose, so this can run on every push.
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.icon_visualizer)
                .setContentTitle(bundle.getString("title"))
                .setContentText(bundle.getString("message"))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Auto-cancel removes the notification once it is tapped.
        manager.notify(id, builder.build());
    }
}
