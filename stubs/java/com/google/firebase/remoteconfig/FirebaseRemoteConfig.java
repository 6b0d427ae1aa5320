// Stand-in for Firebase Remote Config: fetch reads the JSON object file named by the system
// property remote.config.file and activates its values.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private Map<String, String> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(null, null);
    }

    /**
     * Reads a local file synchronously and returns a finished task, unlike the library's
     * asynchronous network fetch. JSON that is not an object of primitive values fails the task.
     */
    public synchronized Task<Boolean> fetchAndActivate() {
        String file = System.getProperty("remote.config.file");
        if (file == null) return new Task<>(null, new IllegalStateException("remote.config.file is not set"));
        Map<String, String> fetched = new HashMap<>();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                fetched.put(e.getKey(), e.getValue().getAsString());
            }
        } catch (Exception e) {
            return new Task<>(null, e);
        }
        boolean changed = !fetched.equals(values);
        values = fetched;
        return new Task<>(changed, null);
    }

    public synchronized String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
