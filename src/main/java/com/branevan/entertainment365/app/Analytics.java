/*
 * Each public method builds a fresh AnalyticsEvent, attaches the call's arguments as named entries
 * and hands it to log, which writes the event's text at info level under the tag "Analytics". All
 * methods are static and keep no state between calls, so events can be logged from anywhere
 * without setup.
 */
package com.branevan.entertainment365.app;

import android.util.Log;

import app.model.SoundCategory;

/**
 * Builds each event and writes it to the log; no analytics service is reached.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    private static void log(AnalyticsEvent event) {
        Log.i(TAG, event.toString());
    }

    private static void logPlaylist(String name, SoundCategory category) {
        // Shared by the loaded and changed events so both carry the same id and title keys; a null
        // category throws here, before anything is written.
        log(new AnalyticsEvent(name).put("id", category.getId()).put("title", category.getTitle()));
    }

    public static void logEvent(String name) {
        log(new AnalyticsEvent(name));
    }

    public static void logEvent(String name, String value) {
        log(new AnalyticsEvent(name).put("value", value));
    }

    public static void logSleepTimer(String duration, String closeApp) {
        log(new AnalyticsEvent("sleep_timer").put("duration", duration).put("close_app", closeApp));
    }

    public static void logListeningTime(long time) {
        // The long goes in as an object and is stored as its text, so 90000 is logged as
        // millis=90000.
        log(new AnalyticsEvent("listening_time").put("millis", time));
    }

    public static void logServiceError(String message) {
        log(new AnalyticsEvent("service_error").put("message", message));
    }

    public static void logPlaylistLoaded(SoundCategory category) {
        logPlaylist("playlist_loaded", category);
    }

    public static void logPlaylistChanged(SoundCategory category) {
        logPlaylist("playlist_changed", category);
    }

    public static void logDownloadStarted(String path) {
        log(new AnalyticsEvent("download_started").put("path", path));
    }

    public static void logSoundClick(String title) {
        log(new AnalyticsEvent("sound_click").put("title", title));
    }
}
