/*
 * Extends Android's CountDownTimer. Each tick writes the whole seconds left to countDownText, and
 * onFinish compares the activity's score with the number shown in highScoreText. It then zeroes
 * the score and its view. It reads and writes the activity's public score and scoreView fields
 * directly.
 */
package candy.game.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.pelsania.countrycandypop.MainActivity;

/**
 * One timed round: shows the whole seconds left, and at the end keeps the round's score as the high
 * score when it beats it and sets the score back to zero.
 */
public class CountdownTimer extends CountDownTimer {

    public MainActivity activity;
    public TextView countDownText;
    public TextView highScoreText;

    public CountdownTimer(MainActivity activity, long millisInFuture, long countDownInterval, TextView countDownText, TextView highScoreText) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.countDownText = countDownText;
        this.highScoreText = highScoreText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors, so 1999 ms shows 1 and any tick under a second shows 0.
        countDownText.setText(String.valueOf(millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        // The high score lives in its view, which starts at 0.
        if (activity.score > Integer.parseInt(highScoreText.getText().toString())) {
            // The test is strictly greater, so a tie leaves the text alone. parseInt throws if the
            // view holds anything but an integer, empty text included.
            highScoreText.setText(String.valueOf(activity.score));
        }
        // The reset runs whether or not a new best was set, so the next round counts from zero.
        activity.score = MainActivity.ZERO;
        activity.scoreView.setText(String.valueOf(activity.score));
    }
}
