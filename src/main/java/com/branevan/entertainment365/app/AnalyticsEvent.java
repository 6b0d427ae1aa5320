/*
 * Holds an event name and its values as text in insertion order, and renders both as one line for
 * the log; put returns the same event so entries can be chained.
 */
package com.branevan.entertainment365.app;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics event: a name and its named values, in the order they were added.
 */
public class AnalyticsEvent {
    public static final String SCREEN_SOUND_HOME = "screen_sound_home";
    public static final String SCREEN_PLAYER = "screen_player";
    public static final String SCREEN_SOUND = "screen_sound";
    public static final String SCREEN_TIMER = "screen_timer";
    public static final String MEDIA_PLAY = "media_play";
    public static final String MEDIA_CLEAR = "media_clear";

    private final String name;
    private final Map<String, String> values = new LinkedHashMap<>();

    public AnalyticsEvent(String name) {
        this.name = name;
    }

    public AnalyticsEvent put(String key, Object value) {
        // String.valueOf makes a null value the text "null"; putting an existing key again
        // replaces its value but keeps its first position.
        values.put(key, String.valueOf(value));
        return this;
    }

    @Override
    public String toString() {
        // Uses the map's own text form, so a sleep timer event reads like sleep_timer
        // {duration=10, close_app=true}.
        return name + " " + values;
    }
}
