/*
 * Checks for a newer app version through Firebase Remote Config. fetchRemoteConfig starts an
 * asynchronous fetch and activation, limited to once per hour. showUpdateDialog reads the active
 * values, so it sees the last activated set, or empty strings if none has arrived yet. On every
 * call it copies several config values into the default preferences, then compares the config
 * version with the installed versionName. When the config version is newer, it shows a dialog that
 * cannot be cancelled.
 */
package app.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.branevan.entertainment365.R;
import com.branevan.entertainment365.app.ApplicationApp;

import app.dialogs.AlertDialogs;
import app.utils.AppUtils;
import app.utils.DebugLog;
import app.utils.PrefsHelper;

public class UpdateChecker {
    private static final String tag = "UpdateChecker";

    /**
     * Names of Remote Config parameters; changing one makes the app read a different parameter.
     */
    public static String versionKey = "tuvi2020_version_android";
    public static String messageKey = "message_update";
    public static String linkKey = "tuvi_link_android";
    public static String moreGameLinkKey = "more_game_link";
    public static String moreGameKey = "more_game";

    private static FirebaseRemoteConfig remoteConfig;

    public static void fetchRemoteConfig() {
        // Any Exception during setup is swallowed, so callers never see it.
        try {

            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            remoteConfig.setConfigSettingsAsync(configSettings);
            // Completion only logs whether new values were activated, and nothing here waits for
            // it.
            remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    boolean updated = task.getResult();
                    DebugLog.logInfo(tag, "Config params updated: " + updated);
                }
            });
        } catch (Exception e) {

        }

    }

    // Compares the server version with the installed one, part by part.
    private static boolean isUpdateAvailable(String serverVersion) {
        try {
            // versionName is the installed version name from the package manager, such as 1.3.5.
            String versionName = ApplicationApp.getInstance().getPackageManager().getPackageInfo(ApplicationApp.getInstance().getPackageName(), 0).versionName;
            String[] nvw = versionName.split("\\.");
            String[] nvs = serverVersion.split("\\.");
            // Only as many parts as the server string has are compared. Missing installed parts
            // count as 0. Server 1.2.10 against installed 1.2.9 gives true; server 1.3 against
            // 1.3.5 gives false; server 1.3.1 against 1.3 gives true.
            for (int i = 0; i < nvs.length; i++) {
                int newValue = Integer.parseInt(nvs[i]);
                int currentValue;
                if (i < nvw.length) {
                    currentValue = Integer.parseInt(nvw[i]);
                } else {
                    currentValue = 0;
                }
                DebugLog.logInfo(tag, "check " + currentValue + " " + newValue);

                if (newValue > currentValue) return true;
                if (newValue < currentValue) return false;

            }
        } catch (Exception e) {
            // A part that is not an integer lands here and the method returns false; this includes
            // the empty string returned when the version parameter is missing.
            e.printStackTrace();
        }
        // Equal versions, such as 1.2 against 1.2, also reach this line and return false.
        return false;
    }


    public static void showUpdateDialog(Context context) {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        final String mess = config.getString(messageKey);
        final String link = config.getString(linkKey);
        final String version = config.getString(versionKey);
        PrefsHelper prefsHelper = ApplicationApp.getInstance().getPrefsHelper();
        // These copies run on every call and before the version check, whether or not a dialog is
        // shown.
        prefsHelper.putString(moreGameLinkKey, config.getString(moreGameLinkKey));
        prefsHelper.putString("KEY_MORE_GAME", config.getString(moreGameKey));
        prefsHelper.putString("KYBLOG", config.getString("blog_content"));
        DebugLog.logInfo(tag, "mess " + mess + "/ " + link + "/ " + version);
        if (UpdateChecker.isUpdateAvailable(version)) {

            final Dialog dialog = AlertDialogs.showAlert(context, context.getString(R.string.title_alert),
                    mess, null,
                    null, context.getString(R.string.btn_capnhap), null);
            // With cancelling turned off, the back button and taps outside the dialog do not close
            // it.
            dialog.setCancelable(false);
            // The click listener is put on the positive Button after the dialog shows, replacing
            // AlertDialog's own handler. Tapping update therefore opens the page without
            // dismissing the dialog. This relies on showAlert returning an androidx AlertDialog.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    AlertDialog d = (AlertDialog) dialog;
                    Button updateButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
                    updateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // An empty link parameter makes the button open the page given by
                            // AppUtils.openUpdatePage instead.
                            if (!TextUtils.isEmpty(link)) {
                                AppUtils.openLink(context, link);
                            } else {
                                AppUtils.openUpdatePage(context);
                            }
                        }
                    });
                }
            });
            dialog.show();
        }


    }

}
