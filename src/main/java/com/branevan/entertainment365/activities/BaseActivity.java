package com.branevan.entertainment365.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens; the fragments cast their host to it.
 */
public class BaseActivity extends AppCompatActivity {
}
