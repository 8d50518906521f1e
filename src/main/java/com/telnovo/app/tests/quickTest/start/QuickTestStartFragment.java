/*
 * Abstract base for the start page of each quick test step. onCreateView inflates a shared layout,
 * sends a start analytics event, binds views from both its own layout and the host activity, then
 * calls the subclass hooks in a fixed order: onStepReady, onStepStarted, then setUpContent after
 * the listeners are in place. Each resume replays the Lottie animation and, after 2 s, shakes the
 * footer button and shows a bouncing arrow toward it; onStop clears those pending callbacks and
 * pauses the animation. Footer clicks disable the button for 500 ms and call the subclass's
 * onNextStep. The host must be a QuickTestActivity whose layout has the step counter and seek bar.
 */
package com.telnovo.app.tests.quickTest.start;

import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.telnovo.app.helpers.DisplayUtils;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.LottieUtils;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.tests.quickTest.activities.QuickTestActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.grantland.widget.AutofitTextView;

public abstract class QuickTestStartFragment extends BaseFragment {

    //region Fields
    protected View rootView;
    protected QuickTestActivity activity;

    protected TextView stepCounter;
    protected AutofitTextView stepTitle;
    protected AutofitTextView stepDescription;

    protected RelativeLayout footerButton;
    protected LottieAnimationView animationView;
    protected SeekBar allTestsSeekBar;

    protected DeviceComponents settings;

    /**
     * Created in scheduleShakeHint, so null before the first onResume; showArrowHint posts on it
     * and so only runs after a shake hint has been scheduled.
     */
    protected Handler handler;

    protected boolean initialized;
    protected boolean footerLocked;
    protected boolean restored;
    protected boolean stepStarted;
    protected boolean stepReady;
    protected boolean shaking;
    protected boolean hintShown;
    protected boolean nextEnabled;

    protected List<String> answers = new ArrayList<>();
    //endregion

    //region @Overrides
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With retaining off, the fragment is destroyed and rebuilt with its activity on
        // configuration changes, so all fields start fresh.
        setRetainInstance(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layout
        int layout = R.layout.fragment_quick_test_start;
        rootView = inflater.inflate(layout, container, false);

        //bundle arguments
        String testName = getArguments().getString("testName");

        //GA
        ApplicationStarter.sendEvent(getResources().getString(R.string.ga_sc_test_screen_name),
                getResources().getString(R.string.ga_ev_cat_user_action),
                getResources().getString(R.string.ga_ev_test_start),
                testName);

        // activity mgr
        initActivity();

        // find views
        findViews(rootView);

        // load settings
        loadSettings();

        // step callbacks of the subclass
        onStepReady();
        // The hooks run after views and settings are loaded, so subclasses can use stepTitle,
        // animationView and settings; setUpContent runs last, after the footer listener is
        // installed.
        onStepStarted();

        // setup listeners for buttons, etc.
        setListeners();

        // content of the subclass
        setUpContent();
        return rootView;
    }

    /**
     * When the view is not animating, starts the subclass's named animation through LottieUtils,
     * skipping it when getAnimationName returns null.
     */
    private void restoreAnimation() {
        //animation
        if (animationView != null && !animationView.isAnimating()) {
            String animationName = getAnimationName();
            if (animationName != null) {
                LottieUtils.playAnimation(animationView, animationName);
            }
        } else if (animationView != null && animationView.getAnimation() != null) {
            // Reached only while animating; replays when the view also has an attached Animation.
            animationView.playAnimation();
        }
    }

    /**
     * After 150 ms, fades the arrow in and moves it down toward the footer in 300 ms passes with
     * repeat count 6, then fades it out on the fifth repeat.
     */
    private void showArrowHint(final View rootView) {
        final ImageView imv = (ImageView) rootView.findViewById(R.id.quickTestArrowDownIv);
        // Kept at alpha 0 so it stays hidden until fadeIn runs.
        imv.setAlpha(0);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // isDestroyed is checked as well here, since the arrow task can run after the host
                // is gone.
                if (hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                    return;
                }
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RectF imvRect = getViewBounds(imv);
                        RectF footerRect = getViewBounds(footerButton);

                        //down translation up to window edge
                        float finishYValue = Math.abs(imvRect.bottom - footerRect.top);

                        // The distance is the absolute gap between arrow bottom and footer top
                        // minus a dp margin; e.g. bottom 900 px, top 1100 px and a 16 dp margin at
                        // density 2 (32 px) give 200 - 32 = 168 px.
                        AnimationHelper.fadeIn(imv, 600);
                        AnimationHelper.slideTranslateRepeat(imv, 0, (int) finishYValue - DisplayUtils.dpToPx(activity, getResources().getInteger(R.integer.quickTestArrowDownIv_margin)), 300, 6, true, new Animation.AnimationListener() {

                            int repeatCount;

                            @Override
                            public void onAnimationStart(Animation animation) {
                                //start
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                //end
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                                //repeat
                                repeatCount++;
                                // repeatCount lives in the listener instance, so the count
                                // restarts with each new hint.
                                if (repeatCount == 5) {

                                    if (hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                                        return;
                                    }
                                    hostActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AnimationHelper.fadeOut(imv, 600);
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }
        }, 150);
    }

    /**
     * Screen position plus measured size; e.g. location (20, 300) and size 100x50 give RectF(20,
     * 300, 120, 350). Measured sizes are only meaningful after layout, which is why callers run it
     * from a delayed task.
     */
    public static RectF getViewBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return new RectF(left, top, right, bottom);
    }

    private void initActivity() {
        activity = ((QuickTestActivity) hostActivity);
    }

    private void findViews(View rootView) {
        footerButton = (RelativeLayout) rootView.findViewById(R.id.footer_button);
        stepTitle = (AutofitTextView) rootView.findViewById(R.id.stepCounterTitleTv);
        stepDescription = (AutofitTextView) rootView.findViewById(R.id.quickTesStepDescription);
        animationView = (LottieAnimationView) rootView.findViewById(R.id.test_layout_anim);

        // These two views belong to the activity layout, not rootView, so they are looked up on
        // the activity, which initActivity must have set first.
        stepCounter = (TextView) activity.findViewById(R.id.quickTestStepCounter);
        allTestsSeekBar = (SeekBar) activity.findViewById(R.id.allTestCounterSb);
    }

    private void setListeners() {
        // button
        footerButton.setOnClickListener(createFooterListener());
        // sb: swallow touches so the user can't move it
        SeekBar.OnTouchListener sbListener = new SeekBar.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        };
        allTestsSeekBar.setOnTouchListener(sbListener);
    }

    public View.OnClickListener createFooterListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableFooterBriefly();
                onNextStep();
            }
        };
    }

    /**
     * Disables the footer at once and re-enables it 500 ms later, so a second click within that
     * time is ignored while onNextStep still runs for the first click.
     */
    private void disableFooterBriefly() {
        footerButton.setEnabled(false);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               // java.util.Timer runs this on a background thread, so the timer is
                               // cancelled to end its thread and the enable call is posted to the
                               // UI thread.
                               timer.cancel();
                               activity.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       footerButton.setEnabled(true);
                                   }
                               });

                           }
                       }
                , 500);//ms
    }


    /**
     * Creates the handler on the thread calling onResume and posts the shake and arrow hint 2000
     * ms later.
     */
    private void scheduleShakeHint() {
        if (handler != null) {
            // Pending callbacks of the old handler are removed first, so repeated resumes do not
            // stack several shakes.
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The host may be finishing by the time the 2 s delay ends.
                if (hostActivity == null || hostActivity.isFinishing()) {
                    return;
                }
                YoYo.with(Techniques.Shake).duration(1200).playOn(footerButton);

                //arrow hint
                showArrowHint(rootView);
            }
        }, 1000 * 2);//2 sec
    }

    private void loadSettings() {
        settings = DeviceComponents.getInstance();
    }

    /**
     * Called last in onCreateView, once views, settings and listeners are ready.
     */
    protected abstract void setUpContent();

    /**
     * Returning null makes restoreAnimation skip starting an animation.
     */
    protected abstract String getAnimationName();
    //endregion

    //region Lifecycle
    @Override
    public void onResume() {
        super.onResume();

        //restore animation
        restoreAnimation();

        //footer shake and arrow hint
        scheduleShakeHint();
    }

    @Override
    public void onStop() {
        super.onStop();
        // the shake and arrow hint is for this page only
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Only pausing when animating; the next onResume goes through restoreAnimation again.
        if (animationView != null && animationView.isAnimating()) {
            animationView.pauseAnimation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoggingHelper.d("onDestroy", "onDestroy: " + QuickTestStartFragment.class.getSimpleName());
        // Drops the reference to the animation view once the fragment is destroyed.
        if(animationView != null){
            animationView = null;
        }
    }
    //endregion

    //region Abstract Methods
    public abstract void onNextStep();

    /**
     * Called once per onCreateView, right after onStepReady.
     */
    public abstract void onStepStarted();

    public abstract void onStepReady();
    //endregion
}
