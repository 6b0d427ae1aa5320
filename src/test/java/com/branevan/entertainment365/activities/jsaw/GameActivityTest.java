/*
 * Robolectric tests of the sliding picture puzzle. A board one move from solved is set into
 * PuzzleFragment by reflection, and a swipe with no brick to move changes nothing. The final move
 * counts as one and replaces the puzzle with WinFragment showing the whole picture. The second
 * test checks that WinFragment keeps its bitmap across an activity recreation.
 */
package com.branevan.entertainment365.activities.jsaw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.activities.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.ui.game.PuzzleFragment;
import app.ui.game.WinFragment;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Sends a down, a move and an up 10 ms apart, then idles so any posted update runs before the
     * assertions.
     */
    private void swipe(View grid, float dx, float dy) {
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200 + dx, 200 + dy, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void solvingTheBoardShowsTheWholePictureAndASwipeOffTheEdgeChangesNothing() {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        PuzzleFragment puzzle = (PuzzleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // One move from solved: the blank brick 8 sits left of brick 7 on the bottom row.
        ReflectionHelpers.setField(puzzle, "board", new int[][]{{0, 1, 2}, {3, 4, 5}, {6, 8, 7}});
        // Point(1, 2) is column 1 of row 2, where the 8 sits in the array, so x is the column and
        // y the row.
        ReflectionHelpers.setField(puzzle, "emptyPosition", new Point(1, 2));
        View grid = activity.findViewById(R.id.rv_bricks);
        TextView moves = activity.findViewById(R.id.tv_moves);
        assertEquals(activity.getString(R.string.jigsaw_moves, 0), moves.getText().toString());

        // With the blank on the bottom row, an upward swipe has no brick to move, so the board and
        // the move count stay as they were.
        swipe(grid, 0, -150);
        assertArrayEquals(new int[][]{{0, 1, 2}, {3, 4, 5}, {6, 8, 7}}, ReflectionHelpers.getField(puzzle, "board"));
        assertEquals(activity.getString(R.string.jigsaw_moves, 0), moves.getText().toString());

        // A left swipe slides brick 7 into the blank, giving 0 to 8 in order, so the count becomes
        // 1 and the container switches to WinFragment.
        swipe(grid, -150, 0);
        assertEquals(activity.getString(R.string.jigsaw_moves, 1), moves.getText().toString());
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof WinFragment);
        ImageView image = shown.getView().findViewById(R.id.iv_image);
        assertEquals(240, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void winScreenRebuiltByRotationStillShowsThePicture() {
        // A bare BaseActivity hosts WinFragment under the tag win so it can be found again after
        // recreate().
        ActivityController<BaseActivity> host = Robolectric.buildActivity(BaseActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                WinFragment.newInstance(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)), "win").commitNow();
        // recreate() rebuilds the activity and restores the fragment from saved state, so the
        // 240-pixel bitmap passed to newInstance must survive that round trip.
        host.recreate();
        ImageView image = host.get().getSupportFragmentManager().findFragmentByTag("win").requireView().findViewById(R.id.iv_image);
        assertEquals(240, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
