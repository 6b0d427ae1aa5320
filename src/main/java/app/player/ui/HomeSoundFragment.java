/*
 * Home screen for sounds: a three-column grid of sections built from SectionItemType, plus a line
 * naming the category and title of the playlist held by the player service. onCreateView finds the
 * views. onActivityCreated then registers a local broadcast receiver, builds the sectioned adapter
 * and fills the now-playing line, in that order. Each DATA_SOUND_PLAYER broadcast reruns the
 * now-playing update and asks the sound adapter to refresh. The receiver is removed in onDestroy,
 * and tapping a sound starts the player service and opens CateActivity.
 */
package app.player.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.activities.CateActivity;
import com.branevan.entertainment365.app.Analytics;
import com.branevan.entertainment365.app.ApplicationApp;
import com.branevan.entertainment365.app.AnalyticsEvent;
import com.branevan.entertainment365.customview.HeaderGridAdapter;
import com.branevan.entertainment365.customview.HeaderGridAdapter.Section;
import com.branevan.entertainment365.service.PlayerService;

import app.common.SoundLibrary;
import app.fragments.BaseFragment;
import app.model.SectionItemType;
import app.model.SoundCategory;
import app.sound.SoundAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeSoundFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SoundAdapter soundAdapter;
    /**
     * One list instance for the fragment's life: loadSections clears and refills it rather than
     * replacing it, and each SoundAdapter is given this same reference.
     */
    private ArrayList<SoundCategory> featuredSounds = new ArrayList<>();
    private SoundReceiver receiver;
    private TextView categoryText;
    private TextView trackText;

    private class SoundReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    }

    /**
     * Runs on every matching broadcast and relies on loadSections having already created
     * soundAdapter.
     */
    private void refresh() {
        updateNowPlaying();
        soundAdapter.refreshData();
    }

    private void loadSections() {
        // Each call builds a new SoundAdapter and HeaderGridAdapter, so a repeated
        // onActivityCreated replaces the grid's adapter.
        soundAdapter = new SoundAdapter(activity, featuredSounds, this::onTrackSelected);
        featuredSounds.clear();
        featuredSounds.addAll(SoundLibrary.getFeaturedSounds());
        List<Section> sections = new ArrayList<>();
        List<SectionItemType> listSection = SectionItemType.loadSectionItemTypes(activity);
        for (SectionItemType item : listSection) {
            // Each section keeps its index and name for the header, and its item type id as the
            // subtitle.
            Section section = new Section(item.getIndex(), item.getName());
            section.setSubtitle(item.getItemTypeId());
            sections.add(section);
        }
        // Sized to the list so toArray fills this array instead of allocating another.
        Section[] dummy = new Section[sections.size()];
        HeaderGridAdapter sectionedAdapter = new HeaderGridAdapter(getActivity(), R.layout.section_home, R.id.section_text, this.recyclerView, soundAdapter);
        sectionedAdapter.setSections(sections.toArray(dummy));
        recyclerView.setAdapter(sectionedAdapter);
        soundAdapter.refreshData();
    }

    private void updateNowPlaying() {
        PlayerService player = ApplicationApp.getPlayerService();
        // Any exception inside, such as from a null item type id in the comparison, is caught and
        // dropped, so the views keep what they last showed.
        try {
            int visibility = View.INVISIBLE;
            // Visible only when a player service exists and holds a playlist; otherwise both texts
            // are hidden.
            if (player != null && player.getPlaylist() != null) {
                visibility = View.VISIBLE;
                SoundCategory playList = player.getPlaylist();
                trackText.setText(playList.getTitle());
                String cateId = playList.getCateId();
                List<SectionItemType> listSection = SectionItemType.loadSectionItemTypes(activity);
                // The first section whose item type id equals the playlist's cateId names the
                // category; with no match the category text keeps its previous value.
                for (SectionItemType itemType : listSection) {
                    if (itemType.getItemTypeId().equals(cateId)) {
                        categoryText.setText(itemType.getName());
                        break;
                    }
                }

                trackText.setVisibility(visibility);
            } else {
                trackText.setVisibility(visibility);
            }
            categoryText.setVisibility(visibility);
        } catch (Exception e) {

        }
    }

    /**
     * register to listener service play music
     */
    private void registerReceiver() {
        // Registered in onActivityCreated and unregistered in onDestroy. Each call creates a new
        // receiver, so the one of an earlier view is unregistered first.
        unregisterReceiver();
        receiver = new SoundReceiver();
        IntentFilter intentfilter = new IntentFilter();
        // The action string is the only filter: any local broadcast carrying it triggers refresh.
        intentfilter.addAction("DATA_SOUND_PLAYER");
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, intentfilter);
    }

    /**
     * click item: start the player service and open the category screen
     */
    private void onTrackSelected(SoundCategory track) {
        // Reached through the method reference given to SoundAdapter in loadSections.
        PlayerService.startServiceSilently();
        CateActivity.start(activity, track);
    }

    /**
     * create instance
     */
    public static HomeSoundFragment newInstance() {
        return new HomeSoundFragment();
    }

    /**
     * unregister listener service music
     */
    private void unregisterReceiver() {
        // Exceptions are ignored, so registerReceiver can call this before any receiver exists.
        try {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected int layoutResId() {
        return R.layout.fragment_home_sound;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerReceiver();
        loadSections();
        updateNowPlaying();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        categoryText = view.findViewById(R.id.cate_sound);
        trackText = view.findViewById(R.id.item_sound);
        recyclerView = view.findViewById(R.id.recyle);
        // Three columns; loadSections, which runs later in onActivityCreated, hands this
        // RecyclerView to HeaderGridAdapter.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        Analytics.logEvent(AnalyticsEvent.SCREEN_SOUND_HOME, AnalyticsEvent.SCREEN_SOUND_HOME);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

}
