/*
 * Loads the puzzle picture, cuts it into nine bricks and hands them to PuzzleFragment along with
 * the solved layout. Progress comes back as local broadcasts on the "GAME_CARE_JIGSAW" action.
 * Their KEY_DATA code resets or counts moves, or on a win swaps in WinFragment with the whole
 * picture. The receiver is registered in onCreate and removed in onDestroy.
 */
package com.branevan.entertainment365.activities.jsaw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.activities.BaseActivity;

import app.ui.game.PuzzleFragment;
import app.ui.game.WinFragment;

/**
 * Cuts the picture into a 3x3 grid of bricks; brick 8 is the blank one.
 */
public class GameActivity extends BaseActivity {
    private Bitmap picture;
    private TextView movesView;
    private int moves;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Codes: 100 resets the count, 101 adds a move, and 102 shows the win screen. Any
            // other value, including a missing extra read as 0, only redraws the count.
            int data = intent.getIntExtra("KEY_DATA", 0);
            if (data == 100) {
                moves = 0;
            } else if (data == 101) {
                moves++;
            } else if (data == 102) {
                showFragment(WinFragment.newInstance(picture));
            }
            // Runs for every code, so the label always matches moves.
            movesView.setText(getString(R.string.jigsaw_moves, moves));
        }
    };

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jigsaw);
        movesView = findViewById(R.id.tv_moves);

        picture = BitmapFactory.decodeResource(getResources(), R.drawable.jigsaw_picture);
        // Integer division drops leftover pixels; e.g. a 1000 px wide picture gives 333 px bricks,
        // and the last pixel column is lost.
        int width = picture.getWidth() / 3;
        int height = picture.getHeight() / 3;
        Bitmap[] bricks = new Bitmap[9];
        int[][] solution = new int[3][3];
        for (int i = 0; i < 9; i++) {
            // Brick 8, the bottom-right slot, is a blank bitmap the size of a brick instead of a
            // piece of the picture.
            bricks[i] = i == 8 ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    : Bitmap.createBitmap(picture, i % 3 * width, i / 3 * height, width, height);
            // The solved grid holds each brick's index at its home cell, row by row.
            solution[i / 3][i % 3] = i;
        }

        // Registered before the fragment is shown, so broadcasts from the fragment find a
        // receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("GAME_CARE_JIGSAW"));
        showFragment(PuzzleFragment.newInstance(bricks, solution));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
