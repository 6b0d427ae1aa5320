/*
 * Main menu for the 2048 game. Each start button stores a board size of 4, 5 or 6 in a static
 * field, exposed through getBoardSize, clears menuVisible and launches MainActivity. Other buttons
 * open a settings popup that leads to the color picker, share a text, or compose a support email.
 * menuVisible is set again on create and on each resume, when the static background color is first
 * saved and then reloaded from the default shared preferences.
 */
package com.branevan.entertainment365.activities.a2048;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.activities.BaseActivity;
import com.branevan.entertainment365.app.ApplicationApp;

public class MainMenuActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Static, so it is shared with every class in the process and outlives this activity instance.
     */
    public static boolean menuVisible = true;

    private static int boardSize = 4;

    /**
     * Only negative values count as a stored color; an opaque ARGB color has its alpha byte at
     * 0xFF, which sets the int's sign bit.
     */
    public static int backgroundColor;
    private final String backgroundColorKey = "BackgroundColor";

    private void loadBackgroundColor() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The current static value is the fallback when nothing is stored. For example, with
        // nothing saved and backgroundColor at 0, the read gives 0, which is not below zero, so
        // the resource color is used.
        if (preferences.getInt(backgroundColorKey, backgroundColor) < 0)
            backgroundColor = preferences.getInt(backgroundColorKey, backgroundColor);
        else
            backgroundColor = getResources().getColor(R.color.colorBackground);
    }

    private void saveBackgroundColor() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();

        // Non-negative values are not written, so the stored color stays as it was.
        if (backgroundColor < 0)
            editor.putInt(backgroundColorKey, MainMenuActivity.backgroundColor);

        editor.apply();
    }

    private void startGame(int boardSize) {
        // Kept in a static field, so the chosen size remains after this activity is left.
        MainMenuActivity.boardSize = boardSize;

        MainMenuActivity.menuVisible = false;

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public static int getBoardSize() {
        return boardSize;
    }

    public void onButtonsClick(View view) {
        Intent intent;

        // Picks the action by the clicked view's id; any other id falls through to default and
        // does nothing.
        switch (view.getId()) {
            case R.id.btn_start_4x4:
                startGame(4);
                break;
            case R.id.btn_start_5x5:
                startGame(5);
                break;
            case R.id.btn_start_6x6:
                startGame(6);
                break;
            case R.id.btn_settings:

                PopupMenu popupMenu = new PopupMenu(this, view);
                popupMenu.setOnMenuItemClickListener(this);
                popupMenu.getMenuInflater().inflate(R.menu.menus, popupMenu.getMenu());
                popupMenu.show();

                break;
            case R.id.btn_share:

                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.get_from_bazaar) + "\n\n" + getString(R.string.app_name));
                intent = Intent.createChooser(intent, getString(R.string.share_title));

                startActivity(intent);

                break;
            case R.id.btn_send_email:

                String[] emailReceivers = {getString(R.string.email_support_address)};

                intent = new Intent(Intent.ACTION_SEND);
                intent.setData(Uri.parse("mailto:"));
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, emailReceivers);
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));

                // Prefer Gmail; fall back to a chooser when it is not installed
                try {
                    intent.setPackage("com.google.android.gm");
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Clearing the package lets the chooser list every app that handles the intent
                    // rather than only the missing one.
                    intent.setPackage(null);
                    startActivity(Intent.createChooser(intent, getString(R.string.email_send_title)));
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.email_client_error), Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_menu);

        MainMenuActivity.menuVisible = true;

        Typeface typeface = ApplicationApp.getInstance().getFontManager().getTypeface();

        Button btnStart4x4 = findViewById(R.id.btn_start_4x4);
        Button btnStart5x5 = findViewById(R.id.btn_start_5x5);
        Button btnStart6x6 = findViewById(R.id.btn_start_6x6);

        btnStart4x4.setTypeface(typeface);
        btnStart5x5.setTypeface(typeface);
        btnStart6x6.setTypeface(typeface);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.settings_color_picker) {
            // Opening the color picker also resets the board size to 4.
            boardSize = 4;
            startActivity(new Intent(this, ColorPickerActivity.class));
        }
        // Returning false reports the click as not consumed.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainMenuActivity.menuVisible = true;
        // Saving before loading persists a negative static color first, so the load reads that
        // same value back; otherwise the load falls back to the stored or resource color.
        saveBackgroundColor();
        loadBackgroundColor();
    }
}
