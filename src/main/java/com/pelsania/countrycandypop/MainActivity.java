/*
 * Runs a match-three candy game on an 8 by 8 board of ImageViews. Each tile's tag holds the
 * drawable id of its candy, and the game logic reads and writes those tags while keeping each
 * tile's image in step. onCreate sizes the board to the screen width, fills it at random, attaches
 * a touch listener to each tile and starts two runnables that repost themselves on one Handler.
 * One is a game loop that clears runs of five, four and three and drops candies into the gaps. The
 * other restarts a countdown every countdownMillis ms. Ads load only when an active network
 * connection exists.
 */
package com.pelsania.countrycandypop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import candy.game.ui.TileTouchListener;
import candy.game.ui.CountdownTimer;
import candy.game.ui.AdStatusListener;
import candy.game.ui.AdInitCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Tiles in the order they were added to the board, so an index is row * gridSize + column, and
     * the same number is used as the view id.
     */
    public ArrayList<ImageView> tiles = new ArrayList<ImageView>();
    public Handler handler;
    public TextView scoreView;

    public int screenWidth;
    public int tileSize;
    /**
     * These drawable ids are the only candy values stored in tags. emptyDrawable marks a cleared
     * cell that dropTilesAndRefill must fill.
     */
    public int[] candyDrawables = {R.drawable.greencandy, R.drawable.bluecandy, R.drawable.redcandy, R.drawable.yellowcandy, R.drawable.purplecandy, R.drawable.orangecandy};
    public int emptyDrawable = R.drawable.m_transparent;
    public static final int ZERO = 0;

    /**
     * The matchers hard-code loop bounds and skip lists for a width of 8, so changing this also
     * means changing them.
     */
    public int gridSize = 8;
    /**
     * Delay in ms between passes of the game loop.
     */
    public int refreshDelay = 100;
    /**
     * Board indices whose candies swapTiles exchanges. Nothing in this class assigns them.
     */
    public int firstSwapIndex;
    public int secondSwapIndex;
    public int score = 0;
    /**
     * 100000 ms (100 s), used both as the length given to each CountdownTimer and as the delay
     * before the next one is made.
     */
    public int countdownMillis = 100000;
    public int spareCounter = 0;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        scoreView = findViewById(R.id.Scores);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // Integer division, e.g. a 1082 px wide screen gives 135 px tiles and leaves 2 px unused.
        tileSize = screenWidth / gridSize;

        refreshAppInstanceId();

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // The null check must come first, because the two later calls dereference the same active
        // network info.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected()) {
            AdView adView = findViewById(R.id.adView);
            adView.loadAd(new AdRequest.Builder().build());
            adView.setAdListener(new AdStatusListener(this));
        }

        // MobileAds is initialised whether or not the banner request above was made.
        MobileAds.initialize(this, new AdInitCallback(this));

        GridLayout board = findViewById(R.id.board);
        // Width and height both take the screen width, so the board is square.
        board.getLayoutParams().width = screenWidth;
        board.getLayoutParams().height = screenWidth;
        board.setRowCount(gridSize);
        board.setColumnCount(gridSize);

        for (int i = 0; i < gridSize * gridSize; i++) {
            ImageView tile = new ImageView(this);
            tile.setBackgroundColor(Color.WHITE);
            // The id equals the tile's index in tiles.
            tile.setId(i);
            tile.setLayoutParams(new ViewGroup.LayoutParams(tileSize, tileSize));
            tile.setMaxHeight(tileSize);
            tile.setMaxWidth(tileSize);

            // floor(random * 6) gives 0 to 5, a valid index into candyDrawables.
            int randomTile = (int) Math.floor(Math.random() * candyDrawables.length);
            // The tag is the game state that every matcher compares. The image only shows it.
            tile.setTag(candyDrawables[randomTile]);
            tile.setImageResource(candyDrawables[randomTile]);

            tiles.add(tile);
            board.addView(tile);
        }

        for (final ImageView tile : tiles) {
            // Each tile gets its own listener, and each listener is handed this activity.
            tile.setOnTouchListener(new TileTouchListener(this));
        }

        handler = new Handler();
        // Calling run() directly performs the first pass right away, which also clears any matches
        // the random fill made. Later passes come from the repost in finally.
        gameLoopRunnable.run();
        countdownRunnable.run();
    }

    @Override
    public void onPause() {
        refreshAppInstanceId();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Both runnables repost themselves, so they are removed here or outlive the activity.
        handler.removeCallbacks(gameLoopRunnable);
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    /**
     * The value returned by getAppInstanceId is discarded.
     */
    public final void refreshAppInstanceId() {
        FirebaseAnalytics.getInstance(this).getAppInstanceId();
    }

    /**
     * Both tags are read before either is written. Otherwise the second write would copy the value
     * that was just overwritten.
     */
    public static void swapTiles(MainActivity activity){
        int secondCandy = (int) activity.tiles.get(activity.secondSwapIndex).getTag();
        int firstCandy = (int) activity.tiles.get(activity.firstSwapIndex).getTag();
        activity.tiles.get(activity.firstSwapIndex).setImageResource(secondCandy);
        activity.tiles.get(activity.secondSwapIndex).setImageResource(firstCandy);
        activity.tiles.get(activity.firstSwapIndex).setTag(secondCandy);
        activity.tiles.get(activity.secondSwapIndex).setTag(firstCandy);
    }

    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                TextView highScoreView = findViewById(R.id.highScore);
                TextView countDownTextView = findViewById(R.id.countDownText);
                // A new CountdownTimer is built on every run, with countdownMillis and 1000L as
                // its timing arguments.
                CountdownTimer timer = new CountdownTimer(MainActivity.this, countdownMillis, 1000L, countDownTextView, highScoreView);
                timer.start();
            } finally {
                // The repost is in finally, so the cycle continues even if building or starting
                // the timer throws.
                handler.postDelayed(countdownRunnable, countdownMillis);
            }
        }
    };

    public Runnable gameLoopRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Longer runs are checked first. If threes ran first, a run of five would be
                // cleared as a three worth 1 point and leave two candies behind, instead of
                // scoring 7.
                matchFiveVertical(MainActivity.this);
                matchFiveHorizontal(MainActivity.this);
                matchFourVertical(MainActivity.this);
                matchFourHorizontal(MainActivity.this);
                matchThreeHorizontal(MainActivity.this);
                matchThreeVertical(MainActivity.this);
                dropTilesAndRefill();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                handler.postDelayed(gameLoopRunnable, refreshDelay);
            }
        }
    };

    public static void matchFiveVertical(MainActivity activity) {
        // Stop where the fifth tile of the column run is still on the board
        for (int i = 0; i < 32; i++) {
            // choice is read from tile i itself, so the first equality below always holds. What
            // decides the match is that i is not empty and the four tiles below it carry the same
            // tag.
            int choice = (int) activity.tiles.get(i).getTag();
            boolean empty = (int) activity.tiles.get(i).getTag() == activity.emptyDrawable;
            if ((int) activity.tiles.get(i).getTag() == choice && !empty &&
                    (int) activity.tiles.get(i + activity.gridSize).getTag() == choice &&
                    (int) activity.tiles.get(i + activity.gridSize * 2).getTag() == choice &&
                    (int) activity.tiles.get(i + activity.gridSize * 3).getTag() == choice &&
                    (int) activity.tiles.get(i + activity.gridSize * 4).getTag() == choice) {
                // A run of five scores 7. Its cells become empty, so the same run cannot match
                // again on a later i.
                activity.score += 7;
                activity.scoreView.setText(String.valueOf(activity.score));
                activity.tiles.get(i).setImageResource(activity.emptyDrawable);
                activity.tiles.get(i).setTag(activity.emptyDrawable);
                activity.tiles.get(i + activity.gridSize).setImageResource(activity.emptyDrawable);
                activity.tiles.get(i + activity.gridSize).setTag(activity.emptyDrawable);
                activity.tiles.get(i + activity.gridSize * 2).setImageResource(activity.emptyDrawable);
                activity.tiles.get(i + activity.gridSize * 2).setTag(activity.emptyDrawable);
                activity.tiles.get(i + activity.gridSize * 3).setImageResource(activity.emptyDrawable);
                activity.tiles.get(i + activity.gridSize * 3).setTag(activity.emptyDrawable);
                activity.tiles.get(i + activity.gridSize * 4).setImageResource(activity.emptyDrawable);
                activity.tiles.get(i + activity.gridSize * 4).setTag(activity.emptyDrawable);
            }
        }
        // Each matcher ends with one compaction step, and the game loop adds another after all six
        // matchers.
        activity.dropTilesAndRefill();
    }

    public static void matchFiveHorizontal(MainActivity activity) {
        // Index 61 is the last start examined, and the skip list below removes it too.
        for (int i = 0; i < 62; i++) {
            int xpos = i;
            int choice = (int) activity.tiles.get(i).getTag();
            boolean empty = (int) activity.tiles.get(i).getTag() == activity.emptyDrawable;
            // Start positions that are skipped for this horizontal match
            Integer[] disallowed = {4,5,6,7,12,13,14,15,20,21,22,23,28,29,30,31,36,37,38,39,44,45,46,47,52,53,54,55,60,61};
            // The skip list holds starts in columns 4 to 7, where a run of five would wrap into
            // the next row. For example, i = 4 would test 4 to 8, and 8 is the first tile of row
            // 1.
            List disallowedList = Arrays.asList(disallowed);
            if (!disallowedList.contains(xpos)){
                // xpos is incremented inside the tests, so after the last one it sits at i + 4.
                // The clearing below walks back from there down to i.
                if ((int) activity.tiles.get(xpos++).getTag() == choice && !empty)
                    if ((int) activity.tiles.get(xpos++).getTag() == choice && (int) activity.tiles.get(xpos).getTag() == choice)
                        if ((int) activity.tiles.get(++xpos).getTag() == choice)
                            if ((int) activity.tiles.get(++xpos).getTag() == choice){
                                // Only reached when i to i + 4 all share a non-empty tag. The
                                // clearing then runs from xpos = i + 4 back down to i.
                                activity.score += 7;
                                activity.scoreView.setText(String.valueOf(activity.score));
                                activity.tiles.get(xpos).setImageResource(activity.emptyDrawable);
                                activity.tiles.get(xpos).setTag(activity.emptyDrawable);
                                xpos--;
                                activity.tiles.get(xpos).setImageResource(activity.emptyDrawable);
                                activity.tiles.get(xpos).setTag(activity.emptyDrawable);
                                xpos--;
                                activity.tiles.get(xpos).setImageResource(activity.emptyDrawable);
                                activity.tiles.get(xpos).setTag(activity.emptyDrawable);
                                xpos--;
                                activity.tiles.get(xpos).setImageResource(activity.emptyDrawable);
                                activity.tiles.get(xpos).setTag(activity.emptyDrawable);
                                xpos--;
                                activity.tiles.get(xpos).setImageResource(activity.emptyDrawable);
                                activity.tiles.get(xpos).setTag(activity.emptyDrawable);
                            }
            }
        }
        activity.dropTilesAndRefill();
    }

    /**
     * Works like matchFiveVertical but for runs of four. The starts cover rows 0 to 4 (i < 40), so
     * i + 3 * gridSize stays at most 63, and a match scores 3.
     */
    public static void matchFourVertical(MainActivity activity){
        // Stop where the fourth tile of the column run is still on the board
        for (int i = 0; i < 40; i++) {
            int choice = (int) activity.tiles.get(i).getTag();
            boolean empty = (int) activity.tiles.get(i).getTag() == activity.emptyDrawable;
            if ((int) activity.tiles.get(i).getTag() == choice && !empty &&
                    (int) activity.tiles.get(i + activity.gridSize).getTag() == choice &&
                    (int) activity.tiles.get(i + activity.gridSize * 2).getTag() == choice &&
                    (int) activity.tiles.get(i + activity.gridSize * 3).getTag() == choice) {
                activity.score += 3;
                activity.scoreView.setText(String.valueOf(activity.score));
                activity.tiles.get(i).setImageResource(activity.emptyDrawable);
                activity.tiles.get(i).setTag(activity.emptyDrawable);
                activity.tiles.get(i + activity.gridSize).setImageResource(activity.emptyDrawable);
                activity.tiles.get(i + activity.gridSize).setTag(activity.emptyDrawable);
                activity.tiles.get(i + activity.gridSize * 2).setImageResource(activity.emptyDrawable);
                activity.tiles.get(i + activity.gridSize * 2).setTag(activity.emptyDrawable);
                activity.tiles.get(i + activity.gridSize * 3).setImageResource(activity.emptyDrawable);
                activity.tiles.get(i + activity.gridSize * 3).setTag(activity.emptyDrawable);
            }
        }
        activity.dropTilesAndRefill();
    }

    public static void matchFourHorizontal(MainActivity activity){
        for (int i = 0; i < 62; i++) {
            int xpos = i;
            int choice = (int) activity.tiles.get(i).getTag();
            boolean empty = (int) activity.tiles.get(i).getTag() == activity.emptyDrawable;
            // Start positions that are skipped for this horizontal match
            Integer[] disallowed = {5,6,7,13,14,15,21,22,23,29,30,31,37,38,39,45,46,47,53,54,55,61};
            // Skips starts in columns 5 to 7, so four tiles fit in one row. For example, i = 12
            // (column 4) tests 12 to 15, and i = 13 is skipped.
            List disallowedList = Arrays.asList(disallowed);
            if (!disallowedList.contains(xpos)){
                // The tests advance xpos to i + 3. The clearing then steps it back down to i.
                if ((int) activity.tiles.get(xpos++).getTag() == choice && !empty)
                    if ((int) activity.tiles.get(xpos++).getTag() == choice && (int) activity.tiles.get(xpos).getTag() == choice)
                        if ((int) activity.tiles.get(++xpos).getTag() == choice){
                            // A horizontal run of four scores 3.
                            activity.score += 3;
                            activity.scoreView.setText(String.valueOf(activity.score));
                            activity.tiles.get(xpos).setImageResource(activity.emptyDrawable);
                            activity.tiles.get(xpos).setTag(activity.emptyDrawable);
                            xpos--;
                            activity.tiles.get(xpos).setImageResource(activity.emptyDrawable);
                            activity.tiles.get(xpos).setTag(activity.emptyDrawable);
                            xpos--;
                            activity.tiles.get(xpos).setImageResource(activity.emptyDrawable);
                            activity.tiles.get(xpos).setTag(activity.emptyDrawable);
                            xpos--;
                            activity.tiles.get(xpos).setImageResource(activity.emptyDrawable);
                            activity.tiles.get(xpos).setTag(activity.emptyDrawable);
                        }
            }
        }
        activity.dropTilesAndRefill();
    }

    public static void matchThreeVertical(MainActivity activity){
        // Starts in rows 0 to 5 only, so the third tile, at i + 16, is at most 63.
        for (int i = 0; i < 48; i++) {
            int choice = (int) activity.tiles.get(i).getTag();
            boolean empty = (int) activity.tiles.get(i).getTag() == activity.emptyDrawable;
            if ((int) activity.tiles.get(i).getTag() == choice && !empty &&
                    (int) activity.tiles.get(i + activity.gridSize).getTag() == choice &&
                    (int) activity.tiles.get(i + activity.gridSize * 2).getTag() == choice) {
                // A run of three scores 1, the same vertically and horizontally.
                activity.score += 1;
                activity.scoreView.setText(String.valueOf(activity.score));
                activity.tiles.get(i).setImageResource(activity.emptyDrawable);
                activity.tiles.get(i).setTag(activity.emptyDrawable);
                activity.tiles.get(i + activity.gridSize).setImageResource(activity.emptyDrawable);
                activity.tiles.get(i + activity.gridSize).setTag(activity.emptyDrawable);
                activity.tiles.get(i + activity.gridSize * 2).setImageResource(activity.emptyDrawable);
                activity.tiles.get(i + activity.gridSize * 2).setTag(activity.emptyDrawable);
            }
        }
        activity.dropTilesAndRefill();
    }

    public static void matchThreeHorizontal(MainActivity activity){
        for (int i = 0; i < 62; i++) {
            int xpos = i;
            int choice = (int) activity.tiles.get(i).getTag();
            boolean empty = (int) activity.tiles.get(i).getTag() == activity.emptyDrawable;
            // Start positions that are skipped for this horizontal match
            Integer[] disallowed = {6,7,14,15,22,23,30,31,38,39,46,47,54,55};
            // Skips starts in columns 6 and 7. The loop runs through i = 61, so the bottom row
            // keeps starts 56 to 61 (columns 0 to 5). For example, i = 61 tests 61, 62 and 63.
            List disallowedList = Arrays.asList(disallowed);

            if (!disallowedList.contains(xpos)){

                // After both tests xpos sits at i + 2. The clearing walks back from there to i.
                if ((int) activity.tiles.get(xpos++).getTag() == choice && !empty)
                    if ((int) activity.tiles.get(xpos++).getTag() == choice && (int) activity.tiles.get(xpos).getTag() == choice){
                            activity.score += 1;
                            activity.scoreView.setText(String.valueOf(activity.score));
                            activity.tiles.get(xpos).setImageResource(activity.emptyDrawable);
                            activity.tiles.get(xpos).setTag(activity.emptyDrawable);
                            xpos--;
                            activity.tiles.get(xpos).setImageResource(activity.emptyDrawable);
                            activity.tiles.get(xpos).setTag(activity.emptyDrawable);
                            xpos--;
                            activity.tiles.get(xpos).setImageResource(activity.emptyDrawable);
                            activity.tiles.get(xpos).setTag(activity.emptyDrawable);
                        }
            }
        }
        activity.dropTilesAndRefill();
    }

    /**
     * Moves each candy down at most one row per call and refills the top row. Gaps deeper than one
     * row close over several game loop passes.
     */
    public final void dropTilesAndRefill() {
        // Indices of the top row, which gets new candies
        Integer[] topRow = {0, 1, 2, 3, 4, 5, 6, 7};
        List topRowList = Arrays.asList(topRow);
        // Starts at 55 (64 - 1 - 8), the last tile above the bottom row, and walks upward. A candy
        // moved from i into i + 8 is not visited again in the same call, because i + 8 was already
        // passed.
        for (int i = (gridSize * gridSize) - 1 - gridSize; i >= 0; i--) {
            // If the cell below is empty, the tile's tag and image move down and the tile itself
            // becomes empty. When both cells are empty this just copies the empty value down.
            if ((int) tiles.get(i + gridSize).getTag() == emptyDrawable) {
                tiles.get(i + gridSize).setImageResource((Integer) tiles.get(i).getTag());
                tiles.get(i + gridSize).setTag(tiles.get(i).getTag());
                tiles.get(i).setImageResource(emptyDrawable);
                tiles.get(i).setTag(emptyDrawable);
                // A top-row tile that has just been emptied is refilled at once, e.g. a candy
                // moving from 3 to 11 leaves 3 with a new random candy.
                if (topRowList.contains(i)) {
                    if ((int) tiles.get(i).getTag() == emptyDrawable) {
                        int randomTile = (int) Math.floor(Math.random() * candyDrawables.length);
                        tiles.get(i).setImageResource(candyDrawables[randomTile]);
                        tiles.get(i).setTag(candyDrawables[randomTile]);
                    }
                }
            }
        }
        // Refills top-row cells that were already empty but had no empty cell below them, such as
        // a top-row candy cleared by a match while row 1 is full.
        for (int i = 0; i < gridSize; i++) {
            if ((int) tiles.get(i).getTag() == emptyDrawable) {
                int randomTile = (int) Math.floor(Math.random() * candyDrawables.length);
                tiles.get(i).setImageResource(candyDrawables[randomTile]);
                tiles.get(i).setTag(candyDrawables[randomTile]);
            }
        }
    }
}
