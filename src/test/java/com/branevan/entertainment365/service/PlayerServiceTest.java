/*
 * Drives the player service through its foreground notification and its static start calls, and
 * checks its play status, playlist and players. The SoundTestSupport helpers start the service
 * against the local stub server and open the player screen for a category. The helper press
 * replays the intent saved in a notification action through onStartCommand and then runs the main
 * looper. The tests expect status 1 while playing, 0 when paused and -1 after clearing.
 */
package com.branevan.entertainment365.service;

import static com.branevan.entertainment365.service.SoundTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.activities.CateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.common.SoundLibrary;
import app.model.Sound;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    private static void press(PlayerService service, PendingIntent action) {
        // The saved intent goes straight to onStartCommand without sending the PendingIntent, so
        // the action runs on this service instance, with flags 0 and start id 1.
        service.onStartCommand(shadowOf(action).getSavedIntent(), 0, 1);
        idle();
    }

    @Test
    public void notificationPausesResumesOpensThePlayerAndDismisses() throws Exception {
        PlayerService service = startService();
        openPlayer(SoundLibrary.getFeaturedSounds().get(1));
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Pause", notification.actions[0].title);

        // After a pause, the test expects the notification to be reposted under id 2 through the
        // NotificationManager with Play as its first action, so later steps read it from there and
        // not from the last foreground notification.
        press(service, notification.actions[0].actionIntent);
        assertEquals(0, service.getPlayStatus());
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = shadowOf(manager).getNotification(2);
        assertEquals("Play", notification.actions[0].title);

        press(service, notification.actions[0].actionIntent);
        assertEquals(1, service.getPlayStatus());

        // The content intent should reopen CateActivity on the same category, and featured
        // category 1 is expected to be titled Campfire.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        CateActivity player = Robolectric.buildActivity(CateActivity.class, open).setup().get();
        assertEquals("Campfire", ((TextView) player.findViewById(R.id.text_title)).getText().toString());

        press(service, notification.actions[1].actionIntent);
        assertNull(service.getPlaylist());
        assertTrue(service.getSounds().isEmpty());
        assertNull(shadowOf(manager).getNotification(2));
    }

    @Test
    public void playWithNoPlaylistStartsARelaxCategoryAndClearStopsAll() throws Exception {
        PlayerService service = startService();
        // Both startPlayback and clearSound are followed by deliver, which hands every intent the
        // app started to this instance.
        PlayerService.startPlayback();
        deliver(service);
        assertEquals("RELAX", service.getPlaylist().getCateId());
        assertEquals(service.getPlaylist().getSounds().size(), service.getSounds().size());
        assertEquals(1, service.getPlayStatus());
        // The players are collected before clearing, because the sound map is empty afterwards.
        // Each one must then be in Robolectric's END state, which release leads to.
        List<MediaPlayer> players = new ArrayList<>();
        for (Sound sound : service.getSounds().values()) {
            players.add(service.getPlayer(sound));
        }

        PlayerService.clearSound();
        deliver(service);
        assertNull(service.getPlaylist());
        assertTrue(service.getSounds().isEmpty());
        assertEquals(-1, service.getPlayStatus());
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void aSoundWithoutAPlayerLeavesPlayFromTheNotificationWorking() throws Exception {
        PlayerService service = startService();
        openPlayer(SoundLibrary.getFeaturedSounds().get(1));
        // A sound outside the library whose data source is registered to throw IOException in
        // ShadowMediaPlayer, so setting up its player fails.
        Sound missing = new Sound();
        missing.setTitle("Missing");
        missing.setSound("sound/missing.ogg");
        ShadowMediaPlayer.addException(DataSource.toDataSource(System.getProperty("sound.base.url")
                + missing.getSoundPath()), new IOException("no such file"));
        service.playSound(missing);
        assertFalse(service.isPlaying(missing));

        // Pause and play from the notification must still toggle the status even though one sound
        // has no working player.
        PendingIntent playPause = shadowOf(service).getLastForegroundNotification().actions[0].actionIntent;
        press(service, playPause);
        assertEquals(0, service.getPlayStatus());
        press(service, playPause);
        assertEquals(1, service.getPlayStatus());
    }
}
