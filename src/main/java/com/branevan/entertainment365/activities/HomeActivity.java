/*
 * Builds a PermissionRequester that both the dialog's confirm and the system's permission result
 * go through. The home fragment and the permission dialog are added only on first creation. The
 * update check, push handling and badge clearing run on every onCreate. A push that arrives while
 * the activity is open comes through onNewIntent.
 */
package com.branevan.entertainment365.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.common.PermissionRequester;
import app.common.PushIntentHelper;
import app.common.UpdateChecker;
import app.dialogs.fragments.PermissionDialogFragment;
import app.fragments.MainFragment;
import app.utils.BadgeUtils;

/**
 * The launcher: shows the home screen (MainFragment), checks for an update, handles a push that
 * opened the app, clears the badge and asks for the app's permissions.
 */
public class HomeActivity extends BaseActivity implements PermissionDialogFragment.OnConfirmListener {
    private PermissionRequester permissionRequester;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before anything can reach onConfirm or onRequestPermissionsResult, since both of
        // them use it.
        permissionRequester = new PermissionRequester(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, MainFragment.newInstance())
                    .commit();
            // Permissions are requested only after the dialog calls back onConfirm on this
            // activity.
            PermissionDialogFragment.newInstance(this)
                    .show(getSupportFragmentManager(), "permission");
        }
        UpdateChecker.fetchRemoteConfig();
        UpdateChecker.showUpdateDialog(this);
        // Handles the push that launched or recreated the activity; later pushes arrive through
        // onNewIntent.
        PushIntentHelper.handlePushIntent(this, getIntent());
        BadgeUtils.clearBadge();
    }

    @Override
    public void onConfirm() {
        permissionRequester.requestPermissions();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // NotificationHelper's CLEAR_TOP and SINGLE_TOP flags reuse this activity, so a push
        // tapped while it is open lands here.
        PushIntentHelper.handlePushIntent(this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the default handling, the result is passed to the requester that asked for the
        // permissions.
        permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
