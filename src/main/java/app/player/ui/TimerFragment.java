/*
 * Dialog for the sleep timer: eight preset durations in a four-column grid, each of which starts a
 * local one-second countdown shown in timerText. The same choice also starts the service's sleep
 * timer with the close-app choice. On open, restoreTimer works out the time left from the
 * service's end time and either resumes the countdown or hides the confirm, cancel and close-app
 * controls. Cancel stops both timers, while confirm and close only dismiss the dialog and leave
 * the service timer running.
 */
package app.player.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.app.ApplicationApp;
import com.branevan.entertainment365.app.Analytics;
import com.branevan.entertainment365.app.AnalyticsEvent;
import com.branevan.entertainment365.service.PlayerService;

import app.adapters.TimerAdapter;
import app.dialogs.fragments.BaseDialogFragment;
import app.model.Duration;
import app.utils.DateUtils;

import java.util.ArrayList;

public class TimerFragment extends BaseDialogFragment {
	private TimerAdapter timerAdapter;
	private ArrayList<Duration> timerOptions = new ArrayList<>();

	protected RecyclerView recyclerView;

	private View closeButton;
	private TextView titleText;
	private TextView timerText;
	private View cancelButton;
	private View confirmButton;

	private View contentLayout;
	private CheckBox closeAppCheck;
	private CountDownTimer countDownTimer;

	private void stopTimer() {

		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		timerText.setText("");
		PlayerService.cancelSleepTimer();
	}

	private void restoreTimer() {
		long now = System.currentTimeMillis();
		PlayerService playerService = ApplicationApp.getPlayerService();
		if (playerService == null) return;
		// For example, an end time 90000 ms from now gives remainTime 90000, resumed as a
		// 90-second countdown; an end time in the past or no timer gives 0 or less.
		long remainTime = playerService.getSleepEndTime() - now;

		// Resuming goes through startTimer, which restarts the service timer with the remaining
		// time and logs it again, keeping the close-app choice the running timer has.
		if (remainTime > 0) {
			closeAppCheck.setChecked(playerService.isExitOnSleep());
			startTimer(remainTime);
		}
		else {
			// With no timer running, only the preset grid is left to choose from.
			confirmButton.setVisibility(View.GONE);
			closeAppCheck.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		}
	}

	private void setBackground() {
		contentLayout.setBackgroundResource(R.drawable.night);
	}

	private void setupOptions() {
		timerOptions.add(new Duration(10, "MINUTES"));
		timerOptions.add(new Duration(20, "MINUTES"));
		timerOptions.add(new Duration(30, "MINUTES"));
		timerOptions.add(new Duration(40, "MINUTES"));
		timerOptions.add(new Duration(50, "MINUTES"));
		timerOptions.add(new Duration(1, "HOURS"));
		timerOptions.add(new Duration(2, "HOURS"));
		timerOptions.add(new Duration(3, "HOURS"));

		// startTimer treats the long the adapter passes as milliseconds.
		timerAdapter = new TimerAdapter(activity, timerOptions, duration -> onOptionSelected(duration));
		recyclerView.setAdapter(timerAdapter);

		timerAdapter.refresh();
	}

	private void onOptionSelected(long duration) {
			startTimer(duration);
	}

	private void onConfirmClicked(View view) {
		// Only dismisses the dialog; the service timer keeps running.
		dismiss();
	}

	private void onCloseClicked(View view) {
		dismiss();
	}

	private void onCancelClicked(View view) {
		// The dialog stays open so another duration can be picked.
		stopTimer();
	}

	public static TimerFragment newInstance() {
		return new TimerFragment();
	}

	@Override
	protected int layoutResId() {
		return R.layout.fragment_timer;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Options are set up before restoreTimer, which may start a countdown.
		setupOptions();
		restoreTimer();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		contentLayout = view.findViewById(R.id.content_layout);

		closeAppCheck = view.findViewById(R.id.checl_close_app);
		titleText = view.findViewById(R.id.text_title);
		timerText = view.findViewById(R.id.text_timer_show);
		cancelButton = view.findViewById(R.id.cancel);
		confirmButton = view.findViewById(R.id.btnOK);
		recyclerView = view.findViewById(R.id.recyle);

		closeButton = view.findViewById(R.id.close);
		// Four columns, so the eight options fill two rows.
		GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
		recyclerView.setLayoutManager(layoutManager);

		titleText.setText(R.string.timer_title);

		confirmButton.setOnClickListener(v -> onConfirmClicked(v));
		closeButton.setOnClickListener(v -> onCloseClicked(v));
		cancelButton.setOnClickListener(v -> onCancelClicked(v));
		setBackground();
		final String eventName = AnalyticsEvent.SCREEN_TIMER;
		Analytics.logEvent(eventName, eventName);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupStyle();
	}

	@Override
	public void onDestroyView() {
		// The countdown only drives this view; a rebuilt view resumes it through restoreTimer.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroyView();
	}


	private void startTimer(long duration) {
		// Logs the duration and close-app flag as strings each time, including when restoreTimer
		// resumes.
		Analytics.logSleepTimer(""+duration, ""+closeAppCheck.isChecked());
		if (countDownTimer != null) {
			// Cancelling the previous countdown keeps only one ticking into timerText.
			countDownTimer.cancel();
		}
		// Ticks every 1000 ms; onFinish is empty, so the last formatted time stays shown.
		countDownTimer = new CountDownTimer(duration, 1000) {
			@Override public void onTick(long millisUntilFinished) {
				timerText.setText (DateUtils.formatDuration(millisUntilFinished));
			}
			@Override public void onFinish() {
			}
		};
		// Started before the local countdown, with the checkbox value at this moment.
		PlayerService.startSleepTimer(duration, closeAppCheck.isChecked());
		countDownTimer.start();
		// The cancel, confirm and close-app controls are shown only for a positive duration.
		if (duration > 0) {
			this.closeAppCheck.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
		}
	}
}
