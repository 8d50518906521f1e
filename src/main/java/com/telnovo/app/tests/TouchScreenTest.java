/*
 * Runs a timed scratch test. The user scratches a ScratchImageView until the needed share is
 * revealed, which ends the activity with RESULT_OK; a countdown ends it without that result when
 * time runs out. The countdown is created on first resume but starts only on the first scratch
 * progress. Its ticks show the remaining seconds and store remainingMillis, which onResume uses to
 * restart the timer after onStop has cancelled it. A sliding hand animation hints at the gesture
 * and fades after seven repeats, and the back key needs two presses to leave.
 */
package com.telnovo.app.tests;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnovo.app.R;
import com.telnovo.app.helpers.AnimationHelper;
import com.telnovo.app.helpers.DisplayUtils;
import com.telnovo.app.helpers.IntervalCountdown;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;

public class TouchScreenTest extends AppCompatActivity {

    private TextView secondsText;
    private ImageView scratchHand;
    private ScratchImageView scratchImage;
    private IntervalCountdown countDownTimer;
    private Long remainingMillis;
    private boolean revealed = false;
    private boolean backPressedOnce = false;
    private boolean scratchDone = false;
    boolean timerPending = true;
    private int animationRepeats = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Title removal and immersive flags come before super.onCreate and setContentView, because
        // a window feature must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_screen);
        initViews();
        updateHandImage();
        startHandAnimation();
        setupScratchListener();
    }

    private void initViews() {
        secondsText = findViewById(R.id.secondsTv);
        scratchImage = findViewById(R.id.sample_image);
        scratchHand = findViewById(R.id.scratchHandIv);
    }

    private void updateHandImage() {
        if (LocaleUtils.isRightToLeft()) {
            scratchHand.setImageResource(R.mipmap.scratch_hand_rtl);
        } else {
            scratchHand.setImageResource(R.mipmap.scratch_hand);
        }
    }

    private void startHandAnimation() {
        AnimationHelper.slideTranslateRepeat(scratchHand, -1 * DisplayUtils.dpToPx(this, 210), 0, 700, 10,
                true, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        animationRepeats++;
                        // The fade starts on the seventh repeat and runs for 2100; later repeats
                        // do not trigger it again because the count equals 7 only once.
                        if (animationRepeats == 7) {
                            AnimationHelper.fadeOut(scratchHand, 2100);
                        }
                    }
                });
    }

    private void setupScratchListener() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The brush is 5 dp wide, or 23 dp on large screens; at density 2.0 that rounds to 10 or
        // 46 pixels.
        float width = 5 * metrics.density;
        if (DisplayUtils.isLargeScreen(this)) {
            width = 23 * metrics.density;
        }
        scratchImage.setStrokeWidth(Math.round(width));
        // When ApplicationStarter.disabled is set, a fixed 50 replaces the configured screen test
        // percentage.
        if (ApplicationStarter.disabled) {
            scratchImage.setMaxPercentNeededToPass(50);
        } else {
            float v = AppRegistry.getInstance().getSettings().getScreenTestPercentageToPass();
            scratchImage.setMaxPercentNeededToPass(v);
        }
        scratchImage.setRevealListener(new ScratchImageView.RevealListener() {
            @Override
            public void onRevealed(ScratchImageView iv) {
                // scratchDone stops onStop from cancelling scratch tasks after a successful
                // reveal.
                scratchDone = true;
                revealed = true;
                finishTest(revealed);
            }

            @Override
            public void onProgress(int percent) {
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The start is posted to the UI thread. timerPending makes the first
                            // scratch the only one that starts the timer, and the null check
                            // covers progress arriving before onResume has created it.
                            if (timerPending && countDownTimer != null) {
                                countDownTimer.start();
                                timerPending = false;
                            }
                        }
                    });
                }
            }
        });
    }

    private void showInitialTime() {
        final long millis = AppRegistry.getInstance().getSettings().getScreenTestTotalTime();
        countDownTimer = createCountDown(millis);
        // Shows whole seconds, so 15000 ms displays 15. The timer is only created here, not
        // started.
        secondsText.setText(String.valueOf(millis / 1000));
    }

    @Override
    public void onBackPressed() {
        // The first press only shows a warning toast; the next press leaves, with no time limit
        // between the two.
        if (!backPressedOnce) {
            Toast.makeText(this, getResources().getString(R.string.prevent_touch_test_back), Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
        } else {
            backPressedOnce = false;
            super.onBackPressed();
        }
    }

    private void finishTest(boolean revealed) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Only a reveal sets RESULT_OK; a timeout leaves the activity's default result.
        if (revealed) {
            Intent resultData = new Intent();
            setResult(RESULT_OK, resultData);
            this.finish();
        }
        this.revealed = false;
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // remainingMillis is set only by onTick. After an interruption the countdown resumes from
        // the last tick and starts at once. On first entry the timer is only created, and the
        // first scratch starts it. A pause before any tick gives the full time again.
        // A pause without onStop keeps the existing timer, so no second one is made.
        if (countDownTimer != null) {
            return;
        }
        if (remainingMillis != null) {
            countDownTimer = createCountDown(remainingMillis);
            countDownTimer.start();
        } else {
            showInitialTime();
        }
    }

    private IntervalCountdown createCountDown(long millis) {
        // Builds the timer with 200 as its second argument and also assigns it to the field, so
        // callers get the same object that onFinish and onStop clear.
        countDownTimer = new IntervalCountdown(millis, 200L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 14800 ms remaining shows 14.
                secondsText.setText(String.valueOf(millisUntilFinished / 1000));
                remainingMillis = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // revealed is still false here unless a reveal already happened, so a timeout
                // finishes without RESULT_OK.
                finishTest(revealed);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        };
        return countDownTimer;

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Pending scratch work is cancelled only when the test was not completed.
        if (!scratchDone && scratchImage != null) {
            scratchImage.cancelTasks();
        }
    }
}
