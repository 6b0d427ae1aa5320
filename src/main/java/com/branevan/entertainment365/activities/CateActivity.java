package com.branevan.entertainment365.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.model.SoundCategory;
import app.player.ui.PlayerFragment;

/**
 * Hosts the player screen for one category. Opened without a category (from the notification),
 * the player shows the service's playlist.
 */
public class CateActivity extends BaseActivity {
    public static final int TYPE_LIST = 1;

    public static void start(Activity activity, SoundCategory category) {
        Intent intent = new Intent(activity, CateActivity.class);
        intent.putExtra("KEY_DATA", category);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            SoundCategory category = (SoundCategory) getIntent().getSerializableExtra("KEY_DATA");
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, PlayerFragment.newInstance(category))
                    .commit();
        }
    }
}
