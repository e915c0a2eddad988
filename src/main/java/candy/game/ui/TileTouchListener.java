/*
 * Keeps the touch-down point and acts only on the matching up. The larger of the two axis moves
 * picks the direction, and the neighbour index is found on a board gridSize cells wide. When that
 * neighbour exists, both indices are written into the activity and MainActivity.swapTiles runs.
 * Every event is reported as consumed.
 */
package candy.game.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelsania.countrycandypop.MainActivity;

/**
 * Turns a swipe on a tile into a swap with its neighbour in the swipe's direction. A swipe that
 * would leave the board, or a touch that hardly moves, swaps nothing.
 */
public class TileTouchListener implements View.OnTouchListener {

    public MainActivity activity;
    public float downX;
    public float downY;

    public TileTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            // A move under the system touch slop on both axes counts as a tap and swaps nothing.
            if (Math.max(Math.abs(dx), Math.abs(dy)) < ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                return true;
            }
            // View ids equal tile indices, so row and column follow from the id.
            int index = view.getId();
            // With gridSize 8, index 9 gives column 1 and row 1.
            int column = index % activity.gridSize;
            int row = index / activity.gridSize;
            int neighbour = -1;
            // A tie between the two axes goes to the vertical branches.
            if (Math.abs(dx) > Math.abs(dy)) {
                if (dx < 0 && column > 0) {
                    neighbour = index - 1;
                } else if (dx > 0 && column < activity.gridSize - 1) {
                    neighbour = index + 1;
                }
            } else if (dy < 0 && row > 0) {
                neighbour = index - activity.gridSize;
            } else if (dy > 0 && row < activity.gridSize - 1) {
                neighbour = index + activity.gridSize;
            }
            // The value stays -1 when the swipe points off the board, for example leftward from
            // column 0.
            if (neighbour >= 0) {
                activity.firstSwapIndex = index;
                activity.secondSwapIndex = neighbour;
                MainActivity.swapTiles(activity);
            }
        }
        // Consuming ACTION_DOWN is what lets this view receive the later ACTION_UP.
        return true;
    }
}
