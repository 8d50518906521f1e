/*
 * Shows a battery details screen: temperature, health, voltage, capacity, technology, charging
 * status and level, read from a BatteryMonitor when the view is built. Pressing the start button
 * runs a progress bar from 0 to the level. When it ends, the percentage appears; two seconds later
 * AnimationHelper moves the start group, the finish panel appears and a seek bar counts up to the
 * level. The button is then relabelled and rewired so a second press closes the screen through the
 * main menu. batteryLevel is read once in the constructor and shared by the text, both animations
 * and the seek bar.
 */
package com.telnovo.app.batteryInfo;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import battery.info.lib.core.BatteryMonitor;

import com.telnovo.app.R;
import com.telnovo.app.deviceinfo.DeviceInfo;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.AnimationHelper;
import com.telnovo.app.helpers.DisplayUtils;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.helpers.ProgressAnimation;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.main.MainScreenActivity;

public class BatteryInfoView {

    private final Activity activity;

    private View rootView;

    private Context context;

    private BatteryMonitor batteryMonitor;

    private TextView tempText;
    private TextView healthText;
    private TextView voltageText;
    private TextView capacityText;
    private TextView technologyText;

    private TextView statusText;
    private RelativeLayout topLayout;

    private RelativeLayout startTestLayout;

    private ProgressBar progressBar;

    private TextView startTestText;
    private LinearLayout finishLayout;
    private LinearLayout startLayout;
    private LinearLayout containerLayout;
    private TextView batteryPercentText;
    private SeekBar seekBar;
    private ProgressAnimation progressAnimation;
    private int batteryLevel;
    private TextView percentText;

    private float maxPercent = 100;

    /**
     * Returning true consumes every touch, so the seek bar and progress bar cannot be dragged;
     * they move only through the animations.
     */
    View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * Order matters here. Views must be found before any text or listener is set, the monitor must
     * exist before the level is read, and batteryLevel must be loaded before updateBatteryText and
     * setupProgressAnimation use it. The layout is inflated with no parent, so the caller must
     * attach getView().
     */
    public BatteryInfoView(Activity context) {
        this.activity = context;
        LayoutInflater inflater = context.getLayoutInflater();
        rootView = inflater.inflate(R.layout.battery_info_layout, null);
        findViews();
        this.context = ApplicationStarter.instance;

        this.batteryMonitor = new BatteryMonitor(this.context);
        initDebugFlags();
        loadBatteryLevel();
        updateBatteryText();
        setupListeners();
        setupSeekBar();
        setupProgressAnimation();
    }

    /**
     * Prepares the bar animation but does not start it; runProgressAnimation starts it when the
     * start button is pressed.
     */
    private void setupProgressAnimation() {
        // compute animation duration based on the real battery level. battery level = 100 (percent) -> 2000 (ms) animation period
        long duration = batteryLevel * 2000 / 100;
        // A level of 0 or below gives a duration of 0 or less, which is replaced here. For
        // example, level 60 gives 1200 ms, while level 0 falls back to 300 ms.
        if (duration <= 0) {
            duration = 300; // fallback duration when the level is zero or unknown
        }
        // Negative levels are clamped to 0, so the bar's target is never below empty.
        if (batteryLevel <= 0) {
            batteryLevel = 0;
        }
        progressBar.setProgress(0);
        progressAnimation = new ProgressAnimation(progressBar, 0, batteryLevel);
        progressAnimation.setDuration(duration);
        progressAnimation.setFillAfter(true);
        progressAnimation.setInterpolator(new LinearInterpolator());
        progressAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        percentText.setText(String.valueOf(batteryLevel) + "%");
                        percentText.setVisibility(View.VISIBLE);
                    }
                });

                // The finish transition waits 2000 ms after the bar fills, leaving the percentage
                // on screen first.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playFinishTransition();
                    }
                }, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void loadBatteryLevel() {
        batteryLevel = batteryMonitor.getLevel();
    }

    /**
     * A maximum of 100 matches the percentage scale, so the animator in playFinishTransition can
     * set the level directly as progress.
     */
    private void setupSeekBar() {
        seekBar.setMax(100);

    }

    private void setupListeners() {
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // swallow clicks so they do not reach views below
            }
        });
        seekBar.setOnTouchListener(touchBlocker);
        startTestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button stops repeated presses from restarting the animation; it is
                // re-enabled only at the end of playFinishTransition.
                startTestLayout.setEnabled(false);
                runProgressAnimation();
            }
        });
        progressBar.setOnTouchListener(touchBlocker);
    }

    private void runProgressAnimation() {
        progressBar.startAnimation(progressAnimation);
    }

    /**
     * INVISIBLE, unlike GONE, keeps the button's place in the layout while its rectangle is read.
     * The distance passed to slideTranslate is the gap between the tops of the start button and
     * the start group, less a dp margin converted to pixels. For example, tops at 1400 and 600 px
     * with a margin that converts to 32 px give 768 px.
     */
    private void playFinishTransition() {
        startTestLayout.setVisibility(View.INVISIBLE);
        Rect startTestRect = new Rect();
        startTestLayout.getGlobalVisibleRect(startTestRect);
        Rect startGroupLayoutRect = new Rect();
        startLayout.getGlobalVisibleRect(startGroupLayoutRect);
        int marginInDP = ApplicationStarter.instance.getResources().getInteger(R.integer.bil_batteryStartLayoutMarginInDp_int);
        AnimationHelper.slideTranslate(startLayout, 0, (startTestRect.top - startGroupLayoutRect.top) - DisplayUtils.dpToPx(ApplicationStarter.instance, marginInDP), 1300, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the move, the button gets its final bottom margin, the finish panel is
                // shown, and the button is relabelled, re-enabled, restyled and made visible
                // again.
                RelativeLayout.LayoutParams startTestLayoutParams = (RelativeLayout.LayoutParams) startTestLayout.getLayoutParams();
                int marginInDP = ApplicationStarter.instance.getResources().getInteger(R.integer.bil_testLayoutStartMarginInDp_int);
                startTestLayoutParams.setMargins(0, 0, 0, DisplayUtils.dpToPx(ApplicationStarter.instance, marginInDP));
                startTestLayout.setLayoutParams(startTestLayoutParams);
                finishLayout.setVisibility(android.view.View.VISIBLE);
                startTestText.setText(ApplicationStarter.instance.getString(R.string.finish_test));
                startTestLayout.setEnabled(true);
                startTestLayout.setBackground(ApplicationStarter.instance.getResources().getDrawable(R.drawable.action_center_button_selector));
                startTestLayout.setVisibility(View.VISIBLE);
                // Replaces the earlier listener, so a second press no longer starts the test. It
                // closes the battery screen only if the activity is still alive and is a
                // MainScreenActivity, and does nothing otherwise.
                startTestLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (DialogUtils.isActivityAlive(activity)) {
                            if (activity instanceof MainScreenActivity) {
                                ((MainScreenActivity) activity).getMainMenu().hideBatteryInfo();
                            }
                        }
                    }
                });
                // The seek bar counts from 0 to the same level over 3000 ms. This is the only way
                // it moves, since touches on it are swallowed.
                ValueAnimator animator = ValueAnimator.ofInt(0, batteryLevel);
                animator.setDuration(3000);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int progress = (int) animation.getAnimatedValue();
                        seekBar.setProgress(progress);
                    }
                });
                animator.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void findViews() {
        tempText = (TextView) rootView.findViewById(R.id.batteryTempTv);
        healthText = (TextView) rootView.findViewById(R.id.batteryHealthTv);
        voltageText = (TextView) rootView.findViewById(R.id.batteryVoltageTv);
        capacityText = (TextView) rootView.findViewById(R.id.batterCapacityTv);
        technologyText = (TextView) rootView.findViewById(R.id.batteryTechnologyTv);
        statusText = (TextView) rootView.findViewById(R.id.statusTv);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.topRootLayout);
        startTestLayout = (RelativeLayout) rootView.findViewById(R.id.test_layout_start);
        startTestText = (TextView) rootView.findViewById(R.id.startTestTv);
        finishLayout = (LinearLayout) rootView.findViewById(R.id.batteryFinishLayout);
        startLayout = (LinearLayout) rootView.findViewById(R.id.batteryStartLayout);
        containerLayout = (LinearLayout) rootView.findViewById(R.id.batteryContainerRl);
        batteryPercentText = (TextView) rootView.findViewById(R.id.batteryPercentTv);
        seekBar = (SeekBar) rootView.findViewById(R.id.batterySb);
        progressBar = (ProgressBar) rootView.findViewById(R.id.batteryViewPb);
        percentText = (TextView) rootView.findViewById(R.id.percentTv);
    }

    private void initDebugFlags() {
        if (ApplicationStarter.disabled) {

        }
    }

    /**
     * Health is set first from the same monitor. A capacity string of exactly 0 is shown as not
     * available instead of as a value in mAh.
     */
    private void updateBatteryText() {
        updateHealthStatus(batteryMonitor);

        String capacity = DeviceInfo.getBatteryCapacity(context);

        // In right-to-left locales, the values are wrapped in the direction symbol resources to
        // control how numbers and units are ordered. Apart from that, the two branches build the
        // same strings.
        if (LocaleUtils.isRightToLeft()) {
            tempText.setText(context.getResources().getString(R.string.ltr_symbol) + batteryMonitor.getTemperature() + context.getResources().getString(R.string.rtl_symbol) + "\u00B0");
            voltageText.setText(batteryMonitor.getVoltage() + context.getResources().getString(R.string.space_bar) + context.getResources().getString(R.string.rtl_symbol) + context.getResources().getString(R.string.battery_info_mv));
            if (capacity.equals("0")) {
                capacityText.setText(context.getString(R.string.status_component_not_available));
            } else {
                capacityText.setText(capacity + context.getResources().getString(R.string.space_bar) + context.getResources().getString(R.string.rtl_symbol) + context.getResources().getString(R.string.battery_info_mah));
            }
        } else {
            tempText.setText(batteryMonitor.getTemperature() + "\u00B0");
            voltageText.setText(batteryMonitor.getVoltage() + context.getResources().getString(R.string.space_bar) + context.getResources().getString(R.string.battery_info_mv));
            if (capacity.equals("0")) {
                capacityText.setText(context.getString(R.string.status_component_not_available));
            } else {
                capacityText.setText(capacity + context.getResources().getString(R.string.space_bar) + context.getResources().getString(R.string.battery_info_mah));
            }
        }

        technologyText.setText(batteryMonitor.getTechnology());
        statusText.setText(batteryMonitor.isCharging() ? context.getResources().getString(R.string.battery_info_charging) : context.getResources().getString(R.string.battery_info_unplugged));
        // Uses the level cached by loadBatteryLevel, not a fresh reading.
        batteryPercentText.setText(String.valueOf(batteryLevel) + "%");
    }

    /**
     * Refreshes only the charging text; the level and the other values stay as read at
     * construction.
     */
    public void updateChargingStatus() {
        statusText.setText(batteryMonitor.isCharging() ? context.getResources().getString(R.string.battery_info_charging) : context.getResources().getString(R.string.battery_info_unplugged));
    }

    private void updateHealthStatus(BatteryMonitor batteryMonitor) {
        String healthString = "";
        // Only codes 0 and 1 map to text; any other value leaves the health label empty.
        switch (batteryMonitor.getHealth()) {
            case 0:
                healthString = context.getResources().getString(R.string.battery_info_having_issues);
                break;
            case 1:
                healthString = context.getResources().getString(R.string.battery_info_good);
                break;
            default:
                break;
        }
        healthText.setText(healthString);
    }

    public View getView() {
        return this.rootView;
    }
}
