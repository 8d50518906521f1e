/*
 * Runs the three-page onboarding tutorial in a full-screen pager, then opens the main screen. The
 * next button moves through pages 0 to 2, and on the last page it sends the terms update and
 * leaves. Skip leaves at once, and dragging past the end of the last page clicks next for the
 * user. Each page selection moves the bullet indicator, re-applies that page's branding and fades
 * the background. When the SIM is not ready, the pager is never set up and the user goes straight
 * to the main screen.
 */
package com.telnovo.app.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.telnovo.app.R;
import com.telnovo.app.base.BaseActivity;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.helpers.ServerSyncHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.main.MainScreenActivity;

import java.util.ArrayList;
import java.util.List;

public class TutorialScreenActivity extends BaseActivity {

    private RelativeLayout rootLayout;
    private ViewPagerCustomDuration viewPager;
    private TextView nextButton;
    private LottieAnimationView loadingAnimation;
    private TextView skipButton;
    /**
     * Mirrors the pager position. The next button reads it, and onPageSelected keeps it in step
     * after swipes.
     */
    private int currentPage = 0;
    /**
     * Filled by the adapter as it creates pages, and searched by class name when a page is
     * selected.
     */
    private List<TutorialFragment> pageFragments = new ArrayList<>();
    /**
     * Last state reported by onPageScrollStateChanged; onPageScrolled uses it to tell user drags
     * apart from settling.
     */
    private int scrollState;
    /**
     * Raised once the over-scroll on the last page has fired the next button, so a long drag
     * clicks it only once.
     */
    private boolean autoAdvanceDone;
    /**
     * Counts consecutive onPageScrolled calls made while dragging at the end of the last page; any
     * other scroll call resets it to 0.
     */
    private int pageEndCount;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        ApplicationStarter.instance.sendScreenView(getResources().getString(R.string.ga_sc_tutorial_screen_name));

        // requestWindowFeature must run before content is added, so both window settings come
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // Looks up the views used by every step below, so it must run before the background,
        // toolbar and pager setup.
        initListeners();

        applyTutorialBackground();

        initToolbar();

        createThreadPool();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_welcome_login_screen);
    }

    @Override
    protected void initListeners() {
        rootLayout = (RelativeLayout) findViewById(R.id.mainScreen);
        viewPager = (ViewPagerCustomDuration) findViewById(R.id.pager);
        nextButton = (TextView) findViewById(R.id.welcome_layout_next);
        skipButton = (TextView) findViewById(R.id.skip_button);
        loadingAnimation = (LottieAnimationView) findViewById(R.id.loadingAnimationIv);
    }

    @Override
    protected void initData() {
        nextButton.setText(getString(R.string.next).toLowerCase());
    }

    private void applyTutorialBackground() {
        rootLayout.setBackgroundResource(R.drawable.tutorial_screen_bg);
    }

    @Override
    protected void initToolbar() {
        skipButton.setOnClickListener(createSkipListener());
        nextButton.setOnClickListener(createNextListener());
    }

    /**
     * Only a ready SIM shows the tutorial. Otherwise this activity hands over to the main screen
     * and finishes.
     */
    private void createThreadPool() {
        if (DeviceInfo.getInstance().isSimReady()) {
            restartIfExpired();
        } else {
            navigateToMain();
        }
    }

    private void restartIfExpired() {
        TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
        if(AppRegistry.getInstance().getSettings()  != null
                && AppRegistry.getInstance().getSettings().getBrandingSettings() != null
                && AppRegistry.getInstance().getSettings().getBrandingSettings().getName()!= null) {
            // ViewPager raises a limit below 1 to 1, so with branding only the adjacent pages stay
            // alive. Without branding, a limit of 3 keeps all three pages.
            viewPager.setOffscreenPageLimit(0);
        } else {
            viewPager.setOffscreenPageLimit(3);
        }
        viewPager.setAdapter(pagerAdapter);
        // Registered after the adapter, so it handles selections made after setup.
        viewPager.addOnPageChangeListener(createPageChangeListener());
    }

    private View.OnClickListener createSkipListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationStarter.instance.sendEvent(getResources().getString(R.string.ga_sc_tutorial_screen_name),
                        getResources().getString(R.string.ga_ev_cat_user_action),
                        getResources().getString(R.string.ga_ev_skip_tutorial),
                        null);
                navigateToMain();
            }
        };
    }

    private View.OnClickListener createNextListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The duration factor is six while setCurrentItem starts its scroll and is reset
                // to 1 afterwards, so swipes keep the normal speed.
                viewPager.setScrollDurationFactor(6);
                switch (currentPage) {
                    case 0:
                        currentPage = 1;
                        viewPager.setCurrentItem(1);
                        break;
                    case 1:
                        currentPage = 2;
                        viewPager.setCurrentItem(2);
                        break;
                    case 2:
                        // Making the button unclickable stops a second tap, or the over-scroll
                        // auto-click, from sending the terms update again.
                        nextButton.setClickable(false);
                        playLoadingAnimation();
                        // The last page's next button is the only exit that sends this update;
                        // skip and the no-SIM path leave without it.
                        ServerSyncHelper.sendUserTermsUpdate("1");
                        navigateToMain();
                        break;
                }
                viewPager.setScrollDurationFactor(1);
            }
        };
    }

    private void playLoadingAnimation() {
        // The animation is looped, and navigateToMain follows straight away.
        loadingAnimation.setAnimation("loadingAnimation/data.json");
        loadingAnimation.loop(true);
        loadingAnimation.playAnimation();
    }

    private ViewPager.OnPageChangeListener createPageChangeListener() {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Detects a drag past the end of the last page: the user is dragging on page 2 at
                // zero offset. The first such call only counts. With two consecutive calls, the
                // first sets pageEndCount to 1 and the second clicks next and raises
                // autoAdvanceDone.
                if (scrollState == ViewPager.SCROLL_STATE_DRAGGING && position == 2
                        && positionOffset == 0.f && !autoAdvanceDone) {
                    if (pageEndCount != 0) {
                        autoAdvanceDone = true;
                        if (nextButton.isClickable()) {
                            // performClick reuses the next button's page-2 branch and is skipped
                            // once that branch has made the button unclickable.
                            nextButton.performClick();
                        }
                    }
                    pageEndCount++;
                } else {
                    pageEndCount = 0;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in step with swipes so the next button continues from the page
                // that is shown.
                currentPage = position;
                updateBullets(position);
                if (position == 0) {
                    if (pageFragments != null) {
                        // The first entry in creation order whose simple class name matches is the
                        // one re-branded.
                        for (TutorialFragment fragment : pageFragments) {
                            if (fragment != null && fragment.getClass().getSimpleName().
                                    equals(FirstPageFragment.class.getSimpleName())) {
                                fragment.applyBranding();
                                break;
                            }
                        }
                    }
                    // All three pages fade to the same background resource.
                    fadeBackground(R.drawable.tutorial_screen_bg);
                }
                if (position == 1) {
                    if (pageFragments != null) {
                        for (TutorialFragment fragment : pageFragments) {
                            if (fragment != null && fragment.getClass().getSimpleName().
                                    equals(SecondPageFragment.class.getSimpleName())) {
                                fragment.applyBranding();
                                break;
                            }
                        }
                    }
                    fadeBackground(R.drawable.tutorial_screen_bg);
                }
                if (position == 2) {
                    if (pageFragments != null) {
                        for (TutorialFragment fragment : pageFragments) {
                            if (fragment != null && fragment.getClass().getSimpleName().
                                    equals(FinalWelcomeFragment.class.getSimpleName())) {
                                fragment.applyBranding();
                                break;
                            }
                        }
                    }
                    fadeBackground(R.drawable.tutorial_screen_bg);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        };
    }

    private void updateBullets(int position) {
        // Bullets are found by the resource names bullet_0 to bullet_2. All are reset to
        // bullet_trans, then the selected one gets bullet.
        for (int i = 0; i < 3; i++) {
            ((ImageView) findViewById(getResources().getIdentifier("bullet_" + i, "id", getPackageName())))
                    .setImageDrawable(getResources().getDrawable(R.drawable.bullet_trans));
        }
        ((ImageView) findViewById(getResources().getIdentifier("bullet_" + position, "id", getPackageName())))
                .setImageDrawable(getResources().getDrawable(R.drawable.bullet));
    }

    private void fadeBackground(final int backgroundResId) {
        Animation fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.background_fade_in);

        rootLayout.startAnimation(fadeAnimation);
        // The listener is attached right after startAnimation and still sees the start, because
        // the animation begins on the next drawn frame.
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rootLayout.setBackgroundResource(backgroundResId);
            }

            @Override
            public void onAnimationEnd(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Every exit path (skip, the last page's next, and no SIM) ends here, so each one sets the
     * tutorial extra and finishes this activity.
     */
    private void navigateToMain() {
        // Navigate to main screen
        Intent intent = new Intent(this, MainScreenActivity.class);
        intent.putExtra("is_from_tutorial_key", true);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Finishing removes the tutorial from the back stack, so back from the main screen does
        // not return here.
        finish();
    }

    @Override
    protected void initNetworkState() { }

    //
    // ─── ADAPTERS ───────────────────────────────────────────────────────────────────
    //
    private class TutorialPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds the page created last. getItem also appends each new page to pageFragments so that
         * onPageSelected can find it.
         */
        TutorialFragment currentFragment;

        public TutorialPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    currentFragment = new FirstPageFragment();
                    pageFragments.add(currentFragment);
                    return currentFragment;
                case 1:
                    currentFragment = new SecondPageFragment();
                    pageFragments.add(currentFragment);
                    return currentFragment;
                case 2:
                    currentFragment = new FinalWelcomeFragment();
                    pageFragments.add(currentFragment);
                    return currentFragment;
                // ViewPager only asks for positions below getCount, so this branch is not reached;
                // a page made here would not be recorded.
                default:
                    return new FirstPageFragment();
            }
        }

        @Override
        public int getCount() {
            // Three pages, matching the three bullets and the three cases in the next button's
            // switch.
            return 3;
        }
    }
}
