/*
 * Keeps one instance of the application in a static field so any code can reach the shared
 * preferences helper, image loader, font manager and Gson built in onCreate. It also keeps the
 * current PlayerService in a second static field that other code sets and reads, hands out a
 * ReviewService built from ApiClient's Retrofit, and sends in-process broadcasts.
 */
package com.branevan.entertainment365.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branevan.entertainment365.service.PlayerService;
import com.google.gson.Gson;

import app.common.FontManager;
import app.common.ImageLoader;
import app.network.ApiClient;
import app.network.ReviewService;
import app.utils.PrefsHelper;

/**
 * The application: holds the app-wide helpers, created once in onCreate.
 */
public class ApplicationApp extends Application {
    private static ApplicationApp instance;
    /**
     * Null until some caller passes a service to setPlayerService; readers must allow for that.
     */
    private static PlayerService playerService;

    private PrefsHelper prefsHelper;
    private ImageLoader imageLoader;
    private FontManager fontManager;
    private Gson gson;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the helpers are built so getInstance and getAppContext work for them; before
        // onCreate runs, getAppContext throws a NullPointerException because instance is still
        // null.
        instance = this;
        prefsHelper = new PrefsHelper(this);
        imageLoader = new ImageLoader(this);
        fontManager = new FontManager(this);
        gson = new Gson();
    }

    public static ApplicationApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static PlayerService getPlayerService() {
        return playerService;
    }

    public static void setPlayerService(PlayerService service) {
        playerService = service;
    }

    public PrefsHelper getPrefsHelper() {
        return prefsHelper;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public FontManager getFontManager() {
        return fontManager;
    }

    public Gson getGson() {
        return gson;
    }

    public ReviewService getReviewService() {
        // Each call asks Retrofit for a new ReviewService, so callers may keep the one they get
        // rather than fetch it every time.
        return ApiClient.getRetrofit().create(ReviewService.class);
    }

    public void broadcastIntent(Intent intent) {
        // A local broadcast reaches only receivers registered with LocalBroadcastManager in this
        // process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
