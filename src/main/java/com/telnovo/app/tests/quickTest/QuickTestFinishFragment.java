/*
 * Shows the end screen of a quick test. On creation it sends a finish analytics event, inflates
 * the layout and schedules two delayed UI tasks that reveal and animate the title, icon and
 * subtitle. Each onResume with no live timer starts a countdown, 2400 ms at first, and its finish
 * tells the host QuickTestActivity to close with results. The timer and remainingMillis link
 * onStop and onResume: onStop cancels and drops the timer but keeps the last ticked remainder, so
 * the next resume restarts from that remainder instead of the full length.
 */
package com.telnovo.app.tests.quickTest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovo.app.R;
import com.telnovo.app.base.BaseFragment;
import com.telnovo.app.helpers.AnimationHelper;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.IntervalCountdown;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.tests.quickTest.activities.QuickTestActivity;

import effects.reveal.ViewRevealer;

public class QuickTestFinishFragment extends BaseFragment {

    private String testName;
    private ImageView gifView;
    private TextView titleTv;
    private TextView subtitleTv;
    private ImageView animatedIcon;

    /**
     * Null whenever no countdown is live; onResume relies on that to decide whether a new timer
     * must be created.
     */
    private IntervalCountdown countDownTimer;

    private ViewRevealer textRevealer;
    /**
     * Last remaining time reported by a tick, boxed so that null can mean no tick has been
     * recorded yet; that null makes onResume start the full-length countdown.
     */
    private Long remainingMillis;
    private View rootView;


    //region LifeCycle
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Bundle args
        testName = getArguments().getString("testName");

        //ANALYTICS
        ApplicationStarter.sendEvent(getResources().getString(R.string.ga_sc_test_screen_name),
                getResources().getString(R.string.ga_ev_cat_user_action),
                getResources().getString(R.string.ga_ev_test_finish),
                testName);

        //Layout
        rootView = inflater.inflate(R.layout.fragment_quick_test_finish, container, false);
        findViews();
        startAnimations();
        // Created after startAnimations returns, but reveal only runs from posted callbacks that
        // fire after onCreateView has finished, so the field is set by then.
        textRevealer = ViewRevealer.with(hostActivity);

        return rootView;
    }

    private void findViews() {
        gifView = (ImageView) rootView.findViewById(R.id.gifIv);
        titleTv = (TextView) rootView.findViewById(R.id.test_finish_layout_title);
        subtitleTv = (TextView) rootView.findViewById(R.id.test_finish_layout_subtitle);
        animatedIcon = (ImageView) rootView.findViewById(R.id.viIv);
    }

    /**
     * Full-length countdown, used only when no earlier timer left a remainder.
     */
    private void startCountdown() {
        // show the finish screen for a fixed time
        long finishScreenMs = 2400;
        startTimer(finishScreenMs);
    }

    private void startTimer(long timerLength) {
        // Each tick stores the remainder so a stop before the end can be resumed; for example a
        // stop after the tick reporting 1400 ms makes the next onResume build a 1400 ms timer.
        countDownTimer = new IntervalCountdown(timerLength, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                LoggingHelper.d("onTick", "millisUntilFinished- " + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                finishTest();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Nulling the reference is what lets onResume build a new timer; remainingMillis is left
        // untouched so that timer continues from the remainder.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
    //endregion

    @Override
    public void onResume() {
        super.onResume();
        // a timer that was not stopped is still running, so keep it
        if (countDownTimer != null) {
            // onResume can run again without an onStop in between, and a second timer here would
            // give two onFinish calls and so two finishTest calls.
            return;
        }
        // resume the countdown where it stopped
        if (remainingMillis == null) {
            // remainingMillis is null only before the first tick, e.g. on the first resume.
            startCountdown();
        } else {
            startTimer(remainingMillis);
        }
    }

    private void startAnimations() {
        //schedule text views animations
        scheduleAnimations();
    }

    /**
     * Both tasks go to a Handler created on the thread building the view: title and icon appear at
     * 140*2 = 280 ms, the subtitle at 140*4 = 560 ms. Each task first checks that the host still
     * exists and is not finishing, since the fragment may have been left in the meantime.
     */
    private void scheduleAnimations() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hostActivity == null || hostActivity.isFinishing()) {
                    return;
                }
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //top text
                        titleTv.setVisibility(View.VISIBLE);
                        //scale up title
                        AnimationHelper.scaleView(titleTv, 1.2f, 1320);

                        //vi icon
                        animatedIcon.setVisibility(View.VISIBLE);

                        // When the icon fade-in ends, icon, title and subtitle are passed to the
                        // revealer in that order; any exception is sent to CrashReporter instead
                        // of being thrown out of the animation callback.
                        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Checked again because this runs about 1320 ms after the fade
                                // started, by which time the host may be finishing.
                                if (hostActivity == null || hostActivity.isFinishing()) {
                                    return;
                                }
                                hostActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            //text revealer
                                            textRevealer.reveal(animatedIcon);
                                            textRevealer.reveal(titleTv);
                                            textRevealer.reveal(subtitleTv);
                                        } catch (Exception e) {
                                            CrashReporter.logException(e);
                                        }
                                    }
                                });
                            }
                        };
                        AnimationHelper.fadeInWithListener(animatedIcon, 1320, listener);
                    }
                });
            }
        }, 140 * 2);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hostActivity == null || hostActivity.isFinishing()) {
                    return;
                }
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //bottom text
                        subtitleTv.setVisibility(View.VISIBLE);
                        //scale up subtitle
                        AnimationHelper.scaleView(subtitleTv, 1.2f, 1040);
                    }
                });
            }
        }, 140 * 4);
    }

    /**
     * Requires the host to be a QuickTestActivity; any other host makes this cast throw
     * ClassCastException.
     */
    private void finishTest() {
        ((QuickTestActivity) this.hostActivity).finishWithResults();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoggingHelper.d("onDestroy", "onDestroy: " + QuickTestFinishFragment.class.getSimpleName());
    }

}
