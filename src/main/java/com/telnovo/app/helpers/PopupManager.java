/*
 * Schedules one of two popups, a rating dialog or a help dialog, after a delay taken from the
 * server, choosing which one from the popup settings for either the main screen or a report.
 * Scheduling posts to a main-looper Handler, so the show code runs on the UI thread once the delay
 * ends. State is shared through static flags that last for the process and through one preference.
 * ratingDialogShown and helpDialogShown are set once a dialog is actually shown, and
 * helpDialogPending covers the wait. Any help-dialog button stores false under
 * "display_help_us_stay_free_dialog_key", so the help dialog is not offered again.
 */
package com.telnovo.app.helpers;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovo.app.R;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.main.MainScreenActivity;
import com.telnovo.app.serverClasses.PopupSettings;
import com.telnovo.app.serverClasses.SettingsFromServer;

public class PopupManager {

    /**
     * Holds the most recently built help dialog; the button handlers read it at click time to
     * dismiss it.
     */
    private static AlertDialog helpDialog;
    /**
     * Checked only when scheduling, not when the delayed run fires, and set in the show callback,
     * so it blocks only the schedules made after the dialog has appeared.
     */
    private static boolean ratingDialogShown = false;
    public static boolean helpDialogShown = false;
    public static boolean helpDialogPending = false;

    /**
     * timeToShow is a delay in milliseconds for postDelayed; because the Handler uses the main
     * looper, the dialog is built on the UI thread whichever thread called this.
     */
    private static void scheduleRatingDialog(final Activity activity, final com.telnovo.app.menu.MainMenu menu, long timeToShow) {
        if (!ratingDialogShown) {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRatingDialog(activity, menu);
                }
            }, timeToShow);
        }
    }

    private static void showRatingDialog(final Activity activity, final com.telnovo.app.menu.MainMenu menu) {
        // The delay can outlast the activity, so a finishing or destroyed activity gets no dialog.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ExpressionEvaluator ratingDialog = new ExpressionEvaluator.Builder(activity).setScale(4.0f).setLimit(1).setResultListener(new ExpressionEvaluator.Builder.ResultListener() {
            @Override
            public void onResult(String rating) {
                // The stored email is passed on only if it validates; otherwise an empty address
                // goes with the rating.
                String userMail = UserSession.getInstance().getEmail();
                String validMail = "";
                if (userMail != null && ValidationHelper.validateEmail(userMail, true)) {
                    validMail = userMail;
                }
                menu.sendFeedback("", validMail, rating);
            }
        }).build();
        // Neither the back key nor a touch outside closes this dialog.
        ratingDialog.setCancelable(false);
        ratingDialog.setCanceledOnTouchOutside(false);
        // The flag is set in the shown callback, so it reflects a dialog that was shown, not one
        // that was only requested.
        DialogUtils.showDialog(activity, ratingDialog, "ratingDialog", new DialogUtils.ShowCallback() {
            @Override
            public void onShown() {
                ApplicationStarter.sendEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_sc_rating_dialog), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_app_action), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_rate_app_shown), null);
                PopupManager.ratingDialogShown = true;
            }
        });
    }

    /**
     * helpDialogPending blocks a second schedule while one is queued. It is cleared when the
     * delayed check runs, whether or not the dialog then shows, so a later schedule can run.
     */
    private static void scheduleHelpDialog(final Activity activity, long timeToShow) {
        if (canShowHelpDialog()) {
            helpDialogPending = true;
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PopupManager.helpDialogPending = false;
                    // The dialog appears only if, when the delay ends, the activity is still
                    // alive, is a MainScreenActivity and is showing a report; a schedule from the
                    // main screen with no report showing does nothing.
                    if (DialogUtils.isActivityAlive(activity) && activity instanceof MainScreenActivity
                            && ((MainScreenActivity) activity).isReportShowing()) {
                        PopupManager.showHelpDialog(activity);
                    }
                }
            }, timeToShow);
        }
    }

    private static boolean canShowHelpDialog() {
        // The preference defaults to true, so the help dialog is allowed until a button stores
        // false; the two static flags stop a repeat within the same process.
        return PrefsHelper.getBoolean("display_help_us_stay_free_dialog_key", true) && !helpDialogShown && !helpDialogPending;
    }

    private static void showHelpDialog(final Activity activity) {
        ApplicationStarter.sendEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_sc_help_us_popup), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_app_action), ApplicationStarter.instance.getResources().getString(R.string.ga_sc_help_us_popup), null);
        AlertDialog.Builder helpDialogBuilder = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme);
        View helpDialogLayout = activity.getLayoutInflater().inflate(R.layout.help_us_stay_free_dialog_layout, null);
        helpDialogBuilder.setView(helpDialogLayout);
        RelativeLayout tellYourFriendsBtn = (RelativeLayout) helpDialogLayout.findViewById(R.id.tellYourFriendsBtn);
        tellYourFriendsBtn.setBackground(OnboardingDrawables.createSecondaryButtonDrawable(activity));
        TextView iDontWantToHelpBtn = (TextView) helpDialogLayout.findViewById(R.id.iDontWantToHelpTv);
        // The server's title and subtitle replace the layout's text only when both the settings
        // and the popup settings exist; otherwise the layout text stays.
        if (!(AppRegistry.getInstance().getSettings() == null || AppRegistry.getInstance().getSettings().getPopupSettings() == null)) {
            PopupSettings popupSettings = AppRegistry.getInstance().getSettings().getPopupSettings();
            TextView TitleTv = (TextView) helpDialogLayout.findViewById(R.id.titleTv);
            TextView SubTitleTv = (TextView) helpDialogLayout.findViewById(R.id.subTitleTv);
            TitleTv.setText(popupSettings.getHelpUsPopupTitle());
            SubTitleTv.setText(popupSettings.getHelpUsPopupSubTitle());
        }
        ((RelativeLayout) helpDialogLayout.findViewById(R.id.shareFacebookRl)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each share button logs its own click event and stores false so the dialog is not
                // offered again. Sharing starts only in the dismiss callback, after the dialog has
                // closed.
                ApplicationStarter.sendEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_sc_help_us_popup), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action), ApplicationStarter.instance.getResources().getString(R.string.ga_sc_help_us_popup), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_share_facebook_clicked));
                PrefsHelper.put("display_help_us_stay_free_dialog_key", Boolean.valueOf(false));
                DialogUtils.dismissDialog(activity, PopupManager.helpDialog, " helpUsStayFreeDialog", new DialogUtils.DismissCallback() {
                    @Override
                    public void onDismissed() {
                        ShareHelper.shareAppViaFacebook(activity);
                    }
                });
            }
        });
        ((RelativeLayout) helpDialogLayout.findViewById(R.id.shareTweeterRl)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ApplicationStarter.sendEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_sc_help_us_popup), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action), ApplicationStarter.instance.getResources().getString(R.string.ga_sc_help_us_popup), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_share_twitter_clicked));
                PrefsHelper.put("display_help_us_stay_free_dialog_key", Boolean.valueOf(false));
                DialogUtils.dismissDialog(activity, PopupManager.helpDialog, " helpUsStayFreeDialog", new DialogUtils.DismissCallback() {
                    @Override
                    public void onDismissed() {
                        ShareHelper.shareAppViaTwitter(activity);
                    }
                });
            }
        });
        ((RelativeLayout) helpDialogLayout.findViewById(R.id.shareRegularRl)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ApplicationStarter.sendEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_sc_help_us_popup), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action), ApplicationStarter.instance.getResources().getString(R.string.ga_sc_help_us_popup), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_share_clicked));
                PrefsHelper.put("display_help_us_stay_free_dialog_key", Boolean.valueOf(false));
                DialogUtils.dismissDialog(activity, PopupManager.helpDialog, " helpUsStayFreeDialog", new DialogUtils.DismissCallback() {
                    @Override
                    public void onDismissed() {
                        ShareHelper.shareAppGeneric(activity);
                    }
                });
            }
        });
        // Declining also stores false, but it dismisses with no follow-up action.
        iDontWantToHelpBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ApplicationStarter.sendEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_sc_help_us_popup), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action), ApplicationStarter.instance.getResources().getString(R.string.ga_sc_help_us_popup), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_i_dont_want_to_help_clicked));
                PrefsHelper.put("display_help_us_stay_free_dialog_key", Boolean.valueOf(false));
                DialogUtils.dismissDialog(activity, PopupManager.helpDialog, " helpUsStayFreeDialog", null);
            }
        });
        // The click handlers read this static field when clicked, not when they were created, so
        // it must hold this dialog before it is shown.
        helpDialog = helpDialogBuilder.create();
        helpDialog.setCancelable(true);
        helpDialog.setCanceledOnTouchOutside(true);
        // Cancelling by the back key or an outside touch logs a dismissal but leaves the
        // preference true, so only helpDialogShown keeps the dialog from returning until the
        // process restarts.
        helpDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                DialogUtils.dismissDialogInterface(activity, dialog, " helpUsStayFreeDialog", null);
                ApplicationStarter.sendEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_sc_help_us_popup), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action), ApplicationStarter.instance.getResources().getString(R.string.ga_sc_help_us_popup), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_popup_dismissed_clicked));
            }
        });
        // helpDialogShown is set in the shown callback; together with the preference, it gates
        // every later schedule.
        DialogUtils.showDialog(activity, helpDialog, "helpUsStayFreeDialog", new DialogUtils.ShowCallback() {
            @Override
            public void onShown() {
                PopupManager.helpDialogShown = true;
            }
        });
    }

    /**
     * Needs a live activity and popup settings, and the popup type must be non-null; a type that
     * matches neither constant schedules nothing. The menu passed here is what the rating result
     * is sent through.
     */
    public static void showPopupOnMainScreen(Activity activity, com.telnovo.app.menu.MainMenu menu) {
        if (DialogUtils.isActivityAlive(activity)) {
            SettingsFromServer settings = AppRegistry.getInstance().getSettings();
            if (settings == null || settings.getPopupSettings() == null) {
                return;
            }
            String popupType = settings.getPopupSettings().getPopupToShowOnMainScreen();
            long timeToShow = settings.getPopupSettings().getTimerToShowPopupToShowOnMainScreen();
            if (popupType.equals(PopupSettings.RATE_DIALOG_TYPE)) {
                scheduleRatingDialog(activity, menu, timeToShow);
            } else if (popupType.equals(PopupSettings.HELP_DIALOG_TYPE)) {
                scheduleHelpDialog(activity, timeToShow);
            }
        }
    }

    /**
     * Makes the same choice using the report settings; the rating dialog needs the MainMenu of a
     * MainScreenActivity, so for any other activity a rating choice schedules nothing.
     */
    public static void showPopupOnReport(Activity activity) {
        if (DialogUtils.isActivityAlive(activity)) {
            SettingsFromServer settings = AppRegistry.getInstance().getSettings();
            if (settings == null || settings.getPopupSettings() == null) {
                return;
            }
            String popupType = settings.getPopupSettings().getPopupToShowOnReport();
            long timeToShow = settings.getPopupSettings().getTimerToShowPopupToShowOnReport();
            if (popupType.equals(PopupSettings.RATE_DIALOG_TYPE)) {
                if (activity instanceof MainScreenActivity) {
                    scheduleRatingDialog(activity, ((MainScreenActivity) activity).getMainMenu(), timeToShow);
                }
            } else if (popupType.equals(PopupSettings.HELP_DIALOG_TYPE)) {
                scheduleHelpDialog(activity, timeToShow);
            }
        }
    }

}
