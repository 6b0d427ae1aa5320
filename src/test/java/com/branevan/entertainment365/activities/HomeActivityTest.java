/*
 * Robolectric test that the home screen's bottom navigation and view pager stay in step. The menu
 * has four tabs and starts on home, and selecting each tab moves the pager to the matching page
 * and resumes the expected fragment. Setting the pager's page selects the matching tab. TABS and
 * PAGES are parallel arrays indexed by pager position.
 */
package com.branevan.entertainment365.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.branevan.entertainment365.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.fragments.MoreGamesFragment;
import app.fragments.NewsListFragment;
import app.player.ui.HomeSoundFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static final int[] TABS = {R.id.home, R.id.hot, R.id.game, R.id.sound_relax};
    private static final Class<?>[] PAGES = {NewsListFragment.class, NewsListFragment.class,
            MoreGamesFragment.class, HomeSoundFragment.class};

    @Test
    public void startsOnHomeAndTabsAndPagerFollowEachOther() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BottomNavigationView nav = activity.findViewById(R.id.navigation);
        ViewPager pager = activity.findViewById(R.id.pager_home);

        Menu menu = nav.getMenu();
        assertEquals(4, menu.size());
        assertEquals(activity.getString(R.string.home), menu.getItem(0).getTitle().toString());
        assertEquals(R.id.home, nav.getSelectedItemId());
        assertEquals(0, pager.getCurrentItem());

        // Walking from the last tab back to the first makes every selection a real change,
        // including the final return to home at index 0.
        for (int i = TABS.length - 1; i >= 0; i--) {
            nav.setSelectedItemId(TABS[i]);
            ShadowLooper.idleMainLooper();
            assertEquals(i, pager.getCurrentItem());
            assertTrue(shownPage(activity, i).isResumed());
            assertEquals(PAGES[i], shownPage(activity, i).getClass());
        }

        // Setting the page directly must update the navigation selection the other way round.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.game, nav.getSelectedItemId());
    }

    /**
     * Pages are looked up by the android:switcher:<pager id>:<position> tag form that
     * FragmentPagerAdapter gives its pages. The pager lives in the activity's first fragment, so
     * the lookup goes through that fragment's child manager.
     */
    private static Fragment shownPage(HomeActivity activity, int position) {
        Fragment main = activity.getSupportFragmentManager().getFragments().get(0);
        return main.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_home + ":" + position);
    }
}
