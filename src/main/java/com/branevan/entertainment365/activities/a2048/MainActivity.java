/*
 * The board is held in board as tile values, with 0 for empty, and show mirrors it into a grid of
 * TextViews. A swipe read in onTouchEvent becomes one of four directions. move slides and merges
 * every line toward that edge, and only if something changed does it add a tile, redraw and check
 * canMove for game over. cell maps a line and a step along it to a board position, so one loop
 * serves all four directions.
 */
package com.branevan.entertainment365.activities.a2048;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.files.DisplayUtil;

/**
 * The 2048 game on a board of MainMenuActivity.getBoardSize() squared cells.
 */
public class MainActivity extends BaseActivity {
    /**
     * The values matter: cell treats even ones as moving toward index 0, and values below UP as
     * row moves.
     */
    private static final int LEFT = 0, RIGHT = 1, UP = 2, DOWN = 3;

    private final Random random = new Random();
    private int size;
    int[][] board;
    int score;
    private TextView scoreView;
    private TextView[][] cells;
    private float downX, downY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_2048);
        // Read once; board and cells are both sized from it.
        size = MainMenuActivity.getBoardSize();
        scoreView = findViewById(R.id.tv_score);

        GridLayout grid = findViewById(R.id.board);
        grid.setBackgroundColor(MainMenuActivity.backgroundColor);
        grid.setColumnCount(size);
        int margin = DisplayUtil.dpToPx(this, 2);
        // Cells share the screen width less 16 dp. E.g. 1080 px at density 3 with size 4 gives
        // (1080 - 48) / 4 - 12 = 246 px per cell.
        int cellSize = (getResources().getDisplayMetrics().widthPixels - DisplayUtil.dpToPx(this, 16)) / size - 2 * margin;
        cells = new TextView[size][size];
        // Cells are added row by row, matching the grid's column count, so cells[r][c] is the view
        // at row r, column c.
        for (int r = 0; r < size; r++) {
            for (int c = 0; c < size; c++) {
                TextView cell = new TextView(this);
                cell.setGravity(Gravity.CENTER);
                cell.setTextColor(Color.DKGRAY);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = cellSize;
                params.height = cellSize;
                params.setMargins(margin, margin, margin, margin);
                grid.addView(cell, params);
                cells[r][c] = cell;
            }
        }
        newGame();
    }

    private void newGame() {
        board = new int[size][size];
        score = 0;
        // Every game starts with two tiles.
        addTile();
        addTile();
        show();
    }

    private void addTile() {
        List<int[]> empty = new ArrayList<>();
        for (int r = 0; r < size; r++) {
            for (int c = 0; c < size; c++) {
                if (board[r][c] == 0) {
                    empty.add(new int[]{r, c});
                }
            }
        }
        // Called only while a cell is empty: at game start, and after a move that changed the
        // board. A changed board either merged tiles or slid a tile out of a gap, so an empty cell
        // remains.
        int[] cell = empty.get(random.nextInt(empty.size()));
        // On average one new tile in ten is a 4, and the rest are 2.
        board[cell[0]][cell[1]] = random.nextInt(10) == 0 ? 4 : 2;
    }

    private void show() {
        scoreView.setText(getString(R.string.game_score, score));
        for (int r = 0; r < size; r++) {
            for (int c = 0; c < size; c++) {
                int value = board[r][c];
                cells[r][c].setText(value == 0 ? "" : String.valueOf(value));
                // Empty cells get a faint translucent black. Tiles get hue 40, with saturation
                // rising with the tile's power of two: e.g. 2 gives 1/11, 64 gives 6/11, and 2048
                // or higher gives full saturation.
                cells[r][c].setBackgroundColor(value == 0 ? 0x22000000
                        : Color.HSVToColor(new float[]{40, Math.min(1f, Integer.numberOfTrailingZeros(value) / 11f), 1}));
            }
        }
    }

    /**
     * Row and column of the cell b steps from the edge the tiles move to, on line a.
     */
    private int[] cell(int direction, int a, int b) {
        // Even directions (LEFT, UP) count b from index 0, and odd ones count from size - 1; e.g.
        // with size 4, RIGHT and b 0 give column 3.
        int c = direction % 2 == 0 ? b : size - 1 - b;
        // LEFT and RIGHT treat a as a row, and UP and DOWN treat it as a column; e.g. DOWN with a
        // 2 and b 0 on size 4 gives row 3, column 2.
        return direction < UP ? new int[]{a, c} : new int[]{c, a};
    }

    private void move(int direction) {
        boolean changed = false;
        // Each line is packed into line starting at the moving edge, then written back, which
        // leaves zeros behind.
        for (int a = 0; a < size; a++) {
            int[] line = new int[size];
            int count = 0;
            // A tile made by a merge does not merge again in the same move.
            boolean mergeable = false;
            for (int b = 0; b < size; b++) {
                int[] p = cell(direction, a, b);
                int value = board[p[0]][p[1]];
                if (value == 0) {
                    continue;
                }
                if (mergeable && line[count - 1] == value) {
                    line[count - 1] += value;
                    score += line[count - 1];
                    mergeable = false;
                } else {
                    line[count++] = value;
                    mergeable = true;
                }
            }
            for (int b = 0; b < size; b++) {
                int[] p = cell(direction, a, b);
                // A move that shifts and merges nothing leaves the board as it was, so no tile is
                // added.
                changed |= board[p[0]][p[1]] != line[b];
                board[p[0]][p[1]] = line[b];
            }
        }
        if (!changed) {
            return;
        }
        addTile();
        show();
        // Checked after the new tile is placed, because that tile may fill the last gap.
        if (!canMove()) {
            // Not cancelable, so the only way on is the button, which starts a fresh board in this
            // activity.
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.game_over, score))
                    .setCancelable(false)
                    .setPositiveButton(R.string.game_new, (dialog, which) -> newGame())
                    .show();
        }
    }

    private boolean canMove() {
        for (int r = 0; r < size; r++) {
            for (int c = 0; c < size; c++) {
                // Only the right and lower neighbors are compared, which together cover every
                // adjacent pair once.
                if (board[r][c] == 0
                        || c + 1 < size && board[r][c] == board[r][c + 1]
                        || r + 1 < size && board[r][c] == board[r + 1][c]) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The start point is kept until the finger lifts, and movement in between is ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            // A swipe shorter than 40 dp on both axes does nothing. Otherwise the larger axis
            // wins; e.g. dx -120 and dy 50 move LEFT.
            if (Math.max(Math.abs(dx), Math.abs(dy)) > DisplayUtil.dpToPx(this, 40)) {
                if (Math.abs(dx) > Math.abs(dy)) {
                    move(dx < 0 ? LEFT : RIGHT);
                } else {
                    // Screen y grows downward, so a negative dy is an upward swipe.
                    move(dy < 0 ? UP : DOWN);
                }
            }
        }
        // Consuming ACTION_DOWN is what makes the gesture's ACTION_UP arrive here.
        return true;
    }
}
