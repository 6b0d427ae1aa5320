/*
 * Runs one looping MediaPlayer per sound path as a mixer for the current playlist and shows a
 * media notification with play/pause and close actions. Commands arrive as service intents from
 * the static helpers or from the notification. onStartCommand handles the sleep timer and clear
 * actions itself and rebroadcasts each intent locally, where the receiver set up in onCreate
 * handles play and dismiss. The players, soundItems and sourceUrls maps work together: the first
 * two are keyed by sound path, the last by the player's hashCode. Every change to playStatus is
 * announced through a local broadcast.
 */
package com.branevan.entertainment365.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.activities.CateActivity;
import com.branevan.entertainment365.app.Analytics;
import com.branevan.entertainment365.app.ApplicationApp;

import app.common.SoundLibrary;
import app.model.SectionItemType;
import app.model.SoundCategory;
import app.model.Sound;
import app.utils.DebugLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class PlayerService extends Service {
    private static final String TAG = PlayerService.class.getSimpleName();
    private IBinder binder = new LocalBinder();
    /**
     * Player for each sound path; an entry can hold null when its player could not be created.
     */
    private Map<String, MediaPlayer> players;
    /**
     * The Sound last passed to playSound for each path, used for volume lookups and returned by
     * getSounds.
     */
    private Map<String, Sound> soundItems;
    private double maxVolume = 100;
    private double minVolume = 20;
    private int playStatus = -1;//0 stop, 1 play, -1 not init
    /**
     * Category currently loaded; null makes the next play action pick a random one and makes
     * updateNotification do nothing.
     */
    private SoundCategory playlist;

    private PendingIntent contentPendingIntent;
    private PendingIntent playPendingIntent;
    private PendingIntent dismissPendingIntent;

    private BroadcastReceiver controlReceiver;
    private NotificationManager notificationManager;
    /**
     * Shared by every instance; maps a sound path to the path to play from, and is refreshed on
     * each start command.
     */
    private static SoundDownloader downloader = new SoundDownloader();
    /**
     * Keyed by the string form of a player's hashCode and holding the path that player was created
     * from; read on completion and dropped on release.
     */
    private Map<String, String> sourceUrls = new HashMap<>();
    private AudioManager audioManager;
    /**
     * Wall-clock time of the first markStartTime call, 0 until then.
     */
    private long playStartTime = 0;
    /**
     * Epoch milliseconds at which the sleep timer fires, or 0 after it is cancelled.
     */
    private long sleepEndTime;
    private boolean exitOnSleep;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the service.
     */
    private Handler handler = new Handler();
    /**
     * Posted by the sleep timer, and removed on cancel, on re-arm and in onDestroy.
     */
    private Runnable sleepRunnable = () -> stopAndExit();


    /**
     * Runs when the sleep timer fires: stops every player, removes the foreground notification,
     * and ends the whole process only when the timer was started with exit set.
     */
    private void stopAndExit() {
        stopAll();
        stopForeground(true);
        if (exitOnSleep) {
            System.exit(0);
        }
    }

    public class LocalBinder extends Binder {
    }

    /**
     * Pauses one player, ignoring null and the IllegalStateException a player throws when it is
     * not in a pausable state, for example while it is still preparing.
     */
    private void pausePlayer(MediaPlayer mp) {
        if (mp == null) {
            return;
        }

        try {
            mp.pause();
        } catch (IllegalStateException e) {
        }
    }

    private void startPlayer(MediaPlayer mp) {
        // A sound whose player could not be created holds null.
        if (mp == null) {
            return;
        }

        // start throws IllegalStateException outside the prepared, paused and started states; the
        // exception is swallowed so the loops in playAll carry on to the next player.
        try {
            mp.start();
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Sends the play action through startService; onStartCommand rebroadcasts it so the control
     * receiver either loads a playlist or toggles playback.
     */
    public static void startPlayback() {
        Intent intent = new Intent(ApplicationApp.getAppContext(), PlayerService.class);
        intent.setAction("com.lifesound.musicplayer.action.play");
        ApplicationApp.getAppContext().startService(intent);
    }

    /**
     * Builds the media notification under id 2 from the current playlist and playStatus.
     */
    private void updateNotification() {
        if (this.playlist == null) {
            return;
        }

        String channelId = getString(R.string.default_notification_channel_id);
        String channelName = getString(R.string.app_name);

        androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
        // The two actions added below, play/pause at index 0 and close at index 1, stay visible in
        // the collapsed view.
        style.setShowActionsInCompactView(0, 1);

        String title = this.playlist.getTitle();
        String content = this.playlist.getTitle();
        // The title starts as the playlist title and becomes the name of the first section item
        // type whose id equals the playlist's category id; the text stays the playlist title.
        for (SectionItemType item : SectionItemType.loadSectionItemTypes(this)) {
            if (item.getItemTypeId().equals(this.playlist.getCateId())) {
                title = item.getName();
                break;
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.icon_visualizer)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(contentPendingIntent)
                .setStyle(style)
                .setAutoCancel(false);

        // The first action shows the state it switches to; both variants send the same play
        // intent, which toggles.
        if (this.playStatus == 1) {
            builder.addAction(new NotificationCompat.Action(R.drawable.ic_pause_black_24dp, "Pause", playPendingIntent));
        } else {
            builder.addAction(new NotificationCompat.Action(R.drawable.ic_play_arrow_black_24dp, "Play", playPendingIntent));
        }
        builder.addAction(new NotificationCompat.Action(R.drawable.ic_close_white_24dp, "Close", dismissPendingIntent));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }

        // Android O and later need a channel: it is built with IMPORTANCE_NONE and raised to
        // IMPORTANCE_LOW before it is registered, and registering an existing id again does not
        // add a second channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_NONE;

            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(channelId);
        }

        Notification notification = builder.build();

        // While playing, the service runs in the foreground with this notification; otherwise the
        // same id 2 is posted or updated so the paused controls stay visible.
        if(this.playStatus == 1) {
            startForeground(2, notification);
        } else {

            notificationManager.notify(2, notification);
        }
    }

    /**
     * Drops the player's recorded source path, then stops, resets and always releases it; errors
     * from stop or reset are ignored.
     */
    private void releasePlayer(MediaPlayer player) {
        if (player == null) {
            return;
        }

        try {
            this.sourceUrls.remove("" + player.hashCode());
            player.stop();
            player.reset();
        } catch (Exception e) {
        } finally {
            // Released even when stop throws, as it does for a player already reset to idle.
            player.release();
        }
    }

    /**
     * Releases every player and empties the map; soundItems is left for the caller to clear.
     */
    private void releaseAll() {
        for (MediaPlayer player : players.values()) {
            releasePlayer(player);
        }

        players.clear();
    }

    /**
     * Plays from whatever path the downloader maps this sound path to, which may be a remote URL
     * or a local file.
     */
    private MediaPlayer createUrlPlayerForSound(String path, float gain) {
        return createUrlPlayer(this, downloader.getSoundPath(path), gain);
    }

    private MediaPlayer createAssetPlayerForSound(String path, float gain) {
        return createAssetPlayer(path, gain);
    }

    /**
     * Logs the time since playback first started: a start at 1,000 ms and a stop at 61,000 ms logs
     * 60,000 ms. Nothing is logged if playback never started.
     */
    private void recordListeningTime() {
        if (playStartTime != 0) {
            long time = System.currentTimeMillis() - playStartTime;
            Analytics.logListeningTime(time);
        }
    }

    /**
     * The intent carries no extras, so listeners have to read the new sound set back from the
     * service.
     */
    private void broadcastSoundData() {
        Intent intent = new Intent(ApplicationApp.getAppContext(), PlayerService
                .class);
        intent.setAction("DATA_SOUND_PLAYER");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Carries no extras; sleepEndTime and exitOnSleep are read through the getters.
     */
    private void broadcastTimerChange() {
        Intent intent = new Intent(ApplicationApp.getAppContext(), PlayerService
                .class);
        intent.setAction("TIMER_CHANGE");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Each call broadcasts STATUS_PLAY_CHANGE, even when the value does not change.
     */
    private void setPlayStatus(int status) {
        this.playStatus = status;
        Intent intent = new Intent(ApplicationApp.getAppContext(), PlayerService
                .class);
        intent.setAction("STATUS_PLAY_CHANGE");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Toggles playback: status 0 starts every player and status 1 pauses them; status -1 (nothing
     * loaded) changes nothing but the notification.
     */
    private void play() {
        DebugLog.logInfo(TAG, "play: current status " + this.playStatus);
        switch (this.playStatus) {
            case 0: // 0 stop
                playAll();
                break;
            case 1: {// 1 play
                try {
                    pauseAll();
                    setPlayStatus(0);
                } catch (IllegalStateException ex) {
                }
                break;
            }
        }
        updateNotification();
    }

    /**
     * Registers this instance app-wide only when none is registered yet, so the first registered
     * instance stays in place.
     */
    private void registerService() {
        if (ApplicationApp.getPlayerService() == null) {
            DebugLog.logInfo(TAG, "Set play service");
            ApplicationApp.setPlayerService(this);
        }
    }

    /**
     * Starts the service without an action, which only registers it and refreshes the downloader;
     * a failure to start is logged to analytics instead of thrown.
     */
    public static void startServiceSilently() {
        try {
            Intent intent = new Intent(ApplicationApp.getAppContext(), PlayerService.class);
            ApplicationApp.getAppContext().startService(intent);
        } catch (Exception ex) {
            Analytics.logServiceError(ex.getMessage());
        }
    }

    /**
     * interval is in milliseconds; exit decides whether the process ends when the timer fires.
     */
    public static void startSleepTimer(long interval, boolean exit) {
        Intent intent = new Intent(ApplicationApp.getAppContext(), PlayerService
                .class);
        intent.setAction("SLEEPTIMER");
        intent.putExtra("TYPE", exit);
        intent.putExtra("KEY_DATA", interval);
        ApplicationApp.getAppContext().startService(intent);
    }

    /**
     * Brings a player back to idle; any failure is swallowed, including the NullPointerException
     * from a null entry.
     */
    private void resetPlayer(MediaPlayer mediaPlayer) {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaPlayer.stop();
            mediaPlayer.reset();
        } catch (Exception e) {
        }
    }

    private void stopMediaPlayer(MediaPlayer mediaPlayer) {
        // A player that was reset (idle) or is still preparing throws here.
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
        }
    }

    public static void cancelSleepTimer() {
        Intent intent = new Intent(ApplicationApp.getAppContext(), PlayerService
                .class);
        intent.setAction("CANCEL_SLEEP_TIMER");
        ApplicationApp.getAppContext().startService(intent);
    }

    /**
     * Loads a random category and starts all its sounds only when none is loaded. It returns true
     * so the caller skips play(), which would otherwise pause the sounds that playSound just
     * started.
     */
    private boolean initPlaylist() {
        if (playlist == null) {
            reset();
            playlist = SoundLibrary.getRandomSound();
            for (Sound sound : playlist.getSounds()) {
                playSound(sound);
            }

            Analytics.logPlaylistLoaded(playlist);
            markStartTime();
            return true;
        }

        return false;
    }

    /**
     * Only the first call sets the start time; later playlists keep it.
     */
    private void markStartTime() {
        if (playStartTime == 0) {
            playStartTime = System.currentTimeMillis();
        }
    }

    public static void clearSound() {
        Intent intent = new Intent(ApplicationApp.getAppContext(), PlayerService
                .class);
        intent.setAction("CLEAR_SOUND");
        ApplicationApp.getAppContext().startService(intent);
    }


    /**
     * Prepares asynchronously and starts the player in the prepared callback; returns null for an
     * empty path or when setting the source fails.
     */
    private MediaPlayer createUrlPlayer(Context context, String path, float gain) {
        MediaPlayer result = null;
        MediaPlayer mediaPlayer = null;
        try {
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            DebugLog.logInfo(TAG, "Paht URL " + path);

            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setVolume(gain, gain);
            // Local files loop; a remote stream is left to finish so the completion handler can
            // switch it to the downloaded copy.
            if (!path.startsWith("http")) {
                mediaPlayer.setLooping(true);
            }

            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(preparedPlayer -> {
                preparedPlayer.start();
            });
            mediaPlayer.setOnErrorListener( (mp, what, extra) -> onPlayerError(mp, what, extra));
            this.sourceUrls.put("" + mediaPlayer.hashCode(), path);
            mediaPlayer.setOnCompletionListener( mp -> onPlayerCompletion(mp));

            result = mediaPlayer;
        } catch (IOException e) {
            DebugLog.logInfo(TAG, "create failed:" + e.getMessage());
        } catch (IllegalArgumentException e) {
            DebugLog.logInfo(TAG, "create failed:" + e.getMessage());
        } catch (SecurityException e) {
            DebugLog.logInfo(TAG, "create failed:" + e.getMessage());
        } finally {
            // A player that failed to start is released, not dropped.
            if (result == null && mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
        return result;
    }

    /**
     * Opens the path from the app's assets and prepares synchronously, so the player is already
     * playing when it is returned.
     */
    private MediaPlayer createAssetPlayer(String path, float gain) {
        MediaPlayer result = null;
        MediaPlayer mediaPlayer = null;
        try {
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            DebugLog.logInfo(TAG, "Paht Ass " + path);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setVolume(gain, gain);
            mediaPlayer.reset();
            AssetFileDescriptor afd = getAssets().openFd(path);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            // The player keeps its own reference to the source after setDataSource, so the asset
            // descriptor is closed right away.
            afd.close();
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();

            this.sourceUrls.put("" + mediaPlayer.hashCode(), path);

            result = mediaPlayer;
        } catch (IOException e) {
            DebugLog.logInfo(TAG, "create failed:" + e.getMessage());
        } catch (IllegalArgumentException e) {
            DebugLog.logInfo(TAG, "create failed:" + e.getMessage());
        } catch (SecurityException e) {
            DebugLog.logInfo(TAG, "create failed:" + e.getMessage());
        } finally {
            // A player that failed to start is released, not dropped.
            if (result == null && mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
        return result;
    }

    /**
     * The content intent reopens CateActivity in list mode; the play and dismiss intents come back
     * to this service, whose onStartCommand passes them on to the control receiver.
     */
    private void createPendingIntents() {
        Intent notificationIntent = new Intent(this, CateActivity.class);
        notificationIntent.setAction("com.lifesound.musicplayer.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("KEYPLAYS", true);
        notificationIntent.putExtra("TYPE", CateActivity.TYPE_LIST);
        contentPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);


        Intent playIntent = new Intent(this, PlayerService.class);
        playIntent.setAction("com.lifesound.musicplayer.action.play");
        playPendingIntent = PendingIntent.getService(this, 0, playIntent, 0);

        Intent dismissIntent = new Intent(this, PlayerService.class);
        dismissIntent.setAction("com.lifesound.musicplayer.action.dismiss");
        dismissPendingIntent = PendingIntent.getService(this, 0, dismissIntent, 0);
    }

    /**
     * Receives play and dismiss after onStartCommand rebroadcasts them.
     */
    private void listenForControls() {
        controlReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                DebugLog.logInfo(TAG, "onReceive: action " + action);
                if (action == null) {
                    return;
                }
                switch (action) {
                    case "com.lifesound.musicplayer.action.play":
                        DebugLog.logError("Widget", "play");
                        // A freshly loaded playlist is already playing, so play() runs only when a
                        // playlist was loaded before.
                        if (!initPlaylist()) {
                            play();
                        }
                        break;
                    case "com.lifesound.musicplayer.action.dismiss":
                        // Dismiss unloads everything and removes notification id 2, the id
                        // updateNotification posts.
                        reset();
                        notificationManager.cancel(2);
                        break;
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lifesound.musicplayer.action.play");
        intentFilter.addAction("com.lifesound.musicplayer.action.dismiss");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                controlReceiver, intentFilter);
    }

    /**
     * Returning false reports the error as unhandled, so MediaPlayer goes on to call the
     * completion listener, which restarts the player or switches its source.
     */
    private boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    // Switches a finished streaming player over to the local file once it has been downloaded
    private void onPlayerCompletion(MediaPlayer player) {
        // With no recorded path, the same player simply restarts.
        String sourcePath = sourceUrls.get("" + player.hashCode());

        if (TextUtils.isEmpty(sourcePath)) {
            player.start();
            return;
        }
        String newSourcePath = downloader.getSoundPath(sourcePath);
        // The downloader gave back a non-http path, so the sound is local: the player is reset
        // onto that file, set to loop and prepared again.
        if (!newSourcePath.startsWith("http")) {
            player.reset();
            try {
                player.setDataSource(newSourcePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            player.setLooping(true);
            player.prepareAsync();
            Analytics.logDownloadStarted(sourcePath);
        } else {
            // Still remote, so the stream restarts from its beginning.
            DebugLog.logInfo(TAG, "Dont Download ");
            player.start();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        DebugLog.logInfo(TAG, "onBind ");
        return binder;
    }

    @Override
    public void onCreate() {
        // Builds the state every other method relies on; the receiver registered here is
        // unregistered in onDestroy.
        super.onCreate();
        registerService();
        createPendingIntents();
        listenForControls();
        players = new HashMap<String, MediaPlayer>();
        soundItems = new HashMap<String, Sound>();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        DebugLog.logInfo(TAG, "Oncreate ready to init");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.logInfo(TAG, "OnDestroy");
        // Releases all players and cancels any pending sleep timer, so the timer cannot fire after
        // destruction.
        releaseAll();
        handler.removeCallbacks(sleepRunnable);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(
                controlReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        registerService();

        if (intent == null || intent.getAction() == null) {
            DebugLog.logInfo(TAG, "onStartCommand: null intent or no action in intent");
        } else {
            String action = intent.getAction();
            // Rebroadcast before the branches below, so local listeners see every start intent,
            // not only play and dismiss.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            DebugLog.logInfo(TAG, "onStartCommand: " + intent.getAction());

            if ("SLEEPTIMER".equals(action)) {
                // Defaults to 3,600,000 ms (one hour) when no interval was passed; any earlier
                // pending timer is removed before the new one is posted.
                long interval = intent.getLongExtra("KEY_DATA", 60 * 60 * 1000);
                exitOnSleep = intent.getBooleanExtra("TYPE", false);
                sleepEndTime = System.currentTimeMillis() + interval;
                broadcastTimerChange();
                handler.removeCallbacks(sleepRunnable);
                handler.postDelayed(sleepRunnable, interval);
            } else if ("CANCEL_SLEEP_TIMER".equals(action)) {
                handler.removeCallbacks(sleepRunnable);
                sleepEndTime = 0;
                broadcastTimerChange();
            } else if ("CLEAR_SOUND".equals(action)) {
                reset();
            }
        }
        // Runs on every start, including starts with no intent or no action.
        downloader.refreshSoundData();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Pauses every player even when status is already 0, then rebuilds the notification with a
     * Play action.
     */
    public void pauseAll() {
        for (MediaPlayer mediaPlayer : players.values()) {
            pausePlayer(mediaPlayer);
        }
        setPlayStatus(0);
        updateNotification();
    }

    /**
     * Starts every player and rebuilds the notification with a Pause action, which moves the
     * service into the foreground.
     */
    public void playAll() {
        for (MediaPlayer mediaPlayer : players.values()) {
            startPlayer(mediaPlayer);
        }
        setPlayStatus(1);
        updateNotification();
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public long getSleepEndTime() {
        return sleepEndTime;
    }

    public boolean isExitOnSleep() {
        return exitOnSleep;
    }

    /**
     * Reads the stored Sound for this path, so the value comes from the copy given to playSound
     * and kept current by updateVolume.
     */
    public float getVolume(Sound sound) {
        Sound s = soundItems.get(sound.getSoundPath());
        return s.getVolume();
    }

    /**
     * Removes the sound and its player, and sets status -1 once no players remain; the sound
     * change is broadcast either way.
     */
    public void removeSound(Sound sound) {
        MediaPlayer player = players.remove(sound.getSoundPath());
        soundItems.remove(sound.getSoundPath());
        if (player != null) {
            stopMediaPlayer(player);
            releasePlayer(player);
        }

        if (players.values().size() == 0) {
            setPlayStatus(-1);
        }

        broadcastSoundData();
    }

    /**
     * Only records the category and the start time; it does not start any sounds itself.
     */
    public void setPlaylist(SoundCategory category) {
        this.playlist = category;
        Analytics.logPlaylistChanged(category);
        markStartTime();
    }

    /**
     * Resets players to idle without releasing them or clearing the maps; status becomes -1
     * whether or not an exception escapes.
     */
    public void stopAll() {
        try {
            for (MediaPlayer mediaPlayer : players.values()) {
                resetPlayer(mediaPlayer);
            }
            setPlayStatus(-1);
        } catch (IllegalStateException e) {
            setPlayStatus(-1);
        }
    }

    /**
     * Logs listening time whenever this service's context is used to stop a service.
     */
    @Override
    public boolean stopService(Intent name) {
        recordListeningTime();
        return super.stopService(name);
    }

    /**
     * Applies the new volume to the live player and to the stored Sound; either one may be absent.
     */
    public void updateVolume(Sound sound) {
        MediaPlayer player = players.get(sound.getSoundPath());
        Sound storedSound = soundItems.get(sound.getSoundPath());

        if (player != null) {
            player.setVolume(sound.getVolume(), sound.getVolume());
        }

        if (storedSound != null) {
            storedSound.setVolume(sound.getVolume());
        }
    }

    /**
     * Ignored when more than 8 players are held, so new paths stop being added once the map
     * reaches 9 entries.
     */
    public void playSound(Sound sound) {

        if (players.values().size() > 8) {
            return;
        }

        // Any player already held for this path is released first, so replaying a sound restarts
        // it rather than layering a second copy.
        removeSound(sound);

        soundItems.put(sound.getSoundPath(), sound);
        MediaPlayer player = null;
        if (sound.isRaw()) {
            player = createAssetPlayerForSound(sound.getSoundPath(), sound.getVolume());
            // The entry is stored even when creation returned null, and isPlaying then reports
            // false for that path.
            players.put(sound.getSoundPath(), player);
        } else {
            player = createUrlPlayerForSound(sound.getSoundPath(), sound.getVolume());
            players.put(sound.getSoundPath(), player);
        }
        // Status becomes playing even if the player could not be created.
        setPlayStatus(1);
        updateNotification();
        broadcastSoundData();
    }

    /**
     * True for any path holding a non-null player, whatever state that player is in.
     */
    public boolean isPlaying(Sound sound) {
        return players.get(sound.getSoundPath()) != null;
    }

    /**
     * Unloads in order: players to idle, then released and removed, then the sounds and playlist,
     * then the foreground notification.
     */
    public void reset() {
        stopAll();
        releaseAll();
        soundItems.clear();
        playlist = null;
        stopForeground(true);
        broadcastSoundData();
    }

    public SoundCategory getPlaylist() {
        return playlist;
    }

    public MediaPlayer getPlayer(Sound sound) {
        return players.get(sound.getSoundPath());
    }

    /**
     * Returns the service's own map, not a copy.
     */
    public Map<String, Sound> getSounds() {
        return soundItems;
    }
}
