/*
 * Maps the home screen's four pager positions to fragments through the KEYS list. A page's
 * position is its key's index, so getPageIndex and getItem agree as long as both go through KEYS.
 * Two pages are article lists for different feed names, one is the games page and the last is the
 * sound home.
 */
package app.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.branevan.entertainment365.activities.BaseActivity;

import java.util.Arrays;
import java.util.List;

import app.fragments.MoreGamesFragment;
import app.fragments.NewsListFragment;
import app.player.ui.HomeSoundFragment;

/**
 * The four pages of the home screen, looked up by key.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Order here is page order, so reordering keys moves the pages. getItem's switch matches these
     * exact strings.
     */
    private static final List<String> KEYS = Arrays.asList("HOME", "HOT", "GAME", "Sound");

    private final BaseActivity activity;

    public MainPagerAdapter(FragmentManager fm, int behavior, BaseActivity activity) {
        super(fm, behavior);
        this.activity = activity;
    }

    public int getPageIndex(String key) {
        // The lookup is case-sensitive and gives -1 for an unknown key; e.g. "SOUND" gives -1
        // because the key is "Sound".
        return KEYS.indexOf(key);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (KEYS.get(position)) {
            case "HOME":
                return NewsListFragment.newInstance("Reviews-365-english");
            case "HOT":
                return NewsListFragment.newInstance("Hot-News-365");
            case "GAME":
                return MoreGamesFragment.newInstance();
            default:
                // Any key not matched above, here only "Sound", falls through to the sound home.
                return HomeSoundFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return KEYS.size();
    }
}
