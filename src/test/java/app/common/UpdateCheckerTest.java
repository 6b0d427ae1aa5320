/*
 * Feeds UpdateChecker a remote config read from a temporary JSON file and checks the update prompt
 * it shows on HomeActivity. A newer version gives a single dialog that cannot be cancelled; its
 * button opens the given link in WebActivity, or the app's store page when no link is given. An
 * equal, older or unparseable version shows no dialog. The remote values are static, so each test
 * resets them afterwards.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.branevan.entertainment365.activities.HomeActivity;
import com.branevan.entertainment365.activities.WebActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the version, message and link under the keys UpdateChecker reads, then points both
     * the config file and the API at local values for the next activity or fetch.
     */
    private void remote(String version, String link) throws IOException {
        File file = tmp.newFile();
        Files.write(file.toPath(), ("{\"tuvi2020_version_android\":\"" + version
                + "\",\"message_update\":\"Get it\",\"tuvi_link_android\":\"" + link + "\"}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("remote.config.file", file.getPath());
        System.setProperty("api.base.url", "http://127.0.0.1:1/api/");
    }

    // The remote values outlive the test: leave none that asks for an update.
    @After
    public void clearRemote() throws IOException {
        // Fetching with an empty version and link replaces what the test left in UpdateChecker;
        // the property is then cleared so later tests read no file.
        remote("", "");
        UpdateChecker.fetchRemoteConfig();
        System.clearProperty("remote.config.file");
    }

    private static List<AlertDialog> updateDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog)
                .map(d -> (AlertDialog) d).collect(Collectors.toList());
    }

    private static Intent tapUpdate(HomeActivity activity) {
        List<AlertDialog> dialogs = updateDialogs();
        assertEquals(1, dialogs.size());
        // The prompt must not be dismissible by cancelling, so the button is the only way out.
        assertFalse(shadowOf(dialogs.get(0)).isCancelable());
        dialogs.get(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The activity the button started; it is null if the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newerVersionShowsDialogWhoseButtonOpensLink() throws IOException {
        // 1.0.1 is newer than 1.0.0, which the last test treats as the current version.
        remote("1.0.1", "http://127.0.0.1/new.html");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Intent next = tapUpdate(activity);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/new.html", next.getStringExtra(WebActivity.KEY_URL));
    }

    @Test
    public void withoutLinkTheButtonOpensStorePage() throws IOException {
        remote("2", "");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Intent next = tapUpdate(activity);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // With an empty link the button opens the store page for this app's package id.
        assertEquals("market://details?id=com.branevan.entertainment365", next.getDataString());
    }

    @Test
    public void equalOlderOrMalformedVersionShowsNothing() throws IOException {
        // Starting at 1.0.0 shows nothing, and the loop then feeds 0.9.9 and 1.x and asks for the
        // dialog directly; across all three, no AlertDialog may have been shown.
        remote("1.0.0", "");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (String version : new String[] {"0.9.9", "1.x"}) {
            remote(version, "");
            UpdateChecker.fetchRemoteConfig();
            UpdateChecker.showUpdateDialog(activity);
        }
        assertTrue(updateDialogs().isEmpty());
    }
}
