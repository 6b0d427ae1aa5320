/*
 * Robolectric tests of the in-app browser reached through AppUtils.openLink. The first test checks
 * that the link loads, the progress bar follows the chrome client, the title shows the page,
 * refresh reloads and close finishes. Others check that a recreated activity loads the same link
 * and that back goes through page history before leaving. Each test captures the intent openLink
 * starts and builds WebActivity from it.
 */
package com.branevan.entertainment365.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branevan.entertainment365.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import app.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Robolectric's WebView only records loads, so these loopback URLs are never fetched.
     */
    private static final String PAGE = "http://127.0.0.1:8080/a.html";
    private static final String NEXT = "http://127.0.0.1:8080/b.html";

    private WebActivity open() {
        AppUtils.openLink(RuntimeEnvironment.getApplication(), PAGE);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void linkLoadsWithTitleProgressRefreshAndClose() {
        WebActivity activity = open();
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        assertEquals(PAGE, web.getLastLoadedUrl());

        ProgressBar bar = activity.findViewById(R.id.loading);
        // Progress below 100 shows the bar with that value, and 100 hides it as INVISIBLE, after
        // which the title shows the URL.
        web.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        web.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(PAGE, ((TextView) activity.findViewById(R.id.ab_title)).getText().toString());

        ((SwipeRefreshLayout.OnRefreshListener) activity.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        assertEquals(1, web.getReloadInvocations());

        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageRebuiltByRotationLoadsTheSameLink() {
        AppUtils.openLink(RuntimeEnvironment.getApplication(), PAGE);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // recreate() destroys and rebuilds the activity from the same intent, as a rotation does.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().recreate().get();
        assertEquals(PAGE, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void backWalksPageHistoryBeforeLeaving() {
        WebActivity activity = open();
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        // History is built by hand as NEXT, PAGE and then NEXT again after the link is followed.
        // Two backs therefore reach PAGE and then NEXT, and a third has nowhere to go.
        web.pushEntryToHistory(NEXT);
        web.pushEntryToHistory(PAGE);
        // Following a link is handled by loading it in the same WebView, hence true and NEXT as
        // the last loaded URL.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, NEXT));
        assertEquals(NEXT, web.getLastLoadedUrl());
        web.pushEntryToHistory(NEXT);
        // Robolectric's WebView hands keys to an engine it lacks: call the listener the engine reaches.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // One press is a key down and a key up, and goes back one page.
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(PAGE, webView.getUrl());
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        assertEquals(NEXT, webView.getUrl());
        // With no history left the listener returns false, and the same back press sent to the
        // activity finishes it.
        assertFalse(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        activity.dispatchKeyEvent(back);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
