/*
 * Handles the actions of the repair-shop screen and slides a login panel or a sign-up panel over
 * its content layout. Action 42 requests a price from the server when the activity reports failed
 * tests, and otherwise shows an alert. Action 44 opens the review popup when a location is known,
 * and otherwise shows the login panel. The two panels lead to each other: login's sign-up link
 * opens sign-up, and sign-up's callback reopens login. Each new panel slides in and, when its
 * animation ends, the other panel is removed. firstShown and secondShown decide when the toolbar
 * returns to the logo and close icon.
 */
package com.telnovo.app.shops;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.telnovo.app.R;
import com.telnovo.app.helpers.DrawableHelper;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.helpers.ThemeColors;
import com.telnovo.app.helpers.TitleTextHelper;
import com.telnovo.app.login.LoginManager;
import com.telnovo.app.login.SignUpView;
import com.telnovo.app.main.ApplicationStarter;

public class ShopPanelManager  {
    /**
     * Host activity; its toolbar views, location tracker and shops manager are read directly.
     */
    private FindRepairShopActivity activity;
    private RelativeLayout contentLayout;
    private ViewGroup firstView;
    private ViewGroup secondView;
    /**
     * These two flags track which panel is in the content layout. Both can be true during a slide,
     * and the toolbar is reset only when the second one becomes false.
     */
    private boolean firstShown;
    private boolean secondShown;
    private LoginManager loginManager;


    public ShopPanelManager(FindRepairShopActivity findRepairShopActivity) {
        this.activity = findRepairShopActivity;
        this.contentLayout = (RelativeLayout) activity.findViewById(R.id.content_main);

    }

    /**
     * Codes other than 42 and 44 are ignored.
     */
    protected void onActionSelected(int whichAction) {
        switch (whichAction) {
            // Contact shop
            case 42: {
                if (activity.hasFailedTests)
                    activity.getShopsManager().getPriceFromServer();
                else
                    activity.showAlertDialog(activity.getResources().getString(R.string.system_massage), activity.getResources().getString(R.string.no_failed_tests));
                break;
            }

            // Check market prices
            case 44: {
                if (activity.locationTracker.getLocation()!=null){
                    activity.getShopsManager().showReviewPopup();
                }
                else{
                    // Without a location, the login panel is shown instead and given this action
                    // code as its state.
                    showFirstPanel(whichAction);
                }

                break;
            }
        }

    }


    /**
     * Returns early while the login panel is already up, so repeated taps add no second copy.
     * Otherwise a new LoginManager is built, replacing the one getFirstPanel returns.
     */
    private void showFirstPanel(final int action) {
        if (firstShown)
            return;
        loginManager = new LoginManager(activity, 1000);
        loginManager.setState(action);
        loginManager.setOnSignUpClickListener(new LoginManager.ClickAction() {
            @Override
            public void onClick() {
                showSecondPanel(action);
            }
        });
        firstView = loginManager.getRootView();
        //Hides old slide view
        if (!firstShown) {
            // The flag is set before the animation starts, so hideSecondPanel, which runs when the
            // animation ends, sees login as shown and leaves the login title in the toolbar.
            firstShown = true;
            activity.toolbarLogo.setVisibility(View.GONE);
            activity.toolbarTitle.setVisibility(View.VISIBLE);
            TitleTextHelper.applyTitleStyle(activity.toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.ul_login_button));
            if (LocaleUtils.isRightToLeft())
                DrawableHelper.tintNavigationIcon(activity, activity.toolbar, R.mipmap.back_rtl, ThemeColors.getAppThemeColor());
            else
                DrawableHelper.tintNavigationIcon(activity, activity.toolbar, R.mipmap.back, ThemeColors.getAppThemeColor());
            // The new panel is added on top of whatever is already in the content layout,
            // including the sign-up panel when switching.
            contentLayout.addView(firstView);

            Animation anim;
            // In right-to-left locales the panel enters from the opposite side, matching the
            // mirrored back arrow.
            if (LocaleUtils.isRightToLeft())
                anim = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
            else
                anim = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removes the sign-up panel only after the login panel has fully covered it.
                    // Does nothing if sign-up was not shown.
                    hideSecondPanel();
                }
            });
            firstView.startAnimation(anim);
        }
    }

    /**
     * Removes the login panel. The toolbar returns to the logo and close icon only if sign-up is
     * not also shown, which keeps the sign-up title when this runs at the end of the sign-up
     * slide-in.
     */
    protected void hideFirstPanel() {
        if (firstShown) {
            firstShown = false;
            contentLayout.removeView(firstView);
            if (!secondShown) {
                activity.toolbarLogo.setVisibility(View.VISIBLE);
                activity.toolbarLogo.setImageDrawable(activity.getResources().getDrawable(R.mipmap.logo_txt));
                activity.toolbarTitle.setVisibility(View.GONE);
                TitleTextHelper.applyTitleStyle(activity.toolbarTitle, "");
                DrawableHelper.tintNavigationIcon(activity, activity.toolbar, R.mipmap.ic_action_close, ThemeColors.getAppThemeColor());
            }
        }
    }

    /**
     * Builds a sign-up view whose callback returns to the login panel with the same action code.
     * The view is added only if sign-up is not already shown.
     */
    private void showSecondPanel(final int action) {
            SignUpView signUpView = new SignUpView(activity,1000);
            signUpView.setUserType(action);
            signUpView.setDebouncedClickListener(new SignUpView.ClickCallback() {
                @Override
                public void onAction() {
                    showFirstPanel(action);
                }
            });

            secondView = signUpView.getRootView();
        //Hides old slide view
        if (!secondShown) {
            secondShown = true;
            activity.toolbarTitle.setVisibility(View.VISIBLE);
            activity.toolbarLogo.setVisibility(View.GONE);
            TitleTextHelper.applyTitleStyle(activity.toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.ul_sign_up_button));
            if (LocaleUtils.isRightToLeft())
                DrawableHelper.tintNavigationIcon(activity, activity.toolbar, R.mipmap.back_rtl, ThemeColors.getAppThemeColor());
            else
                DrawableHelper.tintNavigationIcon(activity, activity.toolbar, R.mipmap.back, ThemeColors.getAppThemeColor());
            // Records a sign-up-started event each time the panel is actually added.
            ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_sign_up_started));
            contentLayout.addView(secondView);
            Animation anim;
            if (LocaleUtils.isRightToLeft())
                anim = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
            else
                anim = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removes the login panel once sign-up has covered it. Because secondShown is
                    // already true, the toolbar keeps the sign-up title.
                    hideFirstPanel();
                }
            });
            secondView.startAnimation(anim);

        }
    }


    /**
     * Works like hideFirstPanel but for the sign-up panel; the toolbar resets only when login is
     * not shown.
     */
    protected void hideSecondPanel() {
        if(secondShown){
            secondShown = false;
            contentLayout.removeView(secondView);
           if(!firstShown){
               activity.toolbarLogo.setVisibility(View.VISIBLE);
               activity.toolbarLogo.setImageDrawable(activity.getResources().getDrawable(R.mipmap.logo_txt));
               activity.toolbarTitle.setVisibility(View.GONE);
               TitleTextHelper.applyTitleStyle(activity.toolbarTitle, "");
               DrawableHelper.tintNavigationIcon(activity, activity.toolbar, R.mipmap.ic_action_close, ThemeColors.getAppThemeColor());
           }

        }
    }

    /**
     * Null until the login panel has been shown once.
     */
    public LoginManager getFirstPanel(){
        return loginManager;
    }

    public boolean isFirstShown() {
        return firstShown;
    }

    public boolean isSecondShown() {
        return secondShown;
    }
}
