/*
 * Robolectric tests of the category player screen. Opening a featured category loads its sounds
 * into the running PlayerService and lists them between a header row and an add row. The volume
 * buttons and the close button act on the service. A second test stores a custom catalogue in
 * preferences and checks that a sound with no library entry falls back to a default icon. A third
 * opens the sound picker and toggles one default sound on and off.
 */
package app.player.ui;

import static com.branevan.entertainment365.service.SoundTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.activities.CateActivity;
import com.branevan.entertainment365.app.ApplicationApp;
import com.branevan.entertainment365.service.PlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.common.SoundLibrary;
import app.model.Sound;
import app.model.SoundCategory;

@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {

    @Test
    public void playsTheCategoryStepsTheFirstSoundAndRemovesOne() throws Exception {
        PlayerService service = startService();
        SoundCategory category = SoundLibrary.getFeaturedSounds().get(0);
        CateActivity player = openPlayer(category).get();
        RecyclerView list = player.findViewById(R.id.recyle);

        assertEquals("Rainy night", ((TextView) player.findViewById(R.id.text_title)).getText().toString());
        // The player adopts the opened category as the service's playlist, and the first featured
        // category holds two sounds.
        assertEquals(category.getId(), service.getPlaylist().getId());
        assertEquals(2, service.getSounds().size());
        // a header, a row per sound with the library icon of its title, and the add row
        List<View> rows = rows(list);
        assertEquals(4, rows.size());
        ImageView icon = rows.get(1).findViewById(R.id.img_bg);
        // The expected icon follows the title of the first value in the service's sound map, so
        // the check holds whichever of the two sounds fills row 1.
        int expected = service.getSounds().values().iterator().next().getTitle().equals("Rain")
                ? R.drawable.mua_rao : R.drawable.tieng_chop;
        assertEquals(expected, shadowOf(icon.getDrawable()).getCreatedFromResId());

        Sound first = service.getPlaylist().getSounds().get(0);
        // Two steps up and one down must leave the first sound at 0.6, mirrored in its player's
        // left channel, and the progress bar shows the same level times 100.
        player.findViewById(R.id.vol_up).performClick();
        player.findViewById(R.id.vol_up).performClick();
        player.findViewById(R.id.vol_down).performClick();
        assertEquals(0.6f, service.getVolume(first), 0.001f);
        assertEquals(0.6f, shadowOf(service.getPlayer(first)).getLeftVolume(), 0.001f);
        assertEquals(60, ((ProgressBar) player.findViewById(R.id.volume)).getProgress());

        // Closing row 1 removes that sound from the service and its row from the list, so 4 rows
        // become 3.
        rows.get(1).findViewById(R.id.close).performClick();
        assertEquals(1, service.getSounds().size());
        assertEquals(3, rows(list).size());
    }

    @Test
    public void catalogSoundOutsideTheLibraryShowsTheDefaultIcon() throws Exception {
        startService();
        // The stored catalogue holds one category whose only sound, Waves, has no entry in the
        // library, so its row should use the fallback drawable.
        ApplicationApp.getInstance().getPrefsHelper().putString("SOUND_DATA", "[{\"id\":9,\"cate_id\":\"RELAX\","
                + "\"title\":\"Waves\",\"is_show_home\":1,\"sounds\":[{\"title\":\"Waves\","
                + "\"sound\":\"sound/ocean_main.ogg\",\"is_iconshow_home\":1}]}]");
        CateActivity player = openPlayer(SoundLibrary.getFeaturedSounds().get(0)).get();
        // Row 1 is the first sound row after the header.
        ImageView icon = rows(player.findViewById(R.id.recyle)).get(1).findViewById(R.id.img_bg);
        assertEquals(R.drawable.mua_mua_thu, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pickerStartsAndStopsADefaultSound() throws Exception {
        PlayerService service = startService();
        CateActivity player = openPlayer(SoundLibrary.getFeaturedSounds().get(0)).get();
        // The add row opens SoundFragment as the second fragment in the manager, after the
        // player's own.
        player.findViewById(R.id.sound_add).performClick();
        idle();
        SoundFragment picker = (SoundFragment) player.getSupportFragmentManager().getFragments().get(1);
        List<View> rows = rows(picker.getView().findViewById(R.id.recyle));
        // The picker shows one row per default sound in createDefaultSounds order, so row 2 and
        // entry 2 are the same sound.
        assertEquals(SoundLibrary.createDefaultSounds().size(), rows.size());
        View birds = rows.get(2);
        Sound sound = SoundLibrary.createDefaultSounds().get(2);

        // A first tap starts the sound and shows its volume controls, and a second tap stops it
        // and hides them.
        birds.performClick();
        assertTrue(service.isPlaying(sound));
        assertEquals(View.VISIBLE, birds.findViewById(R.id.media_actions).getVisibility());
        birds.findViewById(R.id.vol_down).performClick();
        // One step down from the picker's starting volume must leave 0.4.
        assertEquals(0.4f, service.getVolume(sound), 0.001f);

        birds.performClick();
        assertFalse(service.isPlaying(sound));
        assertEquals(View.GONE, birds.findViewById(R.id.media_actions).getVisibility());
    }
}
