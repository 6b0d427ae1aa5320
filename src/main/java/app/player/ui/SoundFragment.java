/*
 * Dialog listing the built-in sounds from SoundLibrary in a three-column grid; tapping one asks
 * the player service to play it. onCreateView binds the views, then onActivityCreated builds the
 * adapter, registers the "DATA_SOUND_PLAYER" receiver and fills the sound list. The list is shared
 * with SoundAdapter2, and onDestroy unregisters the receiver.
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.app.Analytics;
import com.branevan.entertainment365.app.AnalyticsEvent;
import com.branevan.entertainment365.app.ApplicationApp;
import com.branevan.entertainment365.service.PlayerService;

import app.adapters.SoundAdapter2;
import app.common.SoundLibrary;
import app.dialogs.fragments.BaseDialogFragment;
import app.model.Sound;

import java.util.ArrayList;

public class SoundFragment extends BaseDialogFragment {
	private SoundAdapter2 soundAdapter;
	/**
	 * Shared with SoundAdapter2; loadSounds refills it in place.
	 */
	private ArrayList<Sound> sounds = new ArrayList<>();

	protected LinearLayoutManager layoutManager;

	private View closeButton;
	private TextView titleText;
	private RecyclerView recyclerView;

	private View contentLayout;
	private SoundRefreshReceiver receiver;

	private void refreshSounds() {
		// Redraws from the current list without reloading it.
		soundAdapter.refresh();
	}
	private void setupAdapter() {
		soundAdapter = new SoundAdapter2(activity, sounds, sound -> {
			PlayerService playerService = ApplicationApp.getPlayerService();
			// A tap with no running service does nothing.
			if (playerService != null) {
				playerService.playSound(sound);
			}
		});
		recyclerView.setAdapter(soundAdapter);
		soundAdapter.refresh();
	}
	private void setBackground() {
		contentLayout.setBackgroundResource(R.drawable.night);
	}
	public static SoundFragment newInstance() {
		return new SoundFragment();
	}
	private void unregisterReceiver() {
		try {
			// Swallowed when the receiver was never registered.
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
		} catch (Exception ex) {
			// App not registered  yet
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is created before loadSounds, which calls soundAdapter.refresh().
		setupAdapter();
		registerReceiver();
		loadSounds();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_sound, container, false);
		initRecycler(view);
		contentLayout = view.findViewById(R.id.content_layout);
		closeButton = view.findViewById(R.id.close);
		closeButton.setOnClickListener(v -> onCloseClicked(v));
		titleText = view.findViewById(R.id.text_title);
		titleText.setText(R.string.sound_life);
		setBackground();
		final String eventName = AnalyticsEvent.SCREEN_SOUND;
		Analytics.logEvent(eventName, eventName);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupStyle();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver();
	}

	private void registerReceiver() {
		receiver = new SoundRefreshReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction("DATA_SOUND_PLAYER");
		LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
	}

	private void loadSounds() {
		// Clearing first keeps repeated loads from adding duplicates.
		sounds.clear();
		this.sounds.addAll(SoundLibrary.createDefaultSounds());
		soundAdapter.refresh();
	}

	private class SoundRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshSounds();
		}
	}

	private void initRecycler(View view) {
		recyclerView = view.findViewById(R.id.recyle);
		layoutManager = new GridLayoutManager(activity, 3);
		recyclerView.setLayoutManager(layoutManager);
	}

	private void onCloseClicked(View view) {
		dismiss();
	}


}
