package app.player.ui;

import static com.branevan.entertainment365.service.SoundTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.activities.CateActivity;
import com.branevan.entertainment365.activities.HomeActivity;
import com.branevan.entertainment365.service.PlayerService;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.SoundCategory;

@RunWith(RobolectricTestRunner.class)
public class HomeSoundFragmentTest {

    @Test
    public void listsFeaturedCategoriesUnderTheirSectionsAndOpensThePlayer() throws Exception {
        PlayerService service = startService();
        refreshCatalog(service);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.sound_relax);
        idle();
        RecyclerView list = home.findViewById(R.id.recyle);

        assertEquals(Arrays.asList("Relax", "Rainy night", "Campfire", "Nature", "Forest morning",
                "Ocean shore", "Sleep", "Train ride", "Night owls"), titles(list));

        rows(list).get(2).performClick();
        assertEquals(PlayerService.class.getName(),
                shadowOf(home).getNextStartedService().getComponent().getClassName());
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CateActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Campfire", ((SoundCategory) open.getSerializableExtra("KEY_DATA")).getTitle());

        Robolectric.buildActivity(CateActivity.class, open).setup();
        idle();
        assertEquals("Campfire", ((TextView) home.findViewById(R.id.item_sound)).getText().toString());
        assertEquals("Relax", ((TextView) home.findViewById(R.id.cate_sound)).getText().toString());
        assertEquals(View.VISIBLE, rows(list).get(2).findViewById(R.id.state_play).getVisibility());
        assertEquals(View.GONE, rows(list).get(1).findViewById(R.id.state_play).getVisibility());
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(list)) {
            TextView text = row instanceof TextView ? (TextView) row : row.findViewById(R.id.title);
            titles.add(text.getText().toString());
        }
        return titles;
    }
}
