/*
 * Serves the stub data from a free local port and points three system properties at it. It then
 * launches HomeActivity, waits for its loading view to clear, and prints the visible texts of the
 * screen and of any dialog still showing over it.
 */
package com.branevan.entertainment365;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branevan.entertainment365.activities.HomeActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.StubServer;

/**
 * Starts the app as it runs here (README): the stand-in servers of stubs/ on 127.0.0.1, the
 * launcher under Robolectric with the settings pointing at them, then prints the first screen's
 * visible texts. Not part of the test run (pom.xml excludes it); run it with -Dtest=AppRun.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        // Port 0 lets the system pick a free port, and the actual one is read back from the
        // server's address.
        HttpServer server = StubServer.start(0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The URLs and config path are set before the activity is built, so they are in place from
        // the app's start.
        System.setProperty("api.base.url", base + "/api/");
        System.setProperty("sound.base.url", base + "/sound/");
        System.setProperty("remote.config.file", "stubs/server/data/remote_config.json");

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View loading = activity.findViewById(R.id.loading);
        // Polls up to 100 times at 100 ms, about ten seconds, until the loading view leaves
        // VISIBLE. The sleep lets responses on other threads arrive, and idling the main looper
        // runs their callbacks.
        for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("== First screen ==");
        print(activity.getWindow().getDecorView());
        // ShadowDialog keeps every dialog that was shown, so only those still showing are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== Dialog on top ==");
                print(dialog.getWindow().getDecorView());
            }
        }
        // stop(0) closes the server at once, with no grace period for open exchanges.
        server.stop(0);
    }

    /**
     * Walks the view tree depth first and prints non-empty text. A view that is not shown or has
     * no on-screen rectangle is skipped together with its whole subtree.
     */
    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
