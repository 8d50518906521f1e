/*
 * Controls the dashboard action area of an activity. The constructor looks up the center layout,
 * hides it, and wires five tiles; each tile reports an event through ApplicationStarter.sendEvent
 * and then opens a screen or a MainMenu info view. show and hide slide that layout in and out,
 * sharing the shown flag and one main-looper handler. show defers its work through the handler,
 * while hide acts at once and clears whatever show has queued. The constructor must run after the
 * activity's content view is set, since every view is found by id in the activity.
 */
package com.telnovo.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telnovo.app.R;
import com.telnovo.app.helpers.AnimationHelper;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.menu.MainMenu;
import com.telnovo.app.shops.FindRepairShopActivity;
import com.telnovo.app.tests.SpeedTestActivity;

public class DashboardPanel {

    /**
     * Panel whose visibility show and hide toggle. It starts INVISIBLE, so it still takes up its
     * space in the layout while hidden.
     */
    private RelativeLayout centerLayout;
    private Activity activity;
    /**
     * True from the moment a slide-in starts until hide starts the slide-out. Both methods check
     * it so that they do not repeat an animation.
     */
    private boolean shown = false;
    /**
     * Bound to the main looper, so the deferred show work runs on the UI thread whatever thread
     * calls show, and hide can cancel it through the same handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DashboardPanel(final Activity activity) {
        this.activity = activity;

        centerLayout = (RelativeLayout) activity.findViewById(R.id.action_center_layout);
        // Starts hidden, and only a show() makes it visible.
        centerLayout.setVisibility(View.INVISIBLE);

        LinearLayout speedTest = (LinearLayout) activity.findViewById(R.id.speed_test);
        speedTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tile sends the same screen name and category with its own action string and
                // a null last argument, and only then acts.
                ApplicationStarter.sendEvent(activity.getResources().getString(R.string.ga_sc_dashboard_name),
                        activity.getResources().getString(R.string.ga_ev_cat_user_action),
                        activity.getResources().getString(R.string.ga_ev_dashboard_speed_test), null);

                Intent intent = new Intent(activity, SpeedTestActivity.class);
                activity.startActivity(intent);
            }
        });

        LinearLayout batteryInfo = (LinearLayout) activity.findViewById(R.id.battery_info);
        batteryInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationStarter.sendEvent(activity.getResources().getString(R.string.ga_sc_dashboard_name),
                        activity.getResources().getString(R.string.ga_ev_cat_user_action),
                        activity.getResources().getString(R.string.ga_ev_dashboard_battery), null);

                // The three info tiles open views through the MainMenu instance obtained with this
                // activity and 0, rather than starting a new activity.
                MainMenu.getInstance(activity, 0).showBatteryInfo();
            }
        });

        LinearLayout storageInfo = (LinearLayout) activity.findViewById(R.id.storage_info);
        storageInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationStarter.sendEvent(activity.getResources().getString(R.string.ga_sc_dashboard_name),
                        activity.getResources().getString(R.string.ga_ev_cat_user_action),
                        activity.getResources().getString(R.string.ga_ev_dashboard_storage), null);

                MainMenu.getInstance(activity, 0).showStorageInfo();
            }
        });

        LinearLayout hardwareInfo = (LinearLayout) activity.findViewById(R.id.hardware_info);
        hardwareInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationStarter.sendEvent(activity.getResources().getString(R.string.ga_sc_dashboard_name),
                        activity.getResources().getString(R.string.ga_ev_cat_user_action),
                        activity.getResources().getString(R.string.ga_ev_dashboard_hardware), null);

                MainMenu.getInstance(activity, 0).showPhoneInfo();
            }
        });

        // Unlike the four tiles above, this one is cast to RelativeLayout, so the view with this
        // id must be a RelativeLayout or the cast fails.
        RelativeLayout findRepairShopsLayout = (RelativeLayout) activity.findViewById(R.id.findRepairShopsRl);
        findRepairShopsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationStarter.sendEvent(activity.getResources().getString(R.string.ga_sc_dashboard_name),
                        activity.getResources().getString(R.string.ga_ev_cat_user_action),
                        activity.getResources().getString(R.string.ga_ev_dashboard_repair), null);

                Intent intent = new Intent(activity, FindRepairShopActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * The animated flag only chooses the delay. Both paths run the same slide-in.
     */
    public void show(boolean animated) {
        // Runs on the main looper, 4000 ms later when animated, otherwise on the next loop pass.
        // shown is read when the runnable runs, not when show() is called. Two calls inside the
        // delay start one slide-in. A hide() inside the delay removes the pending runnable, so
        // the panel stays hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!shown) {
                    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Made visible when the slide-in begins, not before, so the panel is
                            // only seen as part of the animation.
                            centerLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    };

                    centerLayout.startAnimation(AnimationHelper.createSlideInFromBottom(500, 0, animationListener));
                    // Set as soon as the animation is started, not at its end, so a hide() during
                    // the slide-in still slides the panel out.
                    shown = true;
                }
            }
        }, animated ? 4000 : 0);
    }

    public void hide() {

        // Drops any pending show. The slide-out runs only if a slide-in has already been started.
        handler.removeCallbacksAndMessages(null);
        if (shown) {
            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hidden only after the slide-out ends, so the panel stays visible while it
                    // moves away. INVISIBLE matches the state set at construction.
                    centerLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };

            centerLayout.startAnimation(AnimationHelper.createSlideOutToBottom(500, 0, animationListener));
            // Cleared right away, so a later show() can start a new slide-in even while this
            // slide-out is still running.
            shown = false;
        }
    }
}
