/*
 * Drives a media control strip: the play and clear buttons call PlayerService, the timer button
 * opens TimerFragment, and a text view counts down to the service's sleep end time. The
 * constructor binds the views, starts the countdown and sets the play or pause look once. After
 * that, register() listens for the local broadcasts "TIMER_CHANGE" and "STATUS_PLAY_CHANGE" to
 * refresh those views. Callers pair register() with unregister(), which also stops the countdown.
 * Both refreshes get the service through ApplicationApp and do nothing while it is null.
 */
package app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.activities.BaseActivity;
import com.branevan.entertainment365.app.ApplicationApp;
import com.branevan.entertainment365.app.Analytics;
import com.branevan.entertainment365.app.AnalyticsEvent;
import com.branevan.entertainment365.service.PlayerService;

import app.player.ui.TimerFragment;
import app.utils.DateUtils;
import app.utils.DebugLog;

public class MediaIconController {
    private View clearButton, playButton, settingButton;
    private TextView playText, timerText;
    private ImageView playIcon;
    private CountDownTimer timer;
    private BaseActivity activity;
    private View timerButton;
    private BroadcastReceiver receiver;

    public MediaIconController(BaseActivity activity, View view) {
        this.activity = activity;
        // Every view except the setting button is used without a null check, so the layout must
        // contain them; only the setting button is optional.
        clearButton = view.findViewById(R.id.clear_media);
        playButton = view.findViewById(R.id.media_play);
        playText = view.findViewById(R.id.text_play);
        playIcon = view.findViewById(R.id.ic_play);
        timerButton = view.findViewById(R.id.timer_action);
        timerText = view.findViewById(R.id.timer_values);
        settingButton = view.findViewById(R.id.setting);
        playButton.setOnClickListener(v -> {
            Analytics.logEvent(AnalyticsEvent.MEDIA_PLAY);
            PlayerService.startPlayback();
        });
        if (settingButton != null) {
            settingButton.setOnClickListener(v -> onSettingClick(v));
        }
        timerButton.setOnClickListener(v -> {
            TimerFragment.newInstance().show(activity.getSupportFragmentManager(), "MediaIconBussines");
        });
        clearButton.setOnClickListener(v -> {
            Analytics.logEvent(AnalyticsEvent.MEDIA_CLEAR);
            PlayerService.clearSound();
        });
        restartTimer();
        updatePlayState();
    }

    private void restartTimer() {
        PlayerService playerService = ApplicationApp.getPlayerService();
        if (playerService == null) {
            DebugLog.logInfo("MediaIconBussines", "Play service null");
            return;
        }
        // The old countdown is cancelled first so that two timers never write to timerText at the
        // same time.
        if (timer != null) {
            timer.cancel();
        }
        long current = System.currentTimeMillis();
        long end = playerService.getSleepEndTime();
        // Counts from now to the sleep end and ticks once a second, so an end 90000 ms away gives
        // about 90 ticks. If the end has already passed, the length is zero or negative and
        // CountDownTimer calls onFinish at once, which clears the text.
        timer = new CountDownTimer(end - current, 1000) {
            @Override
            public void onFinish() {
                timerText.setText("");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                timerText.setText("Timer " + DateUtils.formatDuration(millisUntilFinished));
            }
        };
        timer.start();
    }


    private void onSettingClick(View v) {
        openSettings();
    }

    private void openSettings() {

    }

    /**
     * Hides only the clear button; the other controls stay visible.
     */
    public void hide() {
        clearButton.setVisibility(View.GONE);
    }

    public void register() {
        // The receiver is kept in a field so that unregister() can remove this same instance.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                DebugLog.logInfo("MediaIconBussines", "onReceive: action " + action);
                if (action == null) return;
                // Any other action matches no case and is ignored, and the filter below admits
                // only these two anyway.
                switch (action) {
                    case "TIMER_CHANGE":
                        restartTimer();
                        break;
                    case "STATUS_PLAY_CHANGE": {
                        DebugLog.logError("Widget", "play");
                        updatePlayState();
                    }
                    break;

                }

            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("STATUS_PLAY_CHANGE");
        intentFilter.addAction("TIMER_CHANGE");
        DebugLog.logInfo("MediaIconBussines", "Init local " + activity);

        // LocalBroadcastManager delivers only broadcasts sent inside this app through the same
        // manager.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, intentFilter);
    }

    public void updatePlayState() {
        PlayerService playerService = ApplicationApp.getPlayerService();
        if (playerService == null) return;
        // Any status other than 1 shows the play icon and the play text.
        int playState = playerService.getPlayStatus();
        DebugLog.logInfo("PlayerService", "play: current status " + playState);
        // 1 means the player is playing
        if (playState == 1) {
            playIcon.setImageResource(R.drawable.ic_pause_black_24dp);
            playText.setText(R.string.pause);
        } else {
            playText.setText(R.string.play);
            playIcon.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        }

    }


    public void unregister() {
        DebugLog.logInfo("MediaIconBussines", "Unregister " + activity);

        try {
            // Any exception from unregistering is printed, and the method still goes on to cancel
            // the timer.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The countdown writes to this screen's views, so it ends with them.
        if (timer != null) {
            timer.cancel();
        }

    }
}
