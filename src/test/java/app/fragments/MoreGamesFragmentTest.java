/*
 * Hosts MoreGamesFragment in a plain BaseActivity and checks that it lists two game tiles, that
 * the first opens the 2048 main menu and the second the jigsaw game, and that its back button
 * finishes the host.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.activities.BaseActivity;
import com.branevan.entertainment365.activities.a2048.MainMenuActivity;
import com.branevan.entertainment365.activities.jsaw.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesFragmentTest {

    @Test
    public void eachTileOpensItsGameAndBackLeaves() {
        BaseActivity host = Robolectric.setupActivity(BaseActivity.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MoreGamesFragment.newInstance()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = host.findViewById(R.id.listMovieHits);
        // Two children means both tiles were laid out, not just created in the adapter.
        assertEquals(2, list.getChildCount());

        list.getChildAt(0).performClick();
        assertEquals(MainMenuActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(1).performClick();
        assertEquals(GameActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // The back view sits in the fragment's layout, yet it closes the whole host activity.
        host.findViewById(R.id.back).performClick();
        assertTrue(host.isFinishing());
    }
}
