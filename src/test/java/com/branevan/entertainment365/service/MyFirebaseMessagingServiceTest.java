/*
 * Checks how the push service turns an incoming data message into a notification and a badge
 * count. The helper receive builds the service, feeds it a RemoteMessage made from a bundle and
 * returns every notification the shadowed NotificationManager holds, while badge reads the stored
 * BADGE_COUNT. One test expects a titled message to post one notification whose tap intent carries
 * a PushMessage and, once HomeActivity is set up with that intent, brings the badge back to 0. The
 * other test expects an empty message to post nothing.
 */
package com.branevan.entertainment365.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.branevan.entertainment365.activities.HomeActivity;
import com.branevan.entertainment365.app.ApplicationApp;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.model.PushMessage;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private static List<Notification> receive(Bundle bundle) {
        // The stub RemoteMessage leaves "from" out of getData, so this gives the message a sender
        // without adding a data entry, and the empty-bundle test still sends no data.
        bundle.putString("from", "sender");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(manager).getAllNotifications();
    }

    private static int badge() {
        return ApplicationApp.getInstance().getPrefsHelper().getInt("BADGE_COUNT", 0);
    }

    @Test
    public void dataMessagePostsNotificationWhoseTapOpensStartWithPush() {
        Bundle data = new Bundle();
        data.putString("title", "Big news");
        data.putString("message", "Read it now");
        data.putString("type", "review");
        List<Notification> posted = receive(data);

        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Big news", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Read it now", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, badge());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("review", ((PushMessage) tap.getSerializableExtra("KEY_DATA_PUSH")).getType());
        // The API base URL points at port 1 on the loopback address, where no stub server is
        // started, before HomeActivity is set up.
        System.setProperty("api.base.url", "http://127.0.0.1:1/api/");
        Robolectric.buildActivity(HomeActivity.class, tap).setup();
        assertEquals(0, badge());
    }

    @Test
    public void emptyDataMessageShowsNothing() {
        assertTrue(receive(new Bundle()).isEmpty());
        assertEquals(0, badge());
    }
}
