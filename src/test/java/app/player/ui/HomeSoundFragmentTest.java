/*
 * Robolectric tests of the sound tab on the home screen. They check that the featured catalogue is
 * listed as section headers, each followed by its categories, and that tapping a category starts
 * PlayerService and opens the category player. They then check that the home screen shows what is
 * playing. One test counts receivers for the player broadcast across tab switches. Another checks
 * that a header grid wrapping an empty adapter counts its header only once items exist. Helpers
 * such as startService, idle and rows come from the statically imported support class.
 */
package app.player.ui;

import static com.branevan.entertainment365.service.SoundTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.activities.CateActivity;
import com.branevan.entertainment365.activities.HomeActivity;
import com.branevan.entertainment365.customview.HeaderGridAdapter;
import com.branevan.entertainment365.service.PlayerService;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.common.SoundLibrary;

import app.model.SoundCategory;
import app.sound.SoundAdapter;

@RunWith(RobolectricTestRunner.class)
public class HomeSoundFragmentTest {

    @Test
    public void listsFeaturedCategoriesUnderTheirSectionsAndOpensThePlayer() throws Exception {
        PlayerService service = startService();
        // The service is started and its catalogue refreshed before HomeActivity is built, so the
        // sound tab has data when it is first selected.
        refreshCatalog(service);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.sound_relax);
        // Selecting a tab queues work on the main looper, and idling runs it before the list is
        // read.
        idle();
        RecyclerView list = home.findViewById(R.id.recyle);

        // Section titles (Relax, Nature, Sleep) are interleaved with the categories under each
        // one, and titles() reads header rows as plain TextViews.
        assertEquals(Arrays.asList("Relax", "Rainy night", "Campfire", "Nature", "Forest morning",
                "Ocean shore", "Sleep", "Train ride", "Night owls"), titles(list));

        // Index 2 is Campfire, the second category under the Relax header at index 0.
        rows(list).get(2).performClick();
        // The started service and the started activity are each taken from their own queue on the
        // shadow activity.
        assertEquals(PlayerService.class.getName(),
                shadowOf(home).getNextStartedService().getComponent().getClassName());
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CateActivity.class.getName(), open.getComponent().getClassName());
        // The chosen category reaches the player as a serializable extra under KEY_DATA.
        assertEquals("Campfire", ((SoundCategory) open.getSerializableExtra("KEY_DATA")).getTitle());

        // The player is built from the captured intent, and after idling the home screen's
        // now-playing labels and row markers are checked.
        Robolectric.buildActivity(CateActivity.class, open).setup();
        idle();
        assertEquals("Campfire", ((TextView) home.findViewById(R.id.item_sound)).getText().toString());
        assertEquals("Relax", ((TextView) home.findViewById(R.id.cate_sound)).getText().toString());
        // Only the playing category's row shows the play-state marker, while Rainy night at index
        // 1 stays GONE.
        assertEquals(View.VISIBLE, rows(list).get(2).findViewById(R.id.state_play).getVisibility());
        assertEquals(View.GONE, rows(list).get(1).findViewById(R.id.state_play).getVisibility());
    }

    @Test
    public void soundPageRebuiltKeepsOneReceiver() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BottomNavigationView nav = home.findViewById(R.id.navigation);
        // LocalBroadcastManager keeps its registrations in the private mActions map keyed by
        // action, so it is read by reflection to count the DATA_SOUND_PLAYER receivers after each
        // switch.
        Map<String, List<?>> actions = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(home), "mActions");
        int[] registered = new int[3];
        // The sequence is the sound tab, then home, then the sound tab again, so a receiver added
        // on return would make the third count exceed the first.
        int[] tabs = {R.id.sound_relax, R.id.home, R.id.sound_relax};
        for (int i = 0; i < tabs.length; i++) {
            nav.setSelectedItemId(tabs[i]);
            idle();
            registered[i] = actions.get("DATA_SOUND_PLAYER").size();
        }
        assertEquals(registered[0], registered[2]);
    }

    @Test
    public void headersShowOnceItemsAreAddedToAnEmptyList() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new GridLayoutManager(home, 3));
        List<SoundCategory> items = new ArrayList<>();
        SoundAdapter sounds = new SoundAdapter(home, items, category -> { });
        // The header grid wraps SoundAdapter with one section at position 0, and while the wrapped
        // list is empty the header must not count, so the total is 0 rather than 1.
        HeaderGridAdapter adapter = new HeaderGridAdapter(home, R.layout.section_home, R.id.section_text, list, sounds);
        adapter.setSections(new HeaderGridAdapter.Section[] {new HeaderGridAdapter.Section(0, "Relax")});
        sounds.refreshData();
        assertEquals(0, adapter.getItemCount());

        // Adding one item and notifying the insert gives 2 rows, the section header plus the item.
        items.add(SoundLibrary.getFeaturedSounds().get(0));
        sounds.notifyItemInserted(0);
        assertEquals(2, adapter.getItemCount());
    }

    /**
     * Collects each row's text: header rows are TextViews themselves, and category rows supply it
     * from R.id.title.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(list)) {
            TextView text = row instanceof TextView ? (TextView) row : row.findViewById(R.id.title);
            titles.add(text.getText().toString());
        }
        return titles;
    }
}
