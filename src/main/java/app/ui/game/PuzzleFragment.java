/*
 * Runs a sliding-tile puzzle on an n-by-n board of brick bitmaps. onCreateView copies the solution
 * grid, locates the cell holding 8 and scrambles the board with random moves of that cell. It then
 * shows the board in a RecyclerView whose cells draw bricks[board[row][col]]. Drags on the grid
 * become moves through moveEmpty, which swaps board values and animates the swap. Progress goes
 * out through JigsawBroadcaster: 100 once the board is ready, 101 after each dragged move and 102
 * when the board matches the solution again.
 */
package app.ui.game;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.customview.GridSpacingDecoration;

import app.adapter.ArrayRecyclerAdapter;
import app.adapter.ViewHolder;
import app.files.DisplayUtil;
import app.fragments.BaseFragment;
import app.utils.JigsawBroadcaster;

import java.util.Arrays;

public class PuzzleFragment extends BaseFragment implements View.OnTouchListener {
    private Bitmap[] bricks;
    private int[][] solution;
    private RecyclerView gridView;
    private int[][] board;
    private int size;
    private Point emptyPosition;

    /**
     * Clones each row, so shuffling and moves change only the copy and solution stays intact for
     * isSolved.
     */
    private int[][] copyBoard(int[][] a) {
        int n = a.length;
        int[][] b = new int[n][];
        for (int i = 0; i < n; i++) {
            b[i] = a[i].clone();
        }
        return b;
    }

    /**
     * Scans rows then columns and returns the first cell holding 8 as Point(row, column), or (-1,
     * -1) when none does.
     */
    private Point findEmpty(int[][] a) {
        for (int x = 0; x < a.length; x++) {
            for (int y = 0; y < a[x].length; y++) {
                if (a[x][y] == 8) {
                    return new Point(x, y);
                }
            }
        }

        return new Point(-1, -1);
    }

    private void shuffle() {
        int pre = -1;
        int direction;

        // Math.random() * 20 truncates to 0..19, so the scramble tries 40 to 59 moves.
        for (int i = 0, n = (int) (Math.random() * 20) + 40; i < n; i++) {
            // Redraws until the direction differs from the previous one, so no direction code is
            // drawn twice in a row.
            do {
                direction = (int) (4 * Math.random());
            } while (pre == direction);

            int directionIndex = 0;

            switch (direction) {
                case 0:
                    directionIndex = -100;
                    break;

                case 1:
                    directionIndex = 100;
                    break;

                case 2:
                    directionIndex = -101;
                    break;

                case 3:
                    directionIndex = 101;
                    break;
            }

            // Moves that would leave the board return false and are not retried, so fewer moves
            // than drawn may take effect.
            moveEmpty(directionIndex, false);
            pre = direction;
        }
    }

    private int lastDirection = 0;
    private float touchX = 0;
    private float touchY = 0;
    private boolean swiping = false;

    /**
     * 101 goes out after every successful dragged move; 102 follows only when every row matches
     * the solution.
     */
    private void onSolvedCheck() {
        JigsawBroadcaster.broadcastJigsawData(101);
        if (isSolved()) {
            JigsawBroadcaster.broadcastJigsawData(102);
        }
    }

    private void setupGrid(View v) {
        gridView = v.findViewById(R.id.rv_bricks);
        ArrayRecyclerAdapter<Bitmap> adapter = new ArrayRecyclerAdapter<Bitmap>(getContext(), bricks, R.layout.brick_item) {
            @Override
            public void bindItem(ViewHolder holder, Bitmap object, int position) {
                // Maps the list position to a board cell: with size 3, position 5 is row 1, column
                // 2. The bitmap comes from board, not from the adapter's own item.
                int y = position / size;
                int x = position % size;
                holder.setImageBitmap(R.id.iv_brick, bricks[board[y][x]]);
            }
        };
        gridView.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), size) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        gridView.setLayoutManager(layoutManager);
        gridView.addItemDecoration(new GridSpacingDecoration(getContext(),R.dimen.brick_divider_width,solution.length));
        gridView.setOnTouchListener(this);
    }

    private boolean isSolved() {
        for (int x = 0; x < size; x++) {
            if (!Arrays.equals(board[x], solution[x])) {
                return false;
            }
        }

        return true;
    }

    // Direction codes: +-101 move along x, +-100 move along y.
    private boolean moveEmpty(int direction, boolean animate) {
        int to, from;
        int deltaX = 0, deltaY = 0;
        int empX = emptyPosition.x;
        int empY = emptyPosition.y;
        switch (direction) {
            case 101:
                deltaX++;
                break;

            case -101:
                deltaX--;
                break;

            case 100:
                deltaY++;
                break;

            case -100:
                deltaY--;
                break;

            default:
                return false;
        }

        int newX, newY;
        newX = empX + deltaX;
        newY = empY + deltaY;

        if (newX < size && newX >= 0 && newY < size && newY >= 0) {
            int t = board[empY][empX];
            board[empY][empX] = board[newY][newX];
            board[newY][newX] = t;

            if (animate) {
                from = empY * size + empX;
                to = newY * size + newX;

                // Swap the two cells as two moves, starting from the higher position.
                if (from <= to) {
                    t = to;
                    to = from;
                    from = t;
                }

                // Example: with from 5 and to 2, the first call moves item 5 to 2 and shifts items
                // 2..4 to 3..5; the second moves the old item 2, now at 3, to 5, completing the
                // swap.
                gridView.getAdapter().notifyItemMoved(from, to);
                gridView.getAdapter().notifyItemMoved(to + 1, from);
            }

            emptyPosition.x = newX;
            emptyPosition.y = newY;
            return true;
        }

        return false;
    }

    /**
     * Stores the bricks and solution arrays in fields as given; onCreateView builds the board from
     * them.
     */
    public static PuzzleFragment newInstance(Bitmap[] bricks, int[][] solution) {
        PuzzleFragment fragment = new PuzzleFragment();
        fragment.bricks = bricks;
        fragment.solution = solution;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // board, emptyPosition and size must all be set before shuffle, which reads them through
        // moveEmpty; each new view starts from a freshly scrambled board.
        board = copyBoard(solution);
        emptyPosition = findEmpty(board);
        size = solution.length;
        shuffle();
        JigsawBroadcaster.broadcastJigsawData(100);

        View root = inflater.inflate(R.layout.fragment_game, container, false);
        setupGrid(root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw screen coordinates keep the reference point steady while grid items move under the
        // finger.
        float x = event.getRawX();
        float y = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) (x - touchX);
                int deltaY = (int) (y - touchY);
                int direction = 0;
                // The test below reduces to either axis moving more than this threshold from the
                // reference point; horizontal wins when both do.
                int threshold = DisplayUtil.dpToPx(getContext(), 80);

                if (Math.abs(deltaX) > threshold || Math.abs(deltaY) > threshold && (Math.abs(deltaX) <= threshold || Math.abs(deltaY) <= threshold)) {
                    if (Math.abs(deltaX) > threshold) {
                        // Dragging right moves the empty cell left, so the tile on its left slides
                        // into it; dragging down likewise moves it up.
                        if (deltaX > 0) {
                            direction = -101;
                        } else {
                            direction = 101;
                        }
                    } else if (Math.abs(deltaY) > threshold) {
                        if (deltaY > 0) {
                            direction = -100;
                        } else {
                            direction = 100;
                        }
                    }

                    // Within one drag, after the first move only the reverse of lastDirection is
                    // accepted; ACTION_UP clears swiping so any direction works again.
                    if (swiping && direction != -lastDirection) {
                        return false;
                    }

                    if (moveEmpty(direction, true)) {
                        onSolvedCheck();
                        lastDirection = direction;
                        swiping = true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
                break;

            case MotionEvent.ACTION_UP:
                swiping = false;
                return false;

            case MotionEvent.ACTION_DOWN:
                break;

            default:
                return false;
        }

        // The reference point only moves on touch down and after a successful move.
        touchX = x;
        touchY = y;

        return false;
    }
}
