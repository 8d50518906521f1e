/*
 * Runs a timed touch-screen test: the screen is filled with a grid of bricks, each touched brick
 * is hidden, and the activity returns a result once enough bricks are gone or the countdown ends.
 * onCreate sizes the grid, builds it and installs one touch listener on the parent layout. That
 * listener hit-tests raw screen coordinates with findViewAt and passes visible, idle bricks to
 * onBrickTouched. The countdown is prepared in onResume but started only by the first touch; it is
 * cancelled in onStop and later resumed from remainingTimeMs. The timer's onFinish and the brick
 * counter both call finishTest, which returns the time left and the percentage of bricks touched
 * to the caller.
 */
package com.telnovo.app.tempForTesting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnovo.app.R;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.classes.AnimatedView;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.DisplayUtils;
import com.telnovo.app.helpers.AnimationHelper;
import com.telnovo.app.helpers.IntervalCountdown;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.main.AppRegistry;

import java.util.ArrayList;
import java.util.List;

public class NewScreenTestActivity extends AppCompatActivity {
    private LinearLayout bricksLayout;
    private IntervalCountdown countDownTimer;
    private TextView secondsTextView;
    /**
     * Number of bricks in the grid, columnsPerRow times rowCount after scaling: 150 by default, or
     * 330 (15 by 22) when telephony is forced.
     */
    private int totalBricks;
    /**
     * Count of touched bricks. Plain bricks add to it at once, animated bricks only when their
     * animation ends. It drives both the pass checks and the returned percentage.
     */
    private int touchedBricks;
    /**
     * Milliseconds left on the countdown, updated on each tick. It stays null until the first
     * tick, and onResume uses that to tell a fresh start from a resume.
     */
    private Long remainingTimeMs;
    private boolean testFinished = false;
    /**
     * Arms a two-step back press: the first press only shows a toast, and the second leaves.
     */
    private boolean backPressedOnce = false;
    private ImageView scratchHandView;
    /**
     * Time of the last handled touch, used to throttle ACTION_MOVE handling.
     */
    private long lastTouchNanos;
    /**
     * Cleared by the touch that starts the countdown, so later touches do not call start again.
     */
    boolean touchEnabled = true;
    /**
     * Counts repeats of the hand animation; the hand fades out on the seventh.
     */
    private int scratchHandRepeats = 0;
    /**
     * Grid size before scaling. applyScreenScale may enlarge both values, so read them only after
     * onCreate has called it.
     */
    private int columnsPerRow = 10;
    private int rowCount = 15;
    /**
     * Counts every findViewAt call, including recursive ones, and is only written to the log.
     */
    private long timesEntered = 0;

    /**
     * Bricks are tagged with this prefix plus a 1-based, row-major index.
     */
    private String tagPrefix = "brick_";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes first; the system
        // UI flags then hide the status and navigation bars so the grid can cover the whole
        // screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_screen_test_activity_layout);
        // Must run before totalBricks is computed and before buildBricks, because it changes the
        // grid dimensions they read.
        applyScreenScale();
        totalBricks = columnsPerRow * rowCount;
        bindViews();
        setScratchHandImage();
        startHandAnimation();
        buildBricks();
        setupTouchListener();
        waitForLayout();
    }

    // ---------------------------------------------------------------- init

    private void applyScreenScale() {
        // Each dimension grows by half, and the compound assignment truncates the float result
        // back to int: 10 columns become 15, and 15 rows become 22 (22.5 truncated).
        if (DeviceInfo.getInstance().isTelephonyForced()) {
            columnsPerRow *= 1.5f;
            rowCount *= 1.5f;
        }
    }

    private void bindViews() {
        bricksLayout = (LinearLayout) findViewById(R.id.parentLayoutLl);
        secondsTextView = (TextView) findViewById(R.id.secondsTv);
        scratchHandView = (ImageView) findViewById(R.id.scratchHandIv);
    }

    private void setScratchHandImage() {
        if(LocaleUtils.isRightToLeft()) {
            scratchHandView.setImageResource(R.mipmap.scratch_hand_rtl);
        } else {
            scratchHandView.setImageResource(R.mipmap.scratch_hand);
        }
    }

    private void startHandAnimation() {
        // The offset passed is 210 dp converted to pixels and negated; the listener only counts
        // repeats.
        AnimationHelper.slideTranslateRepeat(scratchHandView,
                DisplayUtils.dpToPx(this, 210) * -1, 0, 700, 10, true,
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        scratchHandRepeats++;
                        // The equality test starts the fade-out exactly once, on the seventh
                        // repeat. Later repeats do not match it again.
                        if (scratchHandRepeats == 7) {
                            final int scratchHandFadeOutDurationMilli = 2100;
                            AnimationHelper.fadeOut(scratchHandView, scratchHandFadeOutDurationMilli);
                        }

                    }
                });
    }

    // ---------------------------------------------------------------- lifecycle

    @Override
    protected void onResume() {
        super.onResume();
        // A non-null value means the countdown had already ticked before the activity was stopped,
        // so a new timer starts at once with the time left. Otherwise a fresh timer is prepared
        // from settings and left unstarted until the first touch.
        if (remainingTimeMs != null) {
            if (countDownTimer != null) {
                // Cancels any existing timer so the old one stops ticking before it is replaced.
                countDownTimer.cancel();
            }
            countDownTimer = createTimer(remainingTimeMs);
            countDownTimer.start();
        } else {
            initTimerFromSettings();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling and nulling here stops ticks while the activity is not visible;
        // remainingTimeMs keeps the last ticked value for onResume.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    // ---------------------------------------------------------------- timer

    private IntervalCountdown createTimer(long milliSeconds) {
        // The new timer is also stored in countDownTimer before it is returned, so callers that
        // assign the result store the same object again.
        countDownTimer = new IntervalCountdown(milliSeconds, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds by integer division; for example, 12950 ms left shows 12.
                secondsTextView.setText(String.valueOf(millisUntilFinished / 1000));
                // Saved so onResume can restart from here and finishTest can report it.
                remainingTimeMs = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                remainingTimeMs = 0L;
                // edge is the smaller grid dimension, and passing on timeout needs all bricks but
                // edge minus 1. For example, 10 by 15 gives edge 10 and requires 141 of 150, and
                // 15 by 22 gives edge 15 and requires 316 of 330.
                int edge = rowCount > columnsPerRow? columnsPerRow: rowCount;
                if (touchedBricks >= totalBricks - edge + 1) {
                    testFinished = true;
                }
                // Reports the result whether or not the threshold was met; testFinished chooses
                // between RESULT_OK and RESULT_CANCELED.
                finishTest(testFinished);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        };
        return countDownTimer;
    }

    private void initTimerFromSettings() {
        // Total time comes from app settings. When telephony is forced it is scaled by 1.5 along
        // with the grid, so 60000 ms becomes 90000 ms.
        long milliSeconds = AppRegistry.getInstance().getSettings().getScreenTestTotalTime();
        if (DeviceInfo.getInstance().isTelephonyForced()) {
            milliSeconds *= 1.5f;
        }
        // The timer is created but not started; the first touch on the grid starts it. Until then
        // the label shows the full time in seconds.
        countDownTimer = createTimer(milliSeconds);
        secondsTextView.setText(String.valueOf(milliSeconds / 1000));
    }

    // ---------------------------------------------------------------- result / finish

    @Override
    public void onBackPressed() {
        if (!backPressedOnce) {
            Toast.makeText(this, getResources().getString(R.string.prevent_touch_test_back), Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
        } else {
            backPressedOnce = false;
            super.onBackPressed();
        }
    }

    private void finishTest(boolean testPassed) {
        // Cancels the timer first so no further tick or finish callback acts after the result is
        // set.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (testPassed) {
            Intent returnIntent = new Intent();
            // Both branches put the same extras, the remaining milliseconds and touched bricks as
            // a percentage, and only the result code differs. For example, 141 of 150 bricks gives
            // 94.0.
            returnIntent.putExtra("timeLeftForTestKey", remainingTimeMs);
            returnIntent.putExtra("bricks_percentage_key", ((float)touchedBricks / (float)totalBricks) * 100);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("timeLeftForTestKey", remainingTimeMs);
            returnIntent.putExtra("bricks_percentage_key", ((float)touchedBricks / (float)totalBricks) * 100);
            setResult(Activity.RESULT_CANCELED, returnIntent);

            finish();
        }
        testFinished = false;
        finish();
    }

    // ---------------------------------------------------------------- layout measurements

    private void waitForLayout() {
        // The listener unregisters itself only once the layout has a non-zero width and height, so
        // it keeps running until the first real measurement. It reads the size but uses it for
        // nothing else.
        bricksLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int parentWidth = bricksLayout.getWidth();
                int parentHeight = bricksLayout.getHeight();
                if (parentWidth > 0 && parentHeight > 0) {
                    // Platforms before Jelly Bean offer only the older, deprecated removal method.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        //noinspection deprecation
                        bricksLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        bricksLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
    }

    // ---------------------------------------------------------------- touch

    private void setupTouchListener() {
        bricksLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Starts the prepared countdown on the first touch. touchEnabled is cleared only
                // when a timer exists, so a touch that comes before the timer is prepared leaves
                // it armed.
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (touchEnabled) {
                                if (countDownTimer != null) {
                                    countDownTimer.start();
                                    touchEnabled = false;
                                }
                            }

                        }
                    });
                }
                // A down event is hit-tested at once and stamps lastTouchNanos for the move
                // throttle.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchNanos = System.nanoTime();
                    float touchX = event.getRawX();
                    float touchY = event.getRawY();
                    View touched = findViewAt((ViewGroup) v, touchX, touchY);
                    // findViewAt can return any leaf under the point. Only AnimatedView bricks
                    // that are still visible and not mid-animation are passed on, so a hidden or
                    // fading brick is not counted again.
                    if (touched != null && touched instanceof AnimatedView) {
                        AnimatedView brick = (AnimatedView) touched;
                        if (brick.getVisibility() == View.VISIBLE && !brick.isAnimating()) {
                            onBrickTouched(brick);
                        }
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Move events are handled only when at least 5000 ns (5 microseconds) have
                    // passed since the last handled touch. System.nanoTime is monotonic, so the
                    // difference is not negative.
                    if ((System.nanoTime() - lastTouchNanos) >= 5000) {
                        LoggingHelper.d("janedoetouch", "" + event.getAction());
                        float touchX = event.getRawX();
                        float touchY = event.getRawY();
                        View touched = findViewAt((ViewGroup) v, touchX, touchY);
                        if (touched != null && touched instanceof AnimatedView) {
                            AnimatedView brick = (AnimatedView) touched;
                            if (brick.getVisibility() == View.VISIBLE && !brick.isAnimating()) {
                                onBrickTouched(brick);
                            }
                        }
                        lastTouchNanos = System.nanoTime();
                    }
                }
                // Returning true keeps the gesture's move events coming to this listener.
                return true;
            }
        });
    }

    // ---------------------------------------------------------------- brick building

    private void buildBricks() {
        // The parent's weight sum equals the row count, and each row has weight 1 with zero
        // height, so the rows share the height equally. Each brick likewise has zero width and
        // weight 1 inside a row whose weight sum is the column count.
        bricksLayout.setWeightSum(rowCount);
        int brickNumber = 1;
        for (int i = 0; i < rowCount; i++) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            // Turning off clipping lets a brick's scale animation draw outside its row.
            row.setClipChildren(false);
            row.setWeightSum(columnsPerRow);
            for (int j = 0; j < columnsPerRow; j++) {
                AnimatedView brick = new AnimatedView(this);
                brick.setLayoutParams(new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                brick.setBackgroundResource(R.color.sound_1);
                // Tags run 1-based in row-major order, so with 10 columns the first brick of the
                // second row is brick_11.
                brick.setTag(tagPrefix + brickNumber);
                row.addView(brick);
                brickNumber++;
            }
            bricksLayout.addView(row);
        }
    }

    // ---------------------------------------------------------------- brick touch animation

    private void onBrickTouched(final AnimatedView brick) {
        // A brick gets the scale-and-fade animation when the touched count is a multiple of four.
        // The count rises only when that animation ends, so bricks touched in the meantime see the
        // same multiple and animate too.
        if (touchedBricks % 4 == 0) {
            List<Animation> animations = new ArrayList<Animation>();
            Animation scaleAnim = AnimationHelper.createScaleAnimation(3f, 300);
            Animation fadeAnim = AnimationHelper.createFadeOut(300, null);
            animations.add(scaleAnim);
            animations.add(fadeAnim);
            Animation animSet = AnimationHelper.createAnimationSet(animations, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Marking the brick as animating makes the touch listener ignore it until it
                    // is hidden.
                    brick.setAnimating(true);
                    brick.setBackgroundResource(R.color.white_opacity_25);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    brick.setVisibility(View.INVISIBLE);
                    // The counter rises here, after the brick is hidden, not at touch time.
                    touchedBricks++;
                    LoggingHelper.d("janedoe", "bricksTouchedCounter: " + touchedBricks);
                    // The finish check runs only in this branch. Quick-pass mode ends at a fifth
                    // of the grid (30 of 150); otherwise the test ends at exactly one brick short
                    // of all (149 of 150).
                    if ((ApplicationStarter.quickPassMode && touchedBricks >= (rowCount * columnsPerRow) / 5)
                            || touchedBricks == rowCount * columnsPerRow - 1) {
                        LoggingHelper.d("janedoe", "timesEnteredMethod: " + timesEntered);
                        // Detaching the listener stops further touches from reaching
                        // onBrickTouched once the result is chosen.
                        bricksLayout.setOnTouchListener(null);
                        testFinished = true;
                        finishTest(testFinished);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            brick.startAnimation(animSet);
        } else {
            // This branch hides and counts the brick at once and does not check for a finish.
            brick.setVisibility(View.INVISIBLE);
            touchedBricks++;
        }
    }

    // ---------------------------------------------------------------- view find

    private View findViewAt(ViewGroup viewGroup, float x, float y) {
        // Searches the children depth-first in index order, comparing raw screen coordinates with
        // each leaf's on-screen rectangle. The first match wins.
        timesEntered++;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                View viewUnderTouch = findViewAt((ViewGroup) child, x, y);
                // A match found inside a nested group is returned only if that view is shown. A
                // leaf at this level is returned whatever its visibility, so callers check
                // visibility themselves.
                if (viewUnderTouch != null && viewUnderTouch.isShown()) {
                    if (viewUnderTouch.getTag() != null) {
                        LoggingHelper.d("findViewAt", (String) viewUnderTouch.getTag());
                    }
                    return viewUnderTouch;
                }
            } else {
                // getLocationOnScreen gives screen coordinates, which match getRawX and getRawY.
                // For example, a 108 by 120 brick at (216, 240) contains (300, 300) but not (324,
                // 300), because the right edge is exclusive.
                int[] location = new int[2];
                child.getLocationOnScreen(location);
                Rect rect = new Rect(location[0], location[1],
                        location[0] + child.getWidth(),
                        location[1] + child.getHeight());
                if (rect.contains((int) x, (int) y)) {
                    if (child.getTag() != null) {
                        LoggingHelper.d("findViewAt", (String) child.getTag());
                    }
                    return child;
                }
            }
        }
        // Null when no leaf contains the point, such as for a touch outside the grid.
        return null;
    }
}
