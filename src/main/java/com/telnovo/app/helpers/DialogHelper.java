package com.telnovo.app.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.telnovo.app.R;
import com.telnovo.app.classes.AppSettings;
import com.telnovo.app.main.ApplicationStarter;

import im.delight.android.webview.AdvancedWebView;

import me.grantland.widget.AutofitTextView;

/**
 * Static helpers for showing and dismissing dialogs on an Activity. Each call first checks that
 * the activity is still alive, and failures are logged rather than thrown.
 */
public class DialogHelper {

    /**
     * The app logo dialog. One instance is shared by all activities; showAppLogo sets it and a
     * delayed hide clears it.
     */
    public static Dialog dialog;

    public interface ShowCallback {
        void onShown();
    }

    public interface DismissCallback {
        void onDismissed();
    }


    /**
     * Cancel the app logo dialog if exist
     */
    public static void cancelDialog() {
        try {
            // Any exception from cancel is logged, not thrown.
            if (dialog != null && dialog.isShowing())
                dialog.cancel();
        }
        catch (Exception e) {
            ExceptionHelper.logException(e);
        }
    }

    /**
     * Hide the app logo dialog from the given activity
     * after 1500 milliseconds if is already showing on the activities
     *
     * @param activity the given activity that its dialog need to be removed from the screen
     */
    public static void hideAppLogoIfShowing(final Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            hideAppLogoDelayed(activity, 1500L);
        }
    }

    /**
     * Hide the dialog from the given activity after millis milliseconds
     *
     * @param activity the given activity that its dialog need to be removed from the screen
     * @param millis   the delay in milliseconds
     */
    public static void hideAppLogoDelayed(final Activity activity, long millis) {
        // Posting to the main looper lets this be called from any thread, such as a WebView
        // callback.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The static dialog is read when the runnable runs, not when it is posted, so a
                // logo shown in the meantime is the one dismissed. The field is cleared only after
                // a successful dismiss. If the activity is no longer alive, nothing is dismissed
                // and the field is cleared only if it still holds that activity's dialog.
                if (!isActivityAlive(activity) && dialog != null && dialog.getOwnerActivity() == activity) {
                    dialog = null;
                    return;
                }
                dismissDialogOnUiThread(activity, dialog, " appLogoDialog", new DismissCallback() {
                    @Override
                    public void onDismissed() {
                        dialog = null;
                    }
                });
            }
        }, millis);
    }

    /**
     * Dismiss the custom dialog from the given activity
     *
     * @param activity  the given activity that its dialog will be dismissed
     * @param dialog    the given dialog that will be dismissed
     * @param tag       the given tag represent the screen that called at dismissing the dialog
     * @param runOnUiThread whether to dismiss on the UI thread
     */
    public static void dismissDialog(final Activity activity, final Dialog dialog, final String tag, boolean runOnUiThread, final DismissCallback callback) {
        // Nothing happens, and the callback is not called, if the activity is finishing or
        // destroyed or the dialog is not showing at call time.
        if (isActivityAlive(activity)) {
            if (dialog != null && dialog.isShowing()) {
                try {
                    if (runOnUiThread) {
                        // isShowing is checked before posting, and dismiss runs later on the UI
                        // thread. When called from the UI thread, runOnUiThread runs this at once.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    dialog.dismiss();
                                    // The callback runs only after dismiss returns without
                                    // throwing.
                                    if (callback != null) {
                                        callback.onDismissed();
                                    }
                                }
                                catch (Exception e) {
                                    ExceptionHelper.logExceptionWithTag(e, "dismissDialog: " + tag);
                                    LoggingHelper.d("debuguser", "dismissDialog: " + (e.getMessage() != null ? e.getMessage() : "") + " , " + tag);
                                }
                            }
                        });
                    }
                    else {
                        // On this path the callback is never invoked.
                        dialog.dismiss();
                    }
                }
                catch (Exception e) {
                    ExceptionHelper.logExceptionWithTag(e, "dismissDialog: " + tag);
                    LoggingHelper.d("debuguser", "dismissDialog: " + (e.getMessage() != null ? e.getMessage() : "") + " , " + tag);
                }
            }
        }
    }

    /**
     * Dismiss the custom dialog from the given activity
     *
     * @param activity  the given activity that its dialog will be dismissed
     * @param dialogI    the given dialog that will be dismissed
     * @param tag       the given tag represent the screen that called at dismissing the dialog
     * @param runOnUiThread whether to dismiss on the UI thread
     */
    public static void dismissDialogInterface(final Activity activity, final DialogInterface dialogI, final String tag, boolean runOnUiThread, final DismissCallback callback) {
        if (isActivityAlive(activity)) {
            // DialogInterface has no isShowing, so only null is checked before dismissing.
            if (dialogI != null) {
                try {
                    if (runOnUiThread) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    dialogI.dismiss();
                                    if (callback != null) {
                                        callback.onDismissed();
                                    }
                                }
                                catch (Exception e) {
                                    ExceptionHelper.logExceptionWithTag(e, "dismissDialog: " + tag);
                                    LoggingHelper.d("debuguser", "dismissDialog: " + (e.getMessage() != null ? e.getMessage() : "") + " , " + tag);
                                }
                            }
                        });
                    }
                    else {
                        // On this path too the callback is never invoked.
                        dialogI.dismiss();
                    }
                }
                catch (Exception e) {
                    ExceptionHelper.logExceptionWithTag(e, "dismissDialog: " + tag);
                    LoggingHelper.d("debuguser", "dismissDialog: " + (e.getMessage() != null ? e.getMessage() : "") + " , " + tag);
                }
            }
        }
    }

    /**
     * Dismiss the custom dialog from the given activity
     * and run the task on UI Thread
     *
     * @param activity the given activity that its dialog will be dismissed
     * @param dialog   the given dialog that will be dismissed
     * @param tag      the given tag represent the screen that called at dismissing the dialog
     */
    public static void dismissDialogOnUiThread(final Activity activity, final Dialog dialog, final String tag, final DialogHelper.DismissCallback callback) {
        dismissDialog(activity, dialog, tag, true, callback);
    }

    /**
     * Dismiss the custom dialog from the given activity
     * and run the task on UI Thread
     *
     * @param activity the given activity that its dialog will be dismissed
     * @param dialog   the given dialog that will be dismissed
     * @param tag      the given tag represent the screen that called at dismissing the dialog
     */
    public static void dismissDialogInterfaceOnUiThread(final Activity activity, final DialogInterface dialog, final String tag, final DialogHelper.DismissCallback callback) {
        dismissDialogInterface(activity, dialog, tag, true, callback);
    }

    /**
     * Check if the given activity is alive
     * meaning if not finishing or destroyed.
     *
     * @param activity the given activity to check life
     * @return Boolean - if alive.
     */
    public static boolean isActivityAlive(final Activity activity) {
        // isFinishing alone misses an activity destroyed for a configuration change, so
        // isDestroyed is checked as well.
        return (activity != null && !activity.isFinishing() && !activity.isDestroyed());
    }

    /**
     * Show the custom dialog at the given activity
     *
     * @param activity   the given activity to show the custom dialog on it.
     * @param message    custom message to set to message text view in new
     *                   UI. Can be customized and supplied from invoking classes.
     *                   If <c>message</c> is null, the layout's default message will
     *                   appear.
     */


    public static void showAppLogo(final Activity activity, final String message) {
        if (ActivityHelper.isActivityRunning(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This check runs on the UI thread, and showDialogOnUiThread shows at once
                    // when already there. A second call therefore finds the first logo showing and
                    // creates no duplicate.
                    if (dialog == null || !dialog.isShowing()) {
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        View dialogView = inflater.inflate(R.layout.app_logo_custom_dialog, null);

                        if (message != null) {
                            AutofitTextView progressBarTv = (AutofitTextView) dialogView.findViewById(R.id.progressBarTv);
                            progressBarTv.setText(message);
                        }

                        dialog = new Dialog(activity, R.style.AlertDialogCustom);
                        dialog.setOwnerActivity(activity);
                        dialog.setContentView(dialogView);
                        // Neither the back key nor an outside tap closes the logo; only the cancel
                        // and dismiss helpers do.
                        dialog.setCancelable(false);
                        // for blocking tap and ui disconnection
                        dialog.setCanceledOnTouchOutside(false);


                        LottieAnimationView lottieAnimationView = (LottieAnimationView) dialogView.findViewById(R.id.lotti_animation);
                        LottieHelper.playAnimation(lottieAnimationView, "Logo", true, 1.4f);

                        Window window = dialog.getWindow();
                        if (window != null) {
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // set width of dialog
                            int displayWidth = ApplicationStarter.app.getResources().getDisplayMetrics().widthPixels;
                            // The dialog is half the screen width; a 1080 px wide display gives a
                            // 540 px dialog.
                            window.setLayout((int) (displayWidth * 0.5), LayoutParams.WRAP_CONTENT);
                        }

                        DialogHelper.showDialogOnUiThread(activity, dialog, "appLogoDialog", null);

                    }
                }
            });

        }
    }

    /**
     * Show the custom dialog at the given activity
     * with the default message
     *
     * @param activity the given activity to show the custom dialog on it.
     */
    public static void showAppLogoDefault(Activity activity) {
        showAppLogo(activity, null);
    }

    public static void showDialog(final Activity activity, final Dialog dialog, final String tag, boolean runOnUiThread, final ShowCallback callback) {
        if (isActivityAlive(activity)) {
            // A dialog that is already showing is skipped, so repeated calls do not stack.
            if (dialog != null && !dialog.isShowing()) {
                try {
                    if (runOnUiThread) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // the activity may have closed before this runs
                                    if (isActivityAlive(activity)) {
                                        dialog.show();

                                        if (callback != null) {
                                            callback.onShown();
                                        }
                                    }
                                }
                                catch (Exception e) {
                                    ExceptionHelper.logExceptionWithTag(e, "showDialog: " + tag);
                                    LoggingHelper.d("debuguser", "showDialog: " + (e.getMessage() != null ? e.getMessage() : "") + " , " + tag);
                                }
                            }
                        });
                    }
                    else {
                        // On this path the callback is never invoked.
                        dialog.show();
                    }
                }
                catch (Exception e) {
                    ExceptionHelper.logExceptionWithTag(e, "showDialog: " + tag);
                    LoggingHelper.d("debuguser", "showDialog: " + (e.getMessage() != null ? e.getMessage() : "") + " , " + tag);
                }
            }
        }
    }

    public static void showDialogOnUiThread(final Activity activity, final Dialog dialog, final String tag, final DialogHelper.ShowCallback callback) {
        showDialog(activity, dialog, tag, true, callback);
    }

    public static void showTermsWindow(final Activity activity) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        final AdvancedWebView webView = new AdvancedWebView(activity);

        webView.getSettings().setJavaScriptEnabled(true);

        final ProgressBar progressBar = new ProgressBar(activity);

        webView.loadUrl(ApplicationStarter.app.getResources().getString(R.string.eula_link) + AppSettings.getInstance().getLinkSuffix(), true);
        webView.setCookiesEnabled(false);
        // Links open inside this WebView, and the SSL dialog's only button cancels the load.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                if (!isActivityAlive(activity)) {
                    handler.cancel();
                    return;
                }
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
                dialogBuilder.setMessage(R.string.notification_error_ssl_cert_invalid);
                dialogBuilder.setNegativeButton(ApplicationStarter.app.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        handler.cancel();
                    }
                });
                dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        handler.cancel();
                    }
                });
                AlertDialog dialog = dialogBuilder.create();

                showDialogOnUiThread(activity, dialog, "openTermsWindowSslError", null);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The progress bar is hidden on the first finished page and is not shown again for
                // later links.
                progressBar.setVisibility(View.GONE);

            }
        });

        RelativeLayout relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.setMargins(0, DisplayHelper.dpToPx(25), 0, 0);
        progressBar.setLayoutParams(params);
        relativeLayout.addView(webView);
        // Added after the web view so it draws on top of it, centred 25 dp below the top.
        relativeLayout.addView(progressBar);
        dialogBuilder.setView(relativeLayout);

        dialogBuilder.setNegativeButton(ApplicationStarter.app.getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Dismissing through the helper skips a dead activity and logs errors instead of
                // throwing.
                dismissDialogInterfaceOnUiThread(activity, dialogInterface, "openTermsWindow", null);
            }
        });


        final AlertDialog dialog = dialogBuilder.create();

        showDialogOnUiThread(activity, dialog, "openTermsWindow", null);

    }

    /**
     * send is always called between beforeSend and afterSend. bindDialog receives the popup only
     * after it has been shown.
     */
    public interface FeedbackListener {
        public void beforeSend();
        public void afterSend();
        public void send(String username, String email, String body);
        public void bindDialog(AlertDialog dialog);
    }

    /**
     * The popup is not dismissed here after sending; the listener gets the dialog through
     * bindDialog.
     */
    public static void showTestFeedbackPopup(final Activity activity, final AlertDialog alertDialog, final FeedbackListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.send_test_feedback_layout, null);
        //pass null as the parent view because its going in the dialog layout
        builder.setView(dialogView);

        final EditText username = (EditText) dialogView.findViewById(R.id.fb_name);
        final EditText email = (EditText) dialogView.findViewById(R.id.fb_email);
        final EditText body = (EditText) dialogView.findViewById(R.id.fb_body);
        View titleLayout = dialogView.findViewById(R.id.fb_title);
        titleLayout.setBackgroundColor(ColorHelper.getMainColor());

        RelativeLayout addReviewBt = (RelativeLayout) dialogView.findViewById(R.id.fb_send_bt);
        addReviewBt.setBackground(DrawableHelper.getButtonBackground(activity));
        TextView submitTxt = (TextView) dialogView.findViewById(R.id.add_review_bt_txt);
        submitTxt.setTextColor(ColorHelper.getMainColor());
        addReviewBt.setOnClickListener(new View.OnClickListener() {
            // An empty field counts as valid. An invalid address sets an error on the field,
            // focuses it and returns false, so nothing is sent.
            private boolean isEmptyOrValidEmail(EditText emailField) {
                boolean result = true;

                int len = emailField.length();
                if (len == 0) {
                    result = true;
                }
                else {
                    boolean isEmailValid = InputValidator.isValidEmail(emailField, true);
                    if (!isEmailValid) {
                        result = false;
                        emailField.setError(ApplicationStarter.app.getResources().getString(R.string.email_error));
                        emailField.requestFocus();
                    }
                }

                return result;
            }
            @Override
            public void onClick(View view) {
                // An empty body shows a toast and sends nothing; the popup stays open.
                if (body.getText().length() == 0) {
                    Toast.makeText(activity, ApplicationStarter.app.getResources().getString(R.string.feedback_cannot_be_empty), Toast.LENGTH_LONG).show();
                }
                else {
                    String feedback = body.getText().toString();
                    String feedbacEmail = email.getText().toString();
                    // Text with special characters or a URL is rejected before the email is looked
                    // at.
                    if (TextValidator.containsSpecialCharacters(feedback) || TextValidator.containsUrl(feedback)) {
                        Toast.makeText(activity, "Text should not contain special characters or URL address", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A non-empty email must pass validation; an empty one is passed to send as an
                    // empty string.
                    if (!feedbacEmail.isEmpty()) {
                        if (isEmptyOrValidEmail(email)) {
                            listener.beforeSend();
                            listener.send(username.getText().toString(), feedbacEmail, feedback);
                            listener.afterSend();
                        }
                    }else{
                        listener.beforeSend();
                        listener.send(username.getText().toString(), feedbacEmail, feedback);
                        listener.afterSend();
                    }
                }
            }
        });

        final AlertDialog dialog = builder.create();
        showDialogOnUiThread(activity, dialog, "setupTestFeedbackPopup", new ShowCallback() {
            @Override
            public void onShown() {
                // The dialog is bound only once it has actually been shown. If the activity died
                // first, bindDialog is never called.
                listener.bindDialog(dialog);
            }
        });
    }
}
