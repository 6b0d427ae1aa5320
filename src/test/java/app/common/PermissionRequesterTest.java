/*
 * Drives the permission chain that HomeActivity starts from its "permission" dialog. Each test
 * clicks the dialog's OK button, then answers requests the way the framework delivers them and
 * checks which permission and request code come next. One test shows that a permission already
 * granted is skipped; the other rebuilds the activity first and shows that contacts is still asked
 * for only once.
 */
package app.common;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.RECEIVE_SMS;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {

    /**
     * Checks only the latest request: its code and that it asks for exactly this one permission.
     */
    private static void assertAsked(HomeActivity activity, int code, String permission) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(code, request.requestCode);
        assertArrayEquals(new String[] {permission}, request.requestedPermissions);
    }

    // Delivered as the system does, which also ends the pending request.
    private static void answer(HomeActivity activity, int code, String permission, int... results) {
        // Sends the answer with the key the framework uses for permission results, so the activity
        // handles it as a real reply; results may be empty, like a cancelled request.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", code, Activity.RESULT_OK,
                new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {permission})
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void okStartsChainThatAsksNextAfterEachAnswer() {
        // Clears any remote config file left by another test so no update prompt joins the
        // permission dialog.
        System.clearProperty("remote.config.file");
        System.setProperty("api.base.url", "http://127.0.0.1:1/api/");
        // Storage is granted before the activity starts, which is what makes request code 3 drop
        // out of the chain below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("permission");

        dialog.requireView().findViewById(R.id.btn_ok).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // Clicking OK must close the dialog before the first request goes out.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("permission"));
        assertAsked(activity, 1, READ_CONTACTS);

        // A denial still moves the chain on to the next permission.
        answer(activity, 1, READ_CONTACTS, PERMISSION_DENIED);
        assertAsked(activity, 2, ACCESS_COARSE_LOCATION);
        // Storage is already granted, so its step is passed over.
        answer(activity, 2, ACCESS_COARSE_LOCATION, PERMISSION_GRANTED);
        // Code 4 follows code 2 directly: the storage step would have been code 3.
        assertAsked(activity, 4, CALL_PHONE);
        // No results at all, as for a cancelled request, still leads on to code 5.
        answer(activity, 4, CALL_PHONE);
        assertAsked(activity, 5, RECEIVE_SMS);
        answer(activity, 5, RECEIVE_SMS, PERMISSION_DENIED);
        assertAsked(activity, 6, RECORD_AUDIO);
    }

    @Test
    public void dialogRebuiltByRotationStillStartsChainAndRationaleAsksOnce() {
        System.clearProperty("remote.config.file");
        System.setProperty("api.base.url", "http://127.0.0.1:1/api/");
        // With a rationale to show for contacts, the chain must still make just one contacts
        // request and wait for its answer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(READ_CONTACTS, true);
        // recreate rebuilds the activity, so the dialog clicked below is the one restored from
        // saved state, not the one first shown.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().recreate().get();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("permission");

        dialog.requireView().findViewById(R.id.btn_ok).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // A second request while the first is open is answered at once as cancelled, which would
        // move the chain on to location before the user answers.
        assertAsked(activity, 1, READ_CONTACTS);
    }
}
