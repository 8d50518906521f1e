/*
 * Shows a feedback prompt a limited number of times and, when the user accepts it, opens the
 * feedback form and posts the entry to a sheet service. The shown count and a never-show-again
 * flag are loaded from preferences when the singleton is created, raised in the prompt's onShown
 * callback, and read by shouldShowFeedback. A per-session flag is cleared by any user action on
 * the prompt or the form. Sending goes through sendFeedback, which checks the network, builds a
 * JSON entry and, in the SheetSender callbacks, hides the spinner opened by onSendStart and shows
 * a thank-you or offline alert. All dialogs are bound to the activity stored by
 * showFeedbackPrompt.
 */
package com.telnovo.app.managers;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telnovo.app.R;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.NetworkHelper;
import com.telnovo.app.helpers.OnboardingDrawables;
import com.telnovo.app.helpers.SheetSender;
import com.telnovo.app.helpers.ThemeColors;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.menu.MainMenu;

public class FeedbackDialogManager extends BasePopupManager {

    private static FeedbackDialogManager instance;
    /**
     * How many times the prompt has appeared. It is saved under the same key the constructor
     * reads, so the count survives restarts.
     */
    private int timesFeedbackShown;
    private boolean neverShowAgain;
    /**
     * Kept only in memory. Once the user closes the prompt or uses the form, it stays false until
     * a new instance is created, which blocks shouldShowFeedback for the rest of the session.
     */
    private boolean shouldShowDialog = true;
    private android.support.v7.app.AlertDialog alertDialog;
    /**
     * The prompt dialog. It hides the inherited BasePopupManager.feedbackDialog, so that static
     * field is always written with its class name and holds the feedback form instead.
     */
    private Dialog feedbackDialog;

    private FeedbackDialogManager() {
        timesFeedbackShown = PrefsHelper.get("times_feedback_shown_main_screen_key", 0);
        neverShowAgain = PrefsHelper.get("feedback_never_show_again_main_screen_key", false);
    }

    /**
     * Created lazily on the first call. Later calls return the same object and therefore the same
     * counters and flags.
     */
    public static FeedbackDialogManager getInstance() {
        if (instance == null) {
            instance = new FeedbackDialogManager();
        }

        return instance;
    }

    public void showFeedbackPrompt(final Activity activity) {

        // Stored in the inherited field because sendFeedback, the SheetSender callbacks and
        // showAlertDialog all read the activity from there later.
        this.activity = activity;

        // Once the show limit has been reached, nothing is built, even if the caller skipped
        // shouldShowFeedback.
        if (!neverShowAgain) {
            feedbackDialog = new Dialog(activity);
            feedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            feedbackDialog.setCancelable(true);
            feedbackDialog.setCanceledOnTouchOutside(true);
            feedbackDialog.setContentView(R.layout.custom_dialog_feedback_promt);

            ImageView closeDialogIv = (ImageView) feedbackDialog.findViewById(R.id.closeDialogIv);
            RelativeLayout giveFeedbackRl = (RelativeLayout) feedbackDialog.findViewById(R.id.giveFeedbackRl);
            RelativeLayout feedbackPromtRl = (RelativeLayout) feedbackDialog.findViewById(R.id.feedbackPromtRl);
            TextView giveFeedbackTv = (TextView) feedbackDialog.findViewById(R.id.giveFeedbackTv);

            closeDialogIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the prompt counts as a response for this session only. The shown
                    // count was already raised in onShown.
                    shouldShowDialog = false;
                    DialogUtils.dismissDialog(activity, feedbackDialog, " feedbackPromtDialog", null);
                }
            });

            giveFeedbackRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shouldShowDialog = false;
                    DialogUtils.dismissDialog(activity, feedbackDialog, " feedbackPromtDialog", null);
                    // The side menu, if one is returned, is closed before the feedback form opens.
                    MainMenu mainMenu = MainMenu.getInstance(activity, 41);
                    if (mainMenu != null) {
                        mainMenu.closeMenu(null);
                    }
                    // The form dialog is created by DialogUtils and handed back through
                    // onDialogCreated, so onSendEnd can later dismiss that same dialog through the
                    // static field.
                    DialogUtils.showFeedbackDialog(true, activity, BasePopupManager.feedbackDialog, new DialogUtils.FeedbackCallback() {
                        @Override
                        public void onSendStart() {
                            // Posted to the UI thread because showProgressDialog touches views and
                            // this callback's thread is not assumed to be the main one.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showProgressDialog();
                                }
                            });
                        }

                        @Override
                        public void onSend(String type, String mail, String feedbackMessage) {
                            shouldShowDialog = false;
                            // The spinner shown in onSendStart is later hidden by sendFeedback's
                            // callbacks or by its offline branch.
                            sendFeedback(type, mail, feedbackMessage);
                        }

                        @Override
                        public void onSendEnd() {
                            shouldShowDialog = false;
                            DialogUtils.dismissDialog(activity, BasePopupManager.feedbackDialog, " feedbackDialog", null);
                        }

                        @Override
                        public void onDialogCreated(AlertDialog dialog) {
                            BasePopupManager.feedbackDialog = dialog;
                        }
                    });
                }
            });

            DialogUtils.showDialog(activity, feedbackDialog, "feedbackPromtDialog", new DialogUtils.ShowCallback() {
                @Override
                public void onShown() {
                    // The count goes up by one and is saved each time the prompt actually appears.
                    // With a configured total of 3, the third showing brings the count to 3, sets
                    // neverShowAgain and saves it, so later calls build no prompt.
                    timesFeedbackShown++;
                    PrefsHelper.put("times_feedback_shown_main_screen_key", timesFeedbackShown);
                    if (timesFeedbackShown >= AppRegistry.getInstance().getSettings().getFeedbackPopupTotalShows().intValue()) {
                        neverShowAgain = true;
                        PrefsHelper.put("feedback_never_show_again_main_screen_key", neverShowAgain);
                    }
                    LoggingHelper.d("showFeedbackPopupMainScreen", "timesFeedbackShownMainScreen: " + timesFeedbackShown + " , timesFeedbackShownMainScreen: " + timesFeedbackShown + ",  isShouldShowDialogInCurrentSession: " + shouldShowDialog + ",  neverShowAgain: " + neverShowAgain);
                }
            });
        }
    }

    public boolean shouldShowFeedback() {
        // All three must hold: not permanently disabled, not answered this session, and fewer
        // showings than the configured total. The count check also covers a total lowered in
        // settings after neverShowAgain was saved as false.
        return !neverShowAgain && shouldShowDialog && timesFeedbackShown < AppRegistry.getInstance().getSettings().getFeedbackPopupTotalShows().intValue();
    }


    private void sendFeedback(final String typeField, final String mailField, final String feedback) {
        // The network is checked once, before sending. Failures after that arrive through onError
        // instead.
        if (NetworkHelper.isNetworkAvailable()) {

            JsonObject sheetJson = new JsonObject();
            // Type is always the FEEDBACK label. The type chosen on the form is sent under
            // FB_NAME_ENTRY_ID, alongside the address and the text.
            sheetJson.addProperty("Type", SheetSender.FeedbackType.FEEDBACK.getLabel());
            sheetJson.addProperty("FB_NAME_ENTRY_ID", typeField);
            sheetJson.addProperty("FB_EMAIL_ENTRY_ID", mailField);
            sheetJson.addProperty("FB_FEEDBACK_ENTRY_ID", feedback);
            // Device maker, model and OS version are attached to each entry. The app version is a
            // fixed literal, not read from the package.
            sheetJson.addProperty("FB_FEEDBACK_MANUFACTURER", DeviceInfo.getInstance().getManufacturer());
            sheetJson.addProperty("FB_FEEDBACK_MODEL", DeviceInfo.getInstance().getModel());
            sheetJson.addProperty("FB_FEEDBACK_OS", DeviceInfo.getInstance().getOsVersion());
            sheetJson.addProperty("FB_FEEDBACK_APP_VER", "1.7.3");

            SheetSender.sendFeedback(sheetJson, new SheetSender.SheetCallback() {
                @Override
                public void onSuccess() {
                    // The analytics event is sent on every success, whether or not any UI follows.
                    ApplicationStarter.instance.sendEvent(activity.getResources().getString(R.string.ga_sc_home_screen_name),
                            activity.getResources().getString(R.string.ga_ev_cat_user_action),
                            activity.getResources().getString(R.string.ga_ev_feedback_sent), null);

                    // hideSending and the thank-you dialog run only while the sending spinner is
                    // still showing. Otherwise success passes without any UI.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();

                                // The dialog is built and shown inside a runOnUiThread runnable,
                                // because the callback may arrive on another thread.
                                android.support.v7.app.AlertDialog thankYouDialog = new android.support.v7.app.AlertDialog.Builder(activity, R.style.AppAlertDialogTheme).create();
                                thankYouDialog.setTitle(activity.getResources().getString(R.string.menu_send_feedback_bt));
                                thankYouDialog.setMessage(activity.getResources().getString(R.string.fb_thank_you_message));

                                thankYouDialog.setButton(android.support.v7.app.AlertDialog.BUTTON_NEUTRAL, activity.getResources().getString(R.string.close),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                DialogUtils.dismissDialogInterface(activity, dialogInterface, "sendFeedbackForm", null);
                                            }
                                        });

                                DialogUtils.showDialog(activity, thankYouDialog, "sendFeedbackForm", null);
                            }
                        });
                    }
                }

                @Override
                public void onError() {
                    // On failure the spinner is hidden and nothing else is shown. The entry is not
                    // retried.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                            }
                        });
                    }
                }
            });
        } else {
            // Offline: the spinner goes, the user is told, and the feedback is dropped.
            hideProgressDialog();
            // Uses the shared showAlertDialog below, so this alert replaces whichever one
            // alertDialog referenced.
            showAlertDialog(activity.getResources().getString(R.string.offline_mode_title), activity.getResources().getString(R.string.no_internet_start_local));
        }
    }

    /**
     * Shows a themed one-button alert built from alert_dialog_layout. The title bar and button
     * text take the app theme color, and the button background comes from OnboardingDrawables.
     */
    public void showAlertDialog(final String title, final String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.alert_dialog_layout, null);
        alertDialogBuilder.setView(view);

        TextView titleTv = (TextView) view.findViewById(R.id.title);
        titleTv.setText(title);
        titleTv.setBackgroundColor(ThemeColors.getAppThemeColor());
        TextView messageTv = (TextView) view.findViewById(R.id.massage);
        messageTv.setText(message);

        TextView add_review_bt_txtTv = (TextView) view.findViewById(R.id.add_review_bt_txt);
        add_review_bt_txtTv.setTextColor(ThemeColors.getAppThemeColor());

        RelativeLayout add_review_bt = (RelativeLayout) view.findViewById(R.id.ok_bt);
        add_review_bt.setBackground(OnboardingDrawables.createButtonDrawable(activity));

        add_review_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the alertDialog field at click time, so it dismisses whichever alert this
                // manager created last.
                DialogUtils.dismissDialog(activity, alertDialog, "showTestmAlertDialog " + title + " " + message, null);
            }
        });

        if (alertDialog != null) {
            alertDialog = null;
        }
        // The field is replaced before showing so that the button's listener can reach this
        // dialog.
        alertDialog = alertDialogBuilder.create();
        DialogUtils.showDialog(activity, alertDialog, "showTestmAlertDialog " + title + " " + message, null);
    }
}
