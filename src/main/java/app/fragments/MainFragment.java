/*
 * Home screen made of a ViewPager of MainPagerAdapter pages and a bottom navigation bar kept in
 * step with it. onCreateView finds the pager and the bar and links bar taps to page changes.
 * onActivityCreated then builds the adapter and links page swipes back to the bar. A tap finds its
 * page by name, but a swipe picks the bar item by index, so the adapter must order its pages home,
 * hot, game, sound for the two to agree.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.branevan.entertainment365.R;

import app.adapters.MainPagerAdapter;
import app.common.AdBanner;

public class MainFragment extends BaseFragment {
    private ViewPager pager;
    private MainPagerAdapter pagerAdapter;
    private AdBanner homeAdsView;
    private BottomNavigationView bottomNav;

    private BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            // Each known item moves the pager and returns true, so the bar marks it selected. Any
            // other id returns false and leaves the selection unchanged.
            switch (item.getItemId()) {
                case R.id.home:
                    pager.setCurrentItem(pagerAdapter.getPageIndex("HOME"));
                    return true;
                case R.id.hot:
                    pager.setCurrentItem(pagerAdapter.getPageIndex("HOT"));
                    return true;
                case R.id.game:
                    pager.setCurrentItem(pagerAdapter.getPageIndex("GAME"));
                    return true;
                case R.id.sound_relax:
                    pager.setCurrentItem(pagerAdapter.getPageIndex("Sound"));
                    return true;
            }
            return false;
        }
    };

    private void setupPager() {
        // Clearing first keeps listeners from piling up if setupPager runs again on the same
        // pager.
        pager.clearOnPageChangeListeners();
        // With this behavior, only the visible page is resumed; the other pages stay started.
        pagerAdapter = new MainPagerAdapter(getChildFragmentManager(),
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, activity);
        pager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions above 3 leave the bar unchanged. Selecting an item here runs
                // navListener again, which asks for the page that is already current.
                if(position ==  0) bottomNav.setSelectedItemId(R.id.home);
                else if(position == 1) bottomNav.setSelectedItemId(R.id.hot);
                else if(position == 2) bottomNav.setSelectedItemId(R.id.game);
                else if(position == 3) bottomNav.setSelectedItemId(R.id.sound_relax);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    protected int layoutResId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        setupPager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = super.onCreateView(inflater,container,bundle);
        pager = rootView.findViewById(R.id.pager_home);

        homeAdsView = new AdBanner(rootView);

        bottomNav = rootView.findViewById(R.id.navigation);
        bottomNav.setOnNavigationItemSelectedListener(navListener);

        return rootView;
    }
}
