package com.branevan.entertainment365.service;

import com.branevan.entertainment365.app.ApplicationApp;

import app.utils.DebugLog;
import app.utils.PrefsHelper;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Fetches sound files and the sound catalog from the sound server, one request at a time on a
 * background thread. Sound files are kept under the app's files folder by their sound path.
 */
public class SoundDownloader {
    private static final String TAG = SoundDownloader.class.getSimpleName();
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Set<String> pending = Collections.synchronizedSet(new HashSet<String>());

    private static String baseUrl() {
        return System.getProperty("sound.base.url", "https://service.example/sound/");
    }

    /**
     * The local copy once downloaded; otherwise the URL on the sound server, and the download
     * starts unless it is already running. path is a sound path or a URL this method gave.
     */
    public String getSoundPath(String soundPath) {
        String path = soundPath.startsWith(baseUrl()) ? soundPath.substring(baseUrl().length()) : soundPath;
        File file = new File(ApplicationApp.getAppContext().getFilesDir(), path);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        if (pending.add(path)) {
            executor.execute(() -> download(path, file));
        }
        return baseUrl() + path;
    }

    /**
     * Stores the catalog under SOUND_DATA (read by SoundLibrary) and the section types under
     * KEY_TYPE_SECTION (read by SectionItemType).
     */
    public void refreshSoundData() {
        executor.execute(() -> {
            try (Response sounds = get("sounds.json"); Response sections = get("sections.json")) {
                ApplicationApp.getInstance().getPrefsHelper().putString("SOUND_DATA", sounds.body().string());
                new PrefsHelper(ApplicationApp.getAppContext(), "KEY_TYPE_SECTION")
                        .putString("KEY_TYPE_SECTION", sections.body().string());
            } catch (IOException e) {
                DebugLog.logError(TAG, "refresh failed: " + e.getMessage());
            }
        });
    }

    // The file appears under its name only once complete, so a half download is never played
    private void download(String path, File file) {
        File part = new File(file.getPath() + ".part");
        file.getParentFile().mkdirs();
        try (Response response = get(path); BufferedSink sink = Okio.buffer(Okio.sink(part))) {
            sink.writeAll(response.body().source());
            sink.close();
            part.renameTo(file);
        } catch (IOException e) {
            DebugLog.logError(TAG, "download failed: " + e.getMessage());
        } finally {
            pending.remove(path);
        }
    }

    private Response get(String name) throws IOException {
        Response response = client.newCall(new Request.Builder().url(baseUrl() + name).build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException(name + ": HTTP " + response.code());
        }
        return response;
    }
}
