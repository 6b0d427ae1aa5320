/*
 * Robolectric tests of the 2048 game. The menu starts boards of 4, 5 and 6 cells a side, saves a
 * chosen background colour, and sends email through a chooser. On the board, swipes move and merge
 * tiles, add one new tile only after a real move, and end the game when no move is left. Tests set
 * the board array directly and fake swipes as touch events on the activity.
 */
package com.branevan.entertainment365.activities.a2048;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.app.ApplicationApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Game2048Test {
    private MainActivity game;

    private void startGame(int[][] board) {
        // The board size is a static field on the menu, and resetting it to 4 keeps the 4x4 arrays
        // below matching the game whatever an earlier test left.
        ReflectionHelpers.setStaticField(MainMenuActivity.class, "boardSize", 4);
        game = Robolectric.setupActivity(MainActivity.class);
        // Replacing the array after setup makes the given layout the starting state.
        game.board = board;
    }

    /**
     * Sends a down and an up 10 ms apart at the given offset: a negative dx swipes left and a
     * negative dy swipes up.
     */
    private void swipe(float dx, float dy) {
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
    }

    /** The board equals expected apart from one cell, empty in expected, now holding a new 2 or 4. */
    private void assertBoardWithNewTile(int[][] expected) {
        // Counts the cells that differ. Each one must be empty in expected and hold 2 or 4, and
        // exactly one may differ.
        int added = 0;
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                if (game.board[r][c] != expected[r][c]) {
                    assertEquals(0, expected[r][c]);
                    assertTrue(game.board[r][c] == 2 || game.board[r][c] == 4);
                    added++;
                }
            }
        }
        assertEquals(1, added);
    }

    @Test
    public void eachMenuSizeStartsTheGameOnThatSize() {
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        int[] buttons = {R.id.btn_start_4x4, R.id.btn_start_5x5, R.id.btn_start_6x6};
        for (int i = 0; i < 3; i++) {
            Button button = menu.findViewById(buttons[i]);
            // Each size button must use the app's shared typeface.
            assertEquals(ApplicationApp.getInstance().getFontManager().getTypeface(), button.getTypeface());
            button.performClick();
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            game = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            GridLayout board = game.findViewById(R.id.board);
            // Index i gives a side of i + 4, so the cell counts are 16, 25 and 36.
            assertEquals((i + 4) * (i + 4), board.getChildCount());
        }
    }

    @Test
    public void pickedColourIsSavedAndReadBack() {
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        MainMenuActivity menu = controller.get();
        menu.findViewById(R.id.btn_settings).performClick();
        // The settings button opens a popup menu, and its click handler is then called directly
        // with the colour picker item.
        menu.onMenuItemClick(new RoboMenuItem(R.id.settings_color_picker));
        Intent intent = shadowOf(menu).getNextStartedActivity();
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, intent).setup().get();
        ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Child 1 is the second swatch, and picking it must finish the picker.
        swatches.getChildAt(1).performClick();
        assertTrue(picker.isFinishing());

        // Pause and resume make the menu read the saved colour. Clearing the static and resuming
        // again shows the value comes back from storage, not memory.
        controller.pause().resume();
        assertEquals(0xFFB3E5FC, MainMenuActivity.backgroundColor);
        MainMenuActivity.backgroundColor = 0;
        controller.pause().resume();
        assertEquals(0xFFB3E5FC, MainMenuActivity.backgroundColor);
    }

    @Test
    public void emailWithoutThePreferredAppGoesToAChooserOfAnyApp() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Activity checking is on and only the chooser action resolves, so the preferred email app
        // is absent and the menu must fall back to a chooser.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), new ResolveInfo());
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        menu.findViewById(R.id.btn_send_email).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped intent carries no package, so any app may handle it.
        assertNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }

    @Test
    public void swipeMovesAndMergesEachTileOncePerMove() {
        // Row 0 (2,2,2,2) becomes 4,4 rather than 8, because a tile merges once per move, and rows
        // 1 and 3 give 8 and 16. The score adds the merged values: 4+4+8+16 = 32.
        startGame(new int[][]{{2, 2, 2, 2}, {0, 4, 0, 4}, {2, 0, 0, 0}, {0, 0, 8, 8}});
        swipe(-150, 0);
        assertBoardWithNewTile(new int[][]{{4, 4, 0, 0}, {8, 0, 0, 0}, {2, 0, 0, 0}, {16, 0, 0, 0}});
        assertEquals(32, game.score);
        assertEquals(game.getString(R.string.game_score, 32), ((TextView) game.findViewById(R.id.tv_score)).getText().toString());
    }

    @Test
    public void aSwipeThatMovesNothingAddsNoTile() {
        startGame(new int[][]{{0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {2, 0, 0, 4}});
        // Every tile already sits on the bottom row, so swiping down changes nothing and adds no
        // tile. Swiping up then moves them to row 0 and adds one.
        swipe(0, 150);
        assertArrayEquals(new int[][]{{0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {2, 0, 0, 4}}, game.board);
        swipe(0, -150);
        assertBoardWithNewTile(new int[][]{{2, 0, 0, 4}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        assertEquals(0, game.score);
    }

    @Test
    public void noMoveLeftEndsTheGameAndOffersANewOne() {
        // A left swipe slides row 0 to 8,16,32 and a new 2 or 4 fills the last empty cell. No two
        // neighbours in any row or column are then equal, so no move is left and, with no merges,
        // the score is 0.
        startGame(new int[][]{{0, 8, 16, 32}, {64, 128, 256, 512}, {8, 16, 32, 64}, {128, 256, 512, 1024}});
        swipe(-150, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(game.getString(R.string.game_over, 0), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The positive button starts a new game: a board with two tiles and a score of 0.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int tiles = 0;
        for (int[] row : game.board) {
            for (int value : row) {
                tiles += value == 0 ? 0 : 1;
            }
        }
        assertEquals(2, tiles);
        assertEquals(0, game.score);
    }
}
