/*
 * Shared base for popup managers. It holds an activity, a progress spinner that is built once and
 * then reused, and a static feedback dialog, and it sends user feedback to a sheet. A subclass
 * must set activity before calling any method, because every dialog, every string and the hop to
 * the UI thread go through it. The thank-you dialog appears only when the spinner is still showing
 * at the moment of success, so showProgressDialog should come before sendFeedback.
 */
package com.telnovo.app.managers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.telnovo.app.R;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.NetworkHelper;
import com.telnovo.app.helpers.SheetSender;
import com.telnovo.app.main.ApplicationStarter;

/**
 * Base class for popup managers, holding the common methods for showing and dismissing their
 * dialogs.
 */
public abstract class BasePopupManager {

    /**
     * Static, so every manager instance shares one feedback dialog reference instead of holding
     * its own.
     */
    protected static AlertDialog feedbackDialog;
    protected ProgressDialog progressDialog;
    protected Activity activity;

    /**
     * Does nothing when no network is available: no request is sent, no dialog is shown and the
     * spinner is left as it is. Both callbacks switch to the UI thread with runOnUiThread before
     * touching any dialog.
     */
    protected void sendFeedback(String description, double rating) {
        if (NetworkHelper.isNetworkAvailable()) {

            // The rating comes first, then a literal backslash and 5. For example, rating 4.0 with
            // "Slow app" gives "4.0\5, Slow app".
            String feedback = rating + "\\5, " + description;

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Type", SheetSender.FeedbackType.FEEDBACK.getLabel());
            // The name and email entries are sent as empty strings, so the feedback carries no
            // identity fields; only the device data from DeviceInfo goes with it.
            jsonObject.addProperty("FB_NAME_ENTRY_ID", "");
            jsonObject.addProperty("FB_EMAIL_ENTRY_ID", "");
            jsonObject.addProperty("FB_FEEDBACK_ENTRY_ID", feedback);
            jsonObject.addProperty("FB_FEEDBACK_MANUFACTURER", DeviceInfo.getInstance().getManufacturer());
            jsonObject.addProperty("FB_FEEDBACK_MODEL", DeviceInfo.getInstance().getModel());
            jsonObject.addProperty("FB_FEEDBACK_OS", DeviceInfo.getInstance().getOsVersion());
            jsonObject.addProperty("FB_FEEDBACK_APP_VER", "1.7.3");

            SheetSender.sendFeedback(jsonObject, new SheetSender.SheetCallback() {
                @Override
                public void onSuccess() {
                    // The analytics event is sent on every success, even when no spinner is
                    // showing and no dialog follows.
                    ApplicationStarter.sendEvent(activity.getResources().getString(R.string.ga_sc_menu_screen_name), activity.getResources().getString(R.string.ga_ev_cat_user_action), activity.getResources().getString(R.string.ga_ev_feedback_sent), null);
                    // The thank-you dialog is shown only if the spinner is still on screen. If the
                    // spinner was never shown or is already dismissed, the user sees nothing on
                    // success.
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgressDialog();
                                    AlertDialog builder = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme).create();
                                    builder.setTitle(activity.getResources().getString(R.string.send_feedback_bt));
                                    builder.setMessage(activity.getResources().getString(R.string.fb_thank_you_message));
                                    builder.setButton(AlertDialog.BUTTON_NEUTRAL, activity.getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            DialogUtils.dismissDialogInterface(activity, dialog, "sendFeedback", null);
                                        }
                                    });
                                    DialogUtils.showDialog(activity, builder, "sendFeedback", null);

                                }
                            });
                        }
                    }
                }

                @Override
                public void onError() {
                    // On error the spinner is only hidden; the user gets no error message.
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
        }
    }

    /**
     * Builds the spinner on the first call and reuses it afterwards. Later calls show it again
     * only when it is hidden, so repeated calls never stack dialogs.
     */
    protected void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(activity.getResources().getString(R.string.loading_please_wait));
            progressDialog.setIndeterminate(true);
            // Touching outside the dialog does not close it; it stays up until hideProgressDialog
            // runs.
            progressDialog.setCanceledOnTouchOutside(false);
            DialogUtils.showDialog(activity, progressDialog, "showProgressAlert", null);
        } else {
            if (!progressDialog.isShowing()) {
                DialogUtils.showDialog(activity, progressDialog, "showProgressAlert", null);
            }
        }
    }

    protected void hideProgressDialog() {
        DialogUtils.dismissDialog(activity, progressDialog, "progressDialog", null);
    }

    protected void showFeedbackDialog() {
        DialogUtils.dismissDialog(activity, feedbackDialog, "feedbackDialog", null);
    }
}
