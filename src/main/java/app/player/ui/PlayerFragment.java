/*
 * Shows the player screen for one playlist: its title and background image, a grid of the sounds
 * the player service currently holds, a music-volume slider, volume buttons and an audio
 * visualizer. onCreateView binds the views and the close and add buttons. onActivityCreated then
 * runs only if a player service and a playlist exist: it sets up volume, registers a local
 * broadcast receiver and a settings observer, and hands the playlist to the service unless that
 * playlist is already current. It then restores the first sound's volume and visualizer and builds
 * the sectioned grid. The songs list is shared with SongAdapter and rebuilt from the service on
 * each "DATA_SOUND_PLAYER" broadcast, while the first sound of the playlist is the one the volume
 * buttons control.
 */
package app.player.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chibde.BaseVisualizer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.branevan.entertainment365.R;
import com.branevan.entertainment365.app.ApplicationApp;
import com.branevan.entertainment365.app.Analytics;
import com.branevan.entertainment365.app.AnalyticsEvent;
import com.branevan.entertainment365.customview.HeaderGridAdapter;
import com.branevan.entertainment365.service.PlayerService;

import app.adapters.SongAdapter;
import app.common.AdBanner;
import app.common.MediaIconController;
import app.common.SoundLibrary;
import app.fragments.BaseFragment;
import app.model.Sound;
import app.model.SoundCategory;
import app.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlayerFragment extends BaseFragment {

	/**
	 * Backing list handed to SongAdapter; it is changed in place (cleared, refilled, items
	 * removed), so the grid shows changes only after songAdapter.refresh().
	 */
	private ArrayList<Sound> songs = new ArrayList<>();
	private View closeButton, addButton;
	private SongAdapter songAdapter;

	private MediaIconController mediaIconController;

	private RecyclerView recyclerView;
	private GridLayoutManager gridManager;

	private SimpleDraweeView background;
	private TextView titleText;
	/**
	 * Set by newInstance or, when null, filled from the service's current playlist in hasPlayer;
	 * the setup steps dereference it, so they run only after hasPlayer returns true.
	 */
	private SoundCategory playlist;
	private RelativeLayout root;
	private SettingsObserver settingsObserver;
	private View volumeDownButton;
	private View volumeUpButton;
	private ProgressBar volumeBar;
	/**
	 * Mirrors the system STREAM_MUSIC volume, unlike volumeBar, which shows the first sound's own
	 * volume percent.
	 */
	private SeekBar systemVolumeBar = null;
	private AudioManager audioManager = null;

	private PlayerRefreshReceiver refreshReceiver;

	private BaseVisualizer visualizer;
	private View imageTrans;

	private AdBanner adBanner;

	@Override
	protected int layoutResId() {
		return R.layout.fragment_player;
	}

	private void onSoundAddClicked(View view){
		showSoundPicker();
	}

	/**
	 * The playlist is kept on the instance, not in an arguments Bundle, so a fragment recreated by
	 * the framework starts with null and hasPlayer falls back to the service's playlist.
	 */
	public static PlayerFragment newInstance(SoundCategory playlist) {
		PlayerFragment fragment = new PlayerFragment();
		fragment.playlist = playlist;
		return fragment;
	}
    private void releaseVisualizer() {
        // Failures are printed and swallowed so onDestroy goes on to unregister everything else.
        try {
            if (visualizer != null)
                visualizer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	private void showSoundPicker() {
		// SoundFragment plays the sounds picked in it through the player service.
		SoundFragment fragment = SoundFragment.newInstance();
		fragment.show(activity.getSupportFragmentManager(), tag);
	}

	private void unregisterReceivers() {
		// Each unregister has its own try, so a failure in the first still lets the second run;
		// both throw if onActivityCreated finished the activity before registerReceivers.
		try {
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(refreshReceiver);
		} catch (Exception ex) {
			// App not registered  yet
		}
		try {
			activity.getContentResolver().unregisterContentObserver(settingsObserver);
		} catch (Exception ex) {
			// App not registered  yet
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without a service or playlist nothing below can work, so the host activity is closed and
		// no receivers are registered.
		if (!hasPlayer()){
			activity.finish();
			return;
		}
		// pushPlaylist runs before restorePlayback, because restorePlayback asks the service
		// whether the first sound is already playing, and setupSections then reads the sounds the
		// service holds.
		setupVolume();
		registerReceivers();
		pushPlaylist();
		restorePlayback();
		setupSections();
		setupClicks();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		root = (RelativeLayout) view;
		titleText = view.findViewById(R.id.text_title);
		closeButton = view.findViewById(R.id.close);
		background = view.findViewById(R.id.background);
		closeButton.setOnClickListener(v -> onCloseClicked(v));
		addButton = view.findViewById(R.id.sound_add);
		imageTrans = view.findViewById(R.id.image_trans);
		volumeDownButton = view.findViewById(R.id.vol_down);
		volumeUpButton = view.findViewById(R.id.vol_up);
		volumeBar = view.findViewById(R.id.volume);
		systemVolumeBar = view.findViewById(R.id.volume_system);
		visualizer = view.findViewById(R.id.visualizer);
		// Context.getColor needs API 23 (M); older versions use Resources.getColor.
		visualizer.setColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
						? activity.getColor(R.color.colorPrimary)
						: activity.getResources().getColor(R.color.colorPrimary));
		mediaIconController = new MediaIconController(activity, view);
		mediaIconController.register();
		mediaIconController.hide();
		initRecycler(view);
		addButton.setOnClickListener(v -> onSoundAddClicked(v));
		adBanner = new AdBanner(activity,
				view.findViewById(R.id.fr_ads),
				getString(R.string.banercate));
		final String eventName = AnalyticsEvent.SCREEN_PLAYER;
		Analytics.logEvent(eventName, eventName);

		return view;
	}

	@Override
	public void onDestroy() {
        releaseVisualizer();
		super.onDestroy();
		// Unregistered after the visualizer is released and super.onDestroy has run.
		mediaIconController.unregister();
		unregisterReceivers();
	}

	/**
	 * Returns true only when the service exists and a playlist is known, filling a null playlist
	 * from the service on the way.
	 */
	private boolean hasPlayer(){
		PlayerService playerService = ApplicationApp.getPlayerService();
		if (playerService == null) {
			return false;
		}
		if (playlist == null){
			playlist = playerService.getPlaylist();
		}
		return playlist != null;
	}

	private class PlayerRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the list from the service and redraws the grid on each "DATA_SOUND_PLAYER"
			// broadcast.
			refreshSongs();
		}
	}

	private void refreshSongs() {
		loadSongs();
		songAdapter.refresh();
	}
	// Lists the player's asset sounds, taking their icons from the built-in sound library
	private int loadSongs() {
		// Clearing first drops sounds the service no longer holds; startPosition is read after the
		// clear, so it is 0 and the single section starts at the first grid item.
		songs.clear();
		Map<String, Sound> map  = ApplicationApp.getPlayerService().getSounds();
		int startPosition = songs.size();
		Map<String, Sound> mapSound = SoundLibrary.getSoundMap();
		for (Sound sd : map.values()) {

			// Sounds of any other type are left out; a title missing from the library keeps the
			// icon the sound already has.
			if (sd.getType() == Sound.TYPE_ASSET) {
				Sound match = mapSound.get(sd.getTitle());
				if (match != null) {
					sd.setIconRes(match.getIconRes());
				}
				songs.add(sd);
			}
		}
		return startPosition;
	}
	private void pushPlaylist() {
		PlayerService playerService = ApplicationApp.getPlayerService();
		if (playerService == null) return;
		SoundCategory currentList = playerService.getPlaylist();
		// Reopening the playlist the service already plays (same id) leaves its sounds untouched;
		// any other playlist resets the service and starts every one of its sounds.
		if (currentList!= null && currentList.getId() == playlist.getId()) {
			return;
		}
		playerService.reset();
		playerService.setPlaylist(playlist);
		for (Sound sd : playlist.getSounds()) {
			playerService.playSound(sd);
		}
	}

	private void setupSections() {
		// Removal taps from the adapter go to removeSong.
		songAdapter = new SongAdapter(activity,songs, (sound)-> removeSong(sound));
		List<HeaderGridAdapter.Section> sections = new ArrayList<>();
		int startPosition = loadSongs();
		sections.add(new HeaderGridAdapter.Section(startPosition, "Sound Life"));
		// Only gives toArray the element type and size; the list holds one section titled "Sound
		// Life".
		HeaderGridAdapter.Section[] dummy = new HeaderGridAdapter.Section[sections.size()];
		HeaderGridAdapter sectionedAdapter = new HeaderGridAdapter(getActivity(),
				R.layout.section,
				R.id.section_text,
				recyclerView, songAdapter);
		sectionedAdapter.setSections(sections.toArray(dummy));
		recyclerView.setAdapter(sectionedAdapter);
		songAdapter.refresh();
	}

	private void setupClicks() {
		volumeUpButton.setOnClickListener((view)->onVolumeUpClicked(view));
		volumeDownButton.setOnClickListener((view)->onVolumeDownClicked(view));

	}

	private void setupVolume() {
		try {
			audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			// The slider's range is the device's STREAM_MUSIC maximum, so progress maps one-to-one
			// to volume steps.
			systemVolumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			syncVolume();
			systemVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Runs on every progress change, including those set by syncVolume, and writes
					// the value to the stream with flags 0, so no system volume panel is shown.
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				}
				@Override public void onStartTrackingTouch(SeekBar seekBar) {}
				@Override public void onStopTrackingTouch(SeekBar seekBar) {}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		titleText.setText(playlist.getTitle());
		imageLoader.loadImage(playlist.getImageUrl(), background);
	}

	private void registerReceivers() {
		refreshReceiver = new PlayerRefreshReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction("DATA_SOUND_PLAYER");
		LocalBroadcastManager.getInstance(activity).registerReceiver(refreshReceiver, filter);

		settingsObserver = new SettingsObserver(new Handler());
		// notifyForDescendants is true, so a change anywhere under Settings.System triggers
		// syncVolume.
		activity.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
				settingsObserver);
	}

	private void restorePlayback() {
		// The first sound of the playlist is treated as the one this screen controls.
		Sound selectedSound = playlist.getSounds().get(0);
		PlayerService playerService = ApplicationApp.getPlayerService();
		if (playerService == null) return;
		if (playerService.isPlaying(selectedSound)) {
			// Copies the service's volume into the model so the volume buttons step from the level
			// actually playing.
			selectedSound.setVolume(playerService.getVolume(selectedSound));
			MediaPlayer mediaPlayer = playerService.getPlayer(selectedSound);
			try {

				// Attaching the visualizer to the player's audio session can fail; the error is
				// printed and the volume bar is still set.
				visualizer.setPlayer(mediaPlayer.getAudioSessionId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			volumeBar.setProgress(selectedSound.getVolumePercent());
		}
	}

	private void initRecycler(View view) {
		recyclerView = view.findViewById(R.id.recyle);
		// Three columns, the same grid as SoundFragment.
		gridManager = new GridLayoutManager(activity, 3);
		recyclerView.setLayoutManager(gridManager);
	}

	private void syncVolume() {
		systemVolumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	private void removeSong(Sound sd) {
		PlayerService playerService = ApplicationApp.getPlayerService();
		if (playerService == null) return;
		// Removed from the service first, then from the shared list, and the grid is redrawn.
		playerService.removeSound(sd);
		songs.remove(sd);
		songAdapter.refresh();
	}

	private void onVolumeUpClicked(View view) {
		Sound selectedSound = playlist.getSounds().get(0);
		// The model changes before the service check, then the new level is sent to the service
		// and shown on the bar.
		selectedSound.increaseVolume();
		PlayerService playerService = ApplicationApp.getPlayerService();
		if (playerService == null) return;
		playerService.updateVolume(selectedSound);
		volumeBar.setProgress(selectedSound.getVolumePercent());
	}

	private void onVolumeDownClicked(View view) {
		Sound selectedSound = playlist.getSounds().get(0);
		// Same path as volume up, lowering the first sound's level.
		selectedSound.decreaseVolume();
		PlayerService playerService = ApplicationApp.getPlayerService();
		if (playerService == null) return;
		playerService.updateVolume(selectedSound);
		volumeBar.setProgress(selectedSound.getVolumePercent());
	}


	private void onCloseClicked(View view) {
		activity.finish();
	}

	/**
	 * Keeps the music slider in step with system settings changes; the Handler is created in
	 * registerReceivers during onActivityCreated, so onChange runs on the main thread and may
	 * touch views.
	 */
	public class SettingsObserver extends ContentObserver {
		public SettingsObserver(Handler handler) {
			super(handler);
		}

		@Override
		public boolean deliverSelfNotifications() {
			return super.deliverSelfNotifications();
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			DebugLog.logError(tag, "Settings change detected");
			syncVolume();
		}
	}
}
