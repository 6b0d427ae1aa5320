/*
 * Test helpers shared by the sound tests. startService starts one local stub server per JVM,
 * points the sound and API base URLs at it and builds a new PlayerService. deliver and idle run
 * work that was started or posted, openPlayer opens the player screen for a category, and rows
 * lays out a list to read its rows. startService has to run first, because the base URL properties
 * are set only there.
 */
package com.branevan.entertainment365.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.branevan.entertainment365.activities.BaseActivity;
import com.branevan.entertainment365.activities.CateActivity;
import com.branevan.entertainment365.app.ApplicationApp;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.model.SectionItemType;
import app.model.SoundCategory;
import stubs.StubServer;

/** Runs the player service as the system would, against the stand-in servers. */
public class SoundTestSupport {
    private static HttpServer server;

    public static PlayerService startService() throws IOException {
        // The server and both properties last across tests in the same JVM, so only the first call
        // starts the server, on a free port chosen through port 0.
        if (server == null) {
            server = StubServer.start(0);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty("sound.base.url", base + "/sound/");
            System.setProperty("api.base.url", base + "/api/");
        }
        ApplicationApp.setPlayerService(null);
        // A stream plays for ten hours, so none ends unless a test waits for it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(36_000_000, 0));
        return Robolectric.buildService(PlayerService.class).create().get();
    }

    /** Hands the service every intent the app started, then runs what they posted. */
    public static void deliver(PlayerService service) {
        Intent intent;
        // Robolectric records startService calls instead of running them. This loop drains that
        // queue in order, so intents from several calls all reach the given instance.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, 1);
        }
        idle();
    }

    /** A start of the service fetches the catalog and the section types from the sound server. */
    public static void refreshCatalog(PlayerService service) throws InterruptedException {
        service.onStartCommand(null, 0, 1);
        waitFor(() -> !SectionItemType.loadSectionItemTypes(RuntimeEnvironment.getApplication()).isEmpty());
    }

    public static ActivityController<CateActivity> openPlayer(SoundCategory category) {
        // CateActivity.start needs an activity to start from. The intent it records is read from
        // that activity's shadow and used to build the player screen, which setup takes through
        // create, start and resume.
        Activity home = Robolectric.buildActivity(BaseActivity.class).create().get();
        CateActivity.start(home, category);
        return Robolectric.buildActivity(CateActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks at most 100 times, 50 ms apart, which is about five seconds. On time-out it
        // returns without error and leaves the failure to the caller's next assertion.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    /** The rows a list shows, laid out. */
    public static List<View> rows(RecyclerView list) {
        // An unattached RecyclerView gets its children only from layout, so the list is laid out
        // at exactly 1080 by 5000 pixels, and only rows that fit that height are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }
}
