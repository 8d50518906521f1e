/*
 * Shows the intro screen for one test before it runs, with a title, a details text and an
 * animation looked up from the test name, a start area and a skip button. The start button text
 * takes its colour from the activity's test category. Tapping the start area sends a tracking
 * event and calls startTest on TestActivity, while skip asks the activity for its skip dialog. On
 * resume the animation plays and, two seconds later, the start area shakes and an arrow slides
 * down toward it. In run-all mode the activity's counter and seek bar are faded back in after
 * TestRunFragment hid them; the host must be a TestActivity, since several methods cast to it.
 */
package com.telnovo.app.tests;

import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.telnovo.app.R;
import com.telnovo.app.base.BaseFragment;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.helpers.AnimationHelper;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.DisplayUtils;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.LottieUtils;
import com.telnovo.app.helpers.TextSpanHelper;
import com.telnovo.app.main.ApplicationStarter;

import me.grantland.widget.AutofitTextView;

public class TestStartFragment extends BaseFragment {
    private View rootView;

    RelativeLayout startLayout;
    /**
     * Created anew by startShakeAnimation on each resume; onStop clears its pending callbacks so
     * the delayed shake does not run after the fragment stops.
     */
    private Handler handler;
    private LottieAnimationView startAnim;
    private String testName;
    private TextView startBtn;
    private TextView skipBtn;
    private AutofitTextView titleTv;
    private AutofitTextView detailsTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bl = getArguments();

        testName = bl.getString("testName");
        // An analytics event labelled with the test name is sent every time the view is created,
        // before any null check on the name.
        ApplicationStarter.sendEvent(getResources().getString(R.string.ga_sc_test_screen_name),
                getResources().getString(R.string.ga_ev_cat_user_action),
                getResources().getString(R.string.ga_ev_test_start),
                testName
        );
        rootView = inflater.inflate(R.layout.fragment_test_start, container, false);
        bindViews();
        // Counters and button colour are set even when testName is null; setTextColorForTest casts
        // the activity to TestActivity, so another host type throws here.
        showCounters();
        setTextColorForTest();
        // Click handlers, title and details build resource names from testName, so they are
        // skipped when it is null.
        if (testName != null) {
            setupClicks();
            setTitle();
            setDetails();
        }
        return rootView;
    }

    private void bindViews() {
        startBtn = (TextView) rootView.findViewById(R.id.startTestTv);
        skipBtn = (TextView) rootView.findViewById(R.id.skip_button);
        titleTv = (AutofitTextView) rootView.findViewById(R.id.test_layout_title);
        startLayout = (RelativeLayout) rootView.findViewById(R.id.test_layout_start);
        detailsTv = (AutofitTextView) rootView.findViewById(R.id.test_layout_details);
        startAnim = (LottieAnimationView) rootView.findViewById(R.id.test_layout_anim);
    }

    private void setupClicks() {
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip delegates to the activity's dialog; the cast requires the host to be a
                // TestActivity.
                if (activity != null) {
                    ((TestActivity) activity).showSkipDialog(testName);
                }

            }
        });
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    // The tracked event name is a resource string with the test name appended.
                    ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_test_start) + testName);
                    ((TestActivity) activity).startTest();
                }
            }
        });
    }

    /**
     * The title resource is found by name, e.g. "gps" gives "gps_title"; when missing, the error
     * is reported and the title is set to an empty string.
     */
    private void setTitle() {
        String mResourceName = testName + "_title";
        String mResourceValue = "";
        int resId = getResources().getIdentifier(mResourceName, "string", activity.getPackageName());
        if (resId != 0) {
            mResourceValue = getResources().getString(resId);
        } else {
            CrashReporter.logErrorDetails(new Exception("failed to get" + testName + "_title from strings"), "getFailTitle", null, null, null);
        }
        titleTv.setText(mResourceValue);
    }

    /**
     * Looks up "<testName>_details" the same way, then, for the tests listed below, bolds a
     * per-test phrase inside it; the first matching branch wins.
     */
    private void setDetails() {
        String mResourceName = testName + "_details";
        String detailsText = "";
        int resId = getResources().getIdentifier(mResourceName, "string", activity.getPackageName());
        if (resId != 0) {
            detailsText = getResources().getString(resId);
        } else {
            CrashReporter.logErrorDetails(new Exception("failed to get" + testName + "_details from strings"), "getFailTitle", null, null, null);
        }
        //make bold words to highlight some parts of the text
        if (testName.equals(DeviceComponents.getInstance().mainCamera)) {
            detailsTv.setText(TextSpanHelper.boldMatches(detailsText, getResources().getString(R.string.mainCamera_details_bold)));

        } else if (testName.equals(DeviceComponents.getInstance().vibrator)) {
            detailsTv.setText(TextSpanHelper.boldMatches(detailsText, getResources().getString(R.string.vibrator_details_bold)));

        } else if (testName.equals(DeviceComponents.getInstance().bluetooth)) {
            detailsTv.setText(TextSpanHelper.boldMatches(detailsText, getResources().getString(R.string.bluetooth_details_bold)));

        } else if (testName.equals(DeviceComponents.getInstance().mainCamera)) {
            detailsTv.setText(TextSpanHelper.boldMatches(detailsText, getResources().getString(R.string.mainCamera_details_bold_word)));

        } else if (testName.equals(DeviceComponents.getInstance().gps)) {
            detailsTv.setText(TextSpanHelper.boldMatches(detailsText, getResources().getString(R.string.gps_details_bold)));

        }
        //show different details for the microphone test when the device is not a phone
        else if (testName.equals(DeviceComponents.getInstance().microphone) && !com.telnovo.app.classes.DeviceInfo.getInstance().hasTelephonyFeature()) {
            // On devices without telephony the microphone test shows a fixed string instead of its
            // looked-up details.
            detailsTv.setText(getResources().getString(R.string.quick_test_start_step_three_subtitle));

        } else {
            // Any other test shows the looked-up details as plain text, or an empty string when
            // the resource was missing.
            detailsTv.setText(detailsText);
        }
    }

    /**
     * Waits 200 ms on the main looper, then, only in all-tests mode, shows each view whose alpha
     * is 0 or which is GONE and fades it in over 200 ms. A view left at another alpha by
     * TestRunFragment, which hides only opaque views, is not touched.
     */
    private void showCounters() {
        new android.os.Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    public void run() {
                        if (activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TestActivity testActivity = (TestActivity) activity;
                                    if (testActivity != null && testActivity.isAllTestsMode()) {
                                        TextView counter = (TextView) testActivity.findViewById(R.id.run_all_test_counter);
                                        if (counter != null && (counter.getAlpha() == 0 || counter.getVisibility() == View.GONE)) {
                                            counter.setVisibility(View.VISIBLE);
                                            AnimationHelper.fadeIn(counter, 200);
                                        }
                                        SeekBar allTestCounterSb = (SeekBar) testActivity.findViewById(R.id.allTestCounterSb);
                                        if (allTestCounterSb != null && (allTestCounterSb.getAlpha() == 0 || allTestCounterSb.getVisibility() == View.GONE)) {
                                            allTestCounterSb.setVisibility(View.VISIBLE);
                                            AnimationHelper.fadeIn(allTestCounterSb, 200);
                                        }
                                    }
                                }
                            });
                        }

                    }
                }, 200);
    }

    /**
     * The category string selects the start button's text colour, and an unknown category falls
     * back to the home run-buttons colour; a null category would throw in the string switch.
     */
    private void setTextColorForTest() {
        int color = 0;
        switch (((TestActivity) activity).getTestCategory()) {
            case "connectivity":
                color = ContextCompat.getColor(activity, R.color.connectivity_0);
                break;
            case "screen":
                color = ContextCompat.getColor(activity, R.color.screen_0);
                break;
            case "hardware":
                color = ContextCompat.getColor(activity, R.color.hardware_0);
                break;
            case "camera":
                color = ContextCompat.getColor(activity, R.color.camera_0);
                break;
            case "sound":
                color = ContextCompat.getColor(activity, R.color.sound_0);
                break;
            case "motion":
                color = ContextCompat.getColor(activity, R.color.motion_0);
                break;
            default:
                color = ContextCompat.getColor(activity, R.color.home_run_buttons);
                break;
        }


        startBtn.setTextColor(color);
    }

    /**
     * The arrow starts at alpha 0; 150 ms later its travel is the gap from the arrow's bottom to
     * the start layout's top minus a margin converted from dp. For example, a bottom at 400 px, a
     * top at 700 px and a 16 dp margin at density 2 give 300 - 32 = 268 px.
     */
    private void startArrowAnimation(View rootView) {
        final ImageView arrowView = (ImageView) rootView.findViewById(R.id.testArrowDownIv);
        arrowView.setAlpha(0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Positions are read after the delay so both views have been laid out
                            // and measured.
                            RectF arrowViewRect = getViewRect(arrowView);
                            RectF startLayoutViewRect = getViewRect(startLayout);
                            final float top = arrowViewRect.bottom;
                            final float bottom = startLayoutViewRect.top;
                            float length = Math.abs(top - bottom);
                            AnimationHelper.fadeIn(arrowView, 600);
                            AnimationHelper.slideTranslateRepeat(arrowView, 0,
                                    (int) length - DisplayUtils.dpToPx(activity, getResources().getInteger(R.integer.quickTestArrowDownIv_margin)), 300, 30, true, new Animation.AnimationListener() {
                                        int repeatCount;

                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                            repeatCount++;
                                            // On the 29th repeat callback the arrow fades out over
                                            // 600 ms, provided the activity is still alive.
                                            if (repeatCount == 29) {
                                                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AnimationHelper.fadeOut(arrowView, 600);
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    });
                        }
                    });
                }
            }
        }, 150);
    }

    /**
     * Returns the view's bounds in screen coordinates from its on-screen origin plus its measured
     * size, e.g. origin (10, 200) and size 50x30 give (10, 200, 60, 230).
     */
    static RectF getViewRect(View v) {
        int locations[] = new int[2];
        v.getLocationOnScreen(locations);
        return new RectF(locations[0],
                locations[1],
                locations[0] + v.getMeasuredWidth(),
                locations[1] + v.getMeasuredHeight());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes every pending callback on this handler, which holds the delayed shake from
        // startShakeAnimation.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Paused rather than cleared, so updateStartAnim can resume it on the next resume.
        if (startAnim != null && startAnim.isAnimating()) {
            startAnim.pauseAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateStartAnim();
        startShakeAnimation();
    }

    /**
     * Same play-or-resume logic as TestRunFragment.updateAnimation, but the animation name is
     * always the test name unchanged.
     */
    private void updateStartAnim() {
        if (testName != null) {
            if (startAnim != null && !startAnim.isAnimating()) {
                String animName = testName;
                if (animName != null) {
                    LottieUtils.playAnimation(startAnim, animName);
                }
            } else if (startAnim != null && startAnim.getAnimation() != null) {
                startAnim.playAnimation();
            }
        }
    }

    private void startShakeAnimation() {
        // Each resume replaces the handler, so onStop only clears the callbacks posted since the
        // latest resume.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null && activity != null && !activity.isFinishing()) {
                    // Two seconds after resume the start area shakes for 1200 ms and the arrow
                    // animation begins.
                    YoYo.with(Techniques.Shake)
                            .duration(1200)
                            .playOn(startLayout);
                    TestStartFragment.this.startArrowAnimation(rootView);

                }
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LoggingHelper.d("onDestroy", "onDestroy: " + TestStartFragment.class.getSimpleName());

        // Only the reference is dropped; the pause in onStop has already handled a running
        // animation.
        if (startAnim != null) {
            startAnim = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
