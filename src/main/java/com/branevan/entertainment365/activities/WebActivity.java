/*
 * Opens WebFragment in the whole content area for the URL passed under KEY_URL. The fragment is
 * built only on first creation, so a restored one is kept.
 */
package com.branevan.entertainment365.activities;

import android.os.Bundle;

import app.fragments.WebFragment;

/**
 * Hosts WebFragment for the link under KEY_URL.
 */
public class WebActivity extends BaseActivity {
    /**
     * AppUtils.openLink puts the link under this key.
     */
    public static final String KEY_URL = "KEY_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, WebFragment.newInstance(getIntent().getStringExtra(KEY_URL)))
                    .commit();
        }
    }
}
