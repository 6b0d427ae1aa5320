/*
 * Lets the player pick the 2048 board background from swatch views in the layout. A tap stores the
 * color in MainMenuActivity.backgroundColor and closes the screen.
 */
package com.branevan.entertainment365.activities.a2048;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.activities.BaseActivity;

public class ColorPickerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_picker);
    }

    /**
     * This is the swatches' click handler. Each swatch's background must be a ColorDrawable, or
     * the cast fails.
     */
    public void onColorClick(View view) {
        // Every swatch is opaque, so the picked color is negative as MainMenuActivity expects.
        MainMenuActivity.backgroundColor = ((ColorDrawable) view.getBackground()).getColor();
        finish();
    }
}
