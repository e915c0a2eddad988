/*
 * Tests MainActivity's board logic on a Robolectric activity. It covers start-up, drop-and-refill,
 * scoring of horizontal and vertical runs, and the stopping of the loop and rounds when the
 * activity goes away. Each board test first lays a known 8-by-8 layout with board(), so which
 * cells match and what falls into them follow from row * 8 + column.
 */
package com.pelsania.countrycandypop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Lays candies 1 to 5 so that no two neighbours match, then puts candy 0 on the given cells. */
    private List<Integer> board(int... runCells) {
        List<Integer> tags = new ArrayList<>();
        for (int i = 0; i < 64; i++) {
            // A step right adds 2 and a step down adds 1, mod 5. No two side or up-down neighbours
            // match, even across a row break, and candy 0 is never laid. For example, cell 0 gets
            // candy 1, cell 1 gets candy 3 and cell 8 gets candy 2.
            int candy = activity.candyDrawables[1 + (i / 8 + 2 * (i % 8)) % 5];
            for (int cell : runCells) {
                if (cell == i) {
                    candy = activity.candyDrawables[0];
                }
            }
            activity.tiles.get(i).setTag(candy);
            tags.add(candy);
        }
        // Zeroing the score makes each assertion count only the runs on this board.
        activity.score = 0;
        return tags;
    }

    private int tag(int index) {
        return (int) activity.tiles.get(index).getTag();
    }

    @Test
    public void startFillsTheBoardAndStartsTheRound() {
        GridLayout board = activity.findViewById(R.id.board);
        // 64 children are an 8-by-8 board.
        assertEquals(64, board.getChildCount());
        List<Integer> allowed = new ArrayList<>();
        for (int candy : activity.candyDrawables) {
            allowed.add(candy);
        }
        allowed.add(activity.emptyDrawable);
        for (int i = 0; i < 64; i++) {
            // A cell may hold emptyDrawable as well as a candy, so a cell cleared by a match still
            // passes.
            assertTrue(allowed.contains((int) board.getChildAt(i).getTag()));
        }
        assertEquals(String.valueOf(activity.score), ((TextView) activity.findViewById(R.id.Scores)).getText().toString());
        // The round's countdown must have written text by the end of setup.
        assertNotEquals("", ((TextView) activity.findViewById(R.id.countDownText)).getText().toString());
        // Analytics was asked for the app-instance id, which its stand-in keeps once generated.
        assertNotNull(activity.getSharedPreferences("firebase_analytics", 0).getString("app_instance_id", null));
    }

    @Test
    public void dropMovesCandiesDownOneRowAndRefillsTheTop() {
        List<Integer> before = board();
        // Empties row 3, column 3. Cells 19, 11 and 3 above it should each fall one row and top
        // cell 3 be refilled, while 35 below and 26 beside stay.
        activity.tiles.get(27).setTag(activity.emptyDrawable);
        activity.dropTilesAndRefill();
        assertEquals((int) before.get(19), tag(27));
        assertEquals((int) before.get(11), tag(19));
        assertEquals((int) before.get(3), tag(11));
        assertNotEquals(activity.emptyDrawable, tag(3));
        assertEquals((int) before.get(35), tag(35));
        assertEquals((int) before.get(26), tag(26));
    }

    @Test
    public void horizontalThreeRunScoresOneAndClearsOnlyItsCells() {
        // Candy 0 on row 3, columns 2 to 4, makes one three-run.
        List<Integer> before = board(26, 27, 28);
        MainActivity.matchThreeHorizontal(activity);
        assertEquals(1, activity.score);
        assertEquals("1", activity.scoreView.getText().toString());
        // The cleared cells take the candies that fell from the row above; their neighbours stay.
        assertEquals(Arrays.asList(before.get(18), before.get(19), before.get(20)), Arrays.asList(tag(26), tag(27), tag(28)));
        assertEquals((int) before.get(25), tag(25));
        assertEquals((int) before.get(29), tag(29));
    }

    @Test
    public void horizontalRunsScoreByLength() {
        // A three-run is not a four-run, so matchFourHorizontal scores nothing.
        board(8, 9, 10);
        MainActivity.matchFourHorizontal(activity);
        assertEquals(0, activity.score);

        // A four-run from a row's first column
        List<Integer> before = board(8, 9, 10, 11);
        MainActivity.matchFourHorizontal(activity);
        // A four-run scores 3, and cell 12 just past it is left alone.
        assertEquals(3, activity.score);
        assertEquals((int) before.get(12), tag(12));

        board(9, 10, 11, 12);
        // A four-run is not a five-run, so nothing scores.
        MainActivity.matchFiveHorizontal(activity);
        assertEquals(0, activity.score);

        board(9, 10, 11, 12, 13);
        MainActivity.matchFiveHorizontal(activity);
        // A five-run scores 7.
        assertEquals(7, activity.score);
    }

    @Test
    public void runsWrappingIntoTheNextRowNeverScore() {
        // Cells 4 to 8 are row 0's last four columns plus row 1's first, not one run.
        board(4, 5, 6, 7, 8);
        MainActivity.matchFiveHorizontal(activity);
        assertEquals(0, activity.score);

        // Cells 5 to 8 likewise break at the end of row 0.
        board(5, 6, 7, 8);
        MainActivity.matchFourHorizontal(activity);
        assertEquals(0, activity.score);
    }

    @Test
    public void runsOnTheLastRowAndColumnAreCleared() {
        board(61, 62, 63);
        // 61 to 63 are the last three cells of the bottom row. One pass of the loop must find them
        // and score 1.
        activity.gameLoopRunnable.run();
        assertEquals(1, activity.score);

        // 47, 55 and 63 form a vertical run in the last column that ends on the last row.
        board(47, 55, 63);
        MainActivity.matchThreeVertical(activity);
        assertEquals(1, activity.score);
    }

    @Test
    public void leavingTheGameStopsTheLoopAndTheRounds() {
        // After pause, stop and destroy, neither repeating runnable may still be queued on the
        // handler.
        controller.pause().stop().destroy();
        assertFalse(activity.handler.hasCallbacks(activity.gameLoopRunnable));
        assertFalse(activity.handler.hasCallbacks(activity.countdownRunnable));
    }
}
