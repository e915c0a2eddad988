/*
 * Drives the candy.game.ui helpers on a Robolectric MainActivity. Swipes are real touch events on
 * tile views, and the countdown round runs on the main looper's clock. The banner check relies on
 * the ad view used here failing every load. Setup stops the match loop and gives tile i candy i %
 * 6. Side neighbours then differ by 1 and up-down neighbours by 2 (mod 6), so no match can form on
 * its own.
 */
package candy.game.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsania.countrycandypop.MainActivity;
import com.pelsania.countrycandypop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameHelpersTest {

    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Stops the match loop, so only the swipes and rounds under test change the board and score.
        activity.handler.removeCallbacks(activity.gameLoopRunnable);
        // Known candies make a swap's result predictable: tile 9 holds candy 3 and tile 10 holds
        // candy 4.
        for (int i = 0; i < 64; i++) {
            activity.tiles.get(i).setTag(activity.candyDrawables[i % 6]);
            activity.tiles.get(i).setImageResource(activity.candyDrawables[i % 6]);
        }
    }

    /**
     * Sends DOWN, one MOVE halfway, then UP at (50 + dx, 50 + dy). The listener compares only DOWN
     * and UP.
     */
    private void swipe(int index, float dx, float dy) {
        View tile = activity.tiles.get(index);
        long now = SystemClock.uptimeMillis();
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50 + dx / 2, 50 + dy / 2, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50 + dx, 50 + dy, 0));
    }

    private int tag(int index) {
        return (int) activity.tiles.get(index).getTag();
    }

    private int image(int index) {
        ImageView tile = activity.tiles.get(index);
        // Reads which resource the ImageView was drawn from, so the test checks that the picture
        // moved along with the tag.
        return shadowOf(tile.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void swipesSwapWithTheNeighbourThatWay() {
        // 120 px right beats 10 px down, so tile 9 (row 1, column 1) swaps with 10. Tile 9 then
        // holds candy 4 and tile 10 holds candy 3.
        swipe(9, 120, 10);
        assertEquals(activity.candyDrawables[4], tag(9));
        assertEquals(activity.candyDrawables[3], tag(10));
        assertEquals(activity.candyDrawables[4], image(9));
        assertEquals(activity.candyDrawables[3], image(10));
        assertEquals(9, activity.firstSwapIndex);
        assertEquals(10, activity.secondSwapIndex);

        // This swipe goes up from 20 (row 2, column 4) to 12, so candy 0 from 12 lands on 20 and
        // candy 2 from 20 lands on 12.
        swipe(20, -10, -120);
        assertEquals(activity.candyDrawables[0], tag(20));
        assertEquals(activity.candyDrawables[2], tag(12));
    }

    @Test
    public void swipesOffTheBoardOrTooShortSwapNothing() {
        // 16 is column 0, so a left swipe leaves the board. 63 is on the bottom row, so a down
        // swipe does too. A 2-by-1 px move is under the touch slop.
        swipe(16, -120, 0);
        swipe(63, 0, 120);
        swipe(30, 2, 1);
        for (int i = 0; i < 64; i++) {
            assertEquals(activity.candyDrawables[i % 6], tag(i));
        }
    }

    @Test
    public void roundEndKeepsTheBestScoreAndResetsTheScore() {
        TextView highScore = activity.findViewById(R.id.highScore);
        TextView countDown = activity.findViewById(R.id.countDownText);
        activity.score = 12;
        // Advancing the looper's clock fires the timer's ticks. 98 is the whole seconds left,
        // floored, after 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("98", countDown.getText().toString());
        // Idling a full countdownMillis more reaches onFinish. 12 beats the starting 0, so it
        // becomes the high score and the score resets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(activity.countdownMillis));
        assertEquals("12", highScore.getText().toString());
        assertEquals(0, activity.score);
        assertEquals("0", activity.scoreView.getText().toString());

        activity.score = 4;
        // A new round must start by itself for this second finish to happen. 4 is below 12, so the
        // best stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(activity.countdownMillis));
        assertEquals("12", highScore.getText().toString());
        assertEquals(0, activity.score);
    }

    @Test
    public void failedBannerIsHidden() {
        // The ad view used here fails every load, and its posted failure has run by the time this
        // reads the banner's visibility.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }
}
