/*
 * Checks that the player service downloads a streamed sound into the app's files directory and
 * then plays that copy, and that a sound the stub server lacks leaves no file behind. Both tests
 * start the service through SoundTestSupport, which points the sound base URL at the local stub
 * server. The first test compares the downloaded bytes with the server's file. The second
 * refreshes the catalog and compares the stored SOUND_DATA preference with sounds.json.
 */
package com.branevan.entertainment365.service;

import static com.branevan.entertainment365.service.SoundTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branevan.entertainment365.app.ApplicationApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import app.common.SoundLibrary;
import app.model.Sound;

@RunWith(RobolectricTestRunner.class)
public class SoundDownloaderTest {

    @Test
    public void aStreamedSoundSwitchesToItsDownloadedCopy() throws Exception {
        PlayerService service = startService();
        Sound birds = SoundLibrary.createDefaultSounds().get(2);
        service.playSound(birds);
        // Playback first uses the network URL, which is the base URL plus
        // relaxsound/sound/birds.ogg, before any local copy exists.
        String url = System.getProperty("sound.base.url") + "relaxsound/sound/birds.ogg";
        assertEquals(DataSource.toDataSource(url), shadowOf(service.getPlayer(birds)).getDataSource());

        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "relaxsound/sound/birds.ogg");
        // waitFor gives up silently after about five seconds, so a download that has not finished
        // fails the byte comparison below.
        waitFor(local::exists);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/sound/relaxsound/sound/birds.ogg")),
                Files.readAllBytes(local.toPath()));

        // the stream ends, and the player goes on from the local copy, looping
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(11));
        // Eleven hours passes the ten-hour length that SoundTestSupport gives every stream, so the
        // stream's completion fires.
        assertEquals(DataSource.toDataSource(local.getAbsolutePath()), shadowOf(service.getPlayer(birds)).getDataSource());
        assertEquals(true, service.getPlayer(birds).isLooping());
        // Playing the sound again must keep the local source and not return to the URL.
        service.playSound(birds);
        assertEquals(DataSource.toDataSource(local.getAbsolutePath()), shadowOf(service.getPlayer(birds)).getDataSource());
    }

    @Test
    public void aSoundTheServerLacksStaysStreamedAndTheCatalogIsStored() throws Exception {
        PlayerService service = startService();
        Sound missing = new Sound();
        missing.setSound("sound/missing.ogg");
        service.playSound(missing);
        refreshCatalog(service);
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/server/data/sound/sounds.json")), "UTF-8"),
                ApplicationApp.getInstance().getPrefsHelper().getString("SOUND_DATA", ""));
        // Neither a partial .part file nor a finished file may remain for the missing sound.
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "relaxsound/sound/missing.ogg.part").exists());
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "relaxsound/sound/missing.ogg").exists());
    }
}
