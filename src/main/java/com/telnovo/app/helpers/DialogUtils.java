/*
 * Builds the app's dialogs (a terms web view, two feedback forms and a logo progress dialog) and
 * sends every show and dismiss through guarded helpers. The helpers act only while the owning
 * activity is alive, post the work to the UI thread by default, and log any exception to
 * CrashReporter under a tag instead of throwing. The logo dialog is shared through the static
 * field: showAppLogoDialogWithMessage fills it only when nothing is showing, dismissAppLogoDialog
 * closes it after a delay, and cancelLogoDialog closes it at once. The feedback form code never
 * dismisses its own dialogs.
 */
package com.telnovo.app.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.telnovo.app.R;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.main.ApplicationStarter;

import im.delight.android.webview.AdvancedWebView;

import me.grantland.widget.AutofitTextView;

public class DialogUtils {

    /**
     * The one shared logo dialog. It is reset to null by the delayed dismiss that closes it.
     */
    public static Dialog mApplicationLogoDialog;

    /**
     * The EULA address is the eula_link string with the session's language code appended directly.
     * A progress bar sits over the web view until a page finishes loading. The dialog is shown
     * through showDialog, so a dead activity is skipped.
     */
    public static void showTermsDialog(final Activity activity) {

        AlertDialog.Builder termsDialog = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme);
        final AdvancedWebView webView = new AdvancedWebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        final ProgressBar progressBar = new ProgressBar(activity);
        String eula= activity.getResources().getString(R.string.eula_link)+ UserSession.getInstance().getLanguageCode();
        webView.loadUrl(eula, true);
        webView.setCookiesEnabled(false);

        webView.setWebViewClient(new WebViewClient() {

            // Links open inside the same web view rather than leaving the dialog. Returning true
            // tells WebView the load was handled here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            // Defers to the default WebViewClient handling, which cancels the load.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        RelativeLayout layout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The spinner is centred horizontally 25 dp below the top. Because it is added after the
        // web view, it is drawn on top of it.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.setMargins(0, DisplayUtils.dpToPx(activity, 25), 0, 0);
        progressBar.setLayoutParams(layoutParams);
        layout.addView(webView);
        layout.addView(progressBar);
        termsDialog.setView(layout);

        // Set up the buttons
        termsDialog.setNegativeButton(activity.getResources().getString(R.string.close), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the DialogInterface variant because the click handler receives a
                // DialogInterface, not the Dialog.
                DialogUtils.dismissDialogInterface(activity, dialog, "openTermsWindow", null);
            }
        });

        AlertDialog openTermsDialog = termsDialog.create();

        showDialog(activity, openTermsDialog, "openTermsWindow", null);
    }

    /**
     * For a valid submit the calls are onSendStart, onSend and onSendEnd, back to back on the UI
     * thread. onDialogCreated fires once the dialog is actually shown, and the close icon fires
     * onSendEnd on its own.
     */
    public interface FeedbackCallback{
        void onSendStart();
        void onDialogCreated(AlertDialog dialog);
        void onSend(String name,String email,String messageText);
        void onSendEnd();

    }

    /**
     * Send is accepted only when the body is non-empty, the e-mail is empty or valid, and the body
     * contains neither special characters nor a URL. Each failure shows a toast or a field error
     * and leaves the form open. The dialog is not cancelable, and neither the close icon nor a
     * send dismisses it here, so closing is left to the callback, which receives the dialog in
     * onDialogCreated. The callback must be non-null, since only the close icon checks for null.
     */
    public static void showFeedbackDialog(boolean fullRegistration, final Activity activity, final AlertDialog dialog, final FeedbackCallback callback) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme);
        final View view = activity.getLayoutInflater().inflate(R.layout.send_feedback_layout, null);
        builder.setView(view);

        final EditText name = view.findViewById(R.id.fb_name);
        final EditText email = view.findViewById(R.id.fb_email);
        final EditText fbText = view.findViewById(R.id.fb_body);

        View titleLayout = view.findViewById(R.id.sendFeedbackTitleLayout);
        // The header background and the button text both take the current theme color from
        // ThemeColors.
        titleLayout.setBackgroundColor(ThemeColors.getAppThemeColor());

        ImageView ivClose = view.findViewById(R.id.closeDialogIv);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSendEnd();
                }
            }
        });

        RelativeLayout layout = view.findViewById(R.id.fb_send_bt);
        Drawable layoutDrawable = OnboardingDrawables.createButtonDrawable(activity);
        layout.setBackground(layoutDrawable);

        TextView textView = view.findViewById(R.id.add_review_bt_txt);
        textView.setTextColor(ThemeColors.getAppThemeColor());

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fbText.getText().length() == 0) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.feedback_cannot_be_empty), Toast.LENGTH_LONG).show();
                } else {
                    String fb = fbText.getText().toString();
                    String mail = email.getText().toString();

                    // The e-mail is checked before the body content, so an invalid address shows
                    // its field error even when the body would also be rejected.
                    if (validateEmail(email)) {

                        boolean hasSpecialChars = (TextSpanHelper.hasSpecialChars(fb)) || TextSpanHelper.isValidUrl(fb);

                        if (!hasSpecialChars) {
                            callback.onSendStart();
                            callback.onSend(name.getText().toString(), mail, fb);
                            callback.onSendEnd();
                        }
                        else {
                            Toast.makeText(activity, "Text should not contain special characters or URL address", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            // An empty address passes, which makes e-mail optional. A non-empty invalid address
            // gets the email_error message on the field, takes focus and returns false.
            private boolean validateEmail(EditText email) {
                boolean isValid = true;

                if (email.length() != 0 && !ValidationHelper.validateEmail(email, true)) {
                    email.setError(activity.getResources().getString(R.string.email_error));
                    email.requestFocus();
                    isValid = false;
                }
                return isValid;
            }
        });

        // Create the AlertDialog object and show it

        builder.setCancelable(false);
        final AlertDialog feedbackDialog = builder.create();
        // onDialogCreated runs right after show() on the UI thread, and only if the activity was
        // still alive to show the dialog.
        showDialog(activity, feedbackDialog, "setupFeedbackPopup", new ShowCallback() {
            @Override
            public void onShown() {
                callback.onDialogCreated(feedbackDialog);
            }
        });

    }

    /**
     * Same call contract as FeedbackCallback, used by the test feedback form.
     */
    public interface TestFeedbackCallback{
        void onSendStart();
        void onDialogCreated(AlertDialog dialog);
        void onSend(String name,String email,String messageText);
        void onSendEnd();

    }

    /**
     * Differs from showFeedbackDialog in three ways. The body is screened for special characters
     * or URLs before the e-mail. There is no close icon. The builder keeps its default cancelable
     * setting, so the back key can dismiss the form without any callback.
     */
    public static void showTestFeedbackDialog(final Activity activity, final AlertDialog dialog,final TestFeedbackCallback callback) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.AppAlertDialogTheme);
        final View view = activity.getLayoutInflater().inflate(R.layout.send_test_feedback_layout, null);
        builder.setView(view);

        final EditText name = view.findViewById(R.id.fb_name);
        final EditText email = view.findViewById(R.id.fb_email);
        final EditText fbText = view.findViewById(R.id.fb_body);

        View titleLayout = view.findViewById(R.id.fb_title);
        titleLayout.setBackgroundColor(ThemeColors.getAppThemeColor());

        RelativeLayout layout = view.findViewById(R.id.fb_send_bt);
        Drawable layoutDrawable = OnboardingDrawables.createButtonDrawable(activity);
        layout.setBackground(layoutDrawable);

        TextView textView = view.findViewById(R.id.add_review_bt_txt);
        textView.setTextColor(ThemeColors.getAppThemeColor());

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fbText.getText().length() == 0) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.feedback_cannot_be_empty), Toast.LENGTH_LONG).show();
                } else {
                    String fb = fbText.getText().toString();
                    String mail = email.getText().toString();

                    boolean hasSpecialChars = (TextSpanHelper.hasSpecialChars(fb)) || TextSpanHelper.isValidUrl(fb);

                    if (!hasSpecialChars) {
                        // the email is optional here, but must be valid when given
                        if (!mail.isEmpty()) {
                            // Here validateEmail only ever sees a non-empty address, so it comes
                            // down to the ValidationHelper check.
                            if (validateEmail(email)) {
                                callback.onSendStart();
                                callback.onSend(name.getText().toString(), mail, fb);
                                callback.onSendEnd();
                            }
                        }
                        else {
                            callback.onSendStart();
                            callback.onSend(name.getText().toString(), mail, fb);
                            callback.onSendEnd();
                        }
                    } else {
                        Toast.makeText(activity, "Text should not contain special characters or URL address", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            private boolean validateEmail(EditText email) {
                boolean isValid = true;

                if (email.length() != 0 && !ValidationHelper.validateEmail(email, true)) {
                    email.setError(activity.getResources().getString(R.string.email_error));
                    email.requestFocus();
                    isValid = false;
                }
                return isValid;
            }
        });

        // Create the AlertDialog object and show it
        final AlertDialog feedbackDialog = builder.create();
        showDialog(activity, feedbackDialog, "setupTestFeedbackPopup", new ShowCallback() {
            @Override
            public void onShown() {
                callback.onDialogCreated(feedbackDialog);
            }
        });

    }

    /**
     * All three conditions must hold. Showing or dismissing a window for a finishing or destroyed
     * activity can throw, and these checks avoid that.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public interface ShowCallback {
        void onShown();
    }

    /**
     * Defaults to posting the show onto the activity's UI thread.
     */
    public static void showDialog(final Activity activity, final Dialog dialog, final String tag, final ShowCallback callback) {
        showDialog(activity, dialog, tag, true, callback);
    }

    /**
     * Nothing happens for a dead activity, a null dialog or a dialog already showing, so repeated
     * calls do not stack. The alive check is repeated inside the posted runnable because the
     * activity can finish before it runs. The callback fires only on the posted path, right after
     * show(). With runOnUiThread false, show() runs on the calling thread and no callback is made.
     * Exceptions are logged with the tag and swallowed.
     */
    public static void showDialog(final Activity activity, final Dialog dialog, final String tag, boolean runOnUiThread, final ShowCallback callback) {
        if (isActivityAlive(activity) && dialog != null && !dialog.isShowing()) {
            try {
                if (runOnUiThread) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (isActivityAlive(activity)) {
                                    dialog.show();
                                    if (callback != null) {
                                        callback.onShown();
                                    }
                                }
                            } catch (final Exception e) {
                                CrashReporter.logError(e, "showDialog: " + tag);
                                LoggingHelper.d("debugtag", "showDialog: " + (e.getMessage() != null ? e.getMessage() : "") + " , " + tag);
                            }
                        }
                    });
                } else {
                    dialog.show();
                }
            } catch (final Exception e) {
                CrashReporter.logError(e, "showDialog: " + tag);
                LoggingHelper.d("debugtag", "showDialog: " + (e.getMessage() != null ? e.getMessage() : "") + " , " + tag);
            }
        }
    }

    public interface DismissCallback {
        void onDismissed();
    }

    /**
     * Defaults to dismissing on the activity's UI thread.
     */
    public static void dismissDialog(final Activity activity, final Dialog dialog, final String tag, final DismissCallback callback) {
        dismissDialog(activity, dialog, tag, true, callback);
    }

    /**
     * Acts only for a live activity and a dialog that is showing at call time; a hidden dialog is
     * left alone and its callback never fires. Unlike showDialog, the posted runnable does not
     * recheck the activity. The callback runs only on the posted path, and only after a dismiss
     * that did not throw.
     */
    public static void dismissDialog(final Activity activity, final Dialog dialog, final String tag, boolean runOnUiThread, final DismissCallback callback) {
        if (isActivityAlive(activity) && dialog != null && dialog.isShowing()) {
            try {
                if (runOnUiThread) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                dialog.dismiss();
                                if (callback != null) {
                                    callback.onDismissed();
                                }
                            } catch (final Exception e) {
                                CrashReporter.logError(e, "dismissDialog: " + tag);
                                LoggingHelper.d("debugtag", "dismissDialog: " + (e.getMessage() != null ? e.getMessage() : "") + " , " + tag);
                            }
                        }
                    });
                } else {
                    dialog.dismiss();
                }
            } catch (final Exception e) {
                CrashReporter.logError(e, "dismissDialog: " + tag);
                LoggingHelper.d("debugtag", "dismissDialog: " + (e.getMessage() != null ? e.getMessage() : "") + " , " + tag);
            }
        }
    }

    public static void dismissDialogInterface(final Activity activity, final DialogInterface dialog, final String tag, final DismissCallback callback) {
        dismissDialogInterface(activity, dialog, tag, true, callback);
    }

    /**
     * DialogInterface has no isShowing, so the dismiss is attempted whenever the activity is alive
     * and the interface is non-null. The outer try also covers the alive check itself.
     */
    public static void dismissDialogInterface(final Activity activity, final DialogInterface dialog, final String tag, boolean runOnUiThread, final DismissCallback callback) {
        try {
            if (isActivityAlive(activity) && dialog != null) {
                if (runOnUiThread) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                dialog.dismiss();
                                if (callback != null) {
                                    callback.onDismissed();
                                }
                            } catch (final Exception e) {
                                CrashReporter.logError(e, "dismissDialog: " + tag);
                                LoggingHelper.d("debugtag", "dismissDialog: " + (e.getMessage() != null ? e.getMessage() : "") + " , " + tag);
                            }
                        }
                    });
                } else {
                    dialog.dismiss();
                }
            }
        } catch (final Exception e) {
            CrashReporter.logError(e, "dismissDialog: " + tag);
            LoggingHelper.d("debugtag", "dismissDialog: " + (e.getMessage() != null ? e.getMessage() : "") + " , " + tag);
        }
    }

    public static void showAppLogoDialog(final Activity activity) {
        showAppLogoDialogWithMessage(activity, null);
    }

    /**
     * Runs on the UI thread and builds a new dialog only when no logo dialog is showing. While one
     * is up the call is ignored, and its message is not applied. A null message keeps the layout's
     * own text.
     */
    public static void showAppLogoDialogWithMessage(final Activity activity, final String message) {
        if (DialogUtils.isActivityAlive(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mApplicationLogoDialog == null || (mApplicationLogoDialog != null && !mApplicationLogoDialog.isShowing())) {

                        LayoutInflater inflater = LayoutInflater.from(activity);
                        View view = inflater.inflate(R.layout.app_logo_custom_dialog, null);


                        if (message != null) {
                            AutofitTextView progressBarTv = view.findViewById(R.id.progressBarTv);
                            progressBarTv.setText(message);
                        }

                        // Any previous dialog that is not showing is replaced in the shared field.
                        // Back and outside taps cannot close this one, so only the dismiss and
                        // cancel methods here close it.
                        mApplicationLogoDialog = new Dialog(activity, R.style.AlertDialogCustom);
                        mApplicationLogoDialog.setContentView(view);
                        mApplicationLogoDialog.setCancelable(false);
                        mApplicationLogoDialog.setCanceledOnTouchOutside(false);
                        LottieAnimationView lottiAnimationView = view.findViewById(R.id.lotti_animation);
                        LottieUtils.playAnimation(lottiAnimationView, "Logo", true, 1.4f);

                        Window window = mApplicationLogoDialog.getWindow();
                        if (window != null) {
                            // The window is transparent and half the screen width, taken from the
                            // application's display metrics; a 1080-pixel-wide display gives 540.
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            DisplayMetrics displayMetrics = ApplicationStarter.instance.getResources().getDisplayMetrics();
                            int width = (int) (displayMetrics.widthPixels * 0.5);
                            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                        }
                        // showDialog posts to the UI thread again, so show() happens on a later
                        // pass of the main loop, not inside this runnable.
                        showDialog(activity, mApplicationLogoDialog, "appLogoDialog", null);
                    }
                }
            });
        }

    }

    /**
     * Only a logo dialog that is showing now gets scheduled for closing, with a fixed 1500 ms
     * delay.
     */
    public static void dismissAppLogoDialog(final Activity activity) {
        if (mApplicationLogoDialog != null && mApplicationLogoDialog.isShowing()) {
            dismissAppLogoDialogDelayed(activity, 1500);
        }
    }

    /**
     * The dialog is captured at call time. If a new logo dialog replaces it during the delay, this
     * run closes only the captured one and leaves the field pointing to the new one. The runnable
     * is posted to the main looper whatever thread calls this.
     */
    public static void dismissAppLogoDialogDelayed(final Activity activity, long delay) {
        Handler handler = new Handler(Looper.getMainLooper());
        final Dialog logoDialog = mApplicationLogoDialog;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the activity is gone, dismissDialog would refuse to act, so the captured
                // dialog is dismissed directly here and the field is cleared if it still holds it.
                if (logoDialog != null && !isActivityAlive(activity)) {
                    try {
                        if (logoDialog.isShowing()) {
                            logoDialog.dismiss();
                        }
                    } catch (Exception e) {
                        CrashReporter.logException(e);
                    }
                    if (mApplicationLogoDialog == logoDialog) {
                        mApplicationLogoDialog = null;
                    }
                    return;
                }
                // A null or no-longer-showing captured dialog makes this call do nothing.
                dismissDialog(activity, logoDialog, " appLogoDialog", new DismissCallback() {
                    @Override
                    public void onDismissed() {
                        // The field is cleared only after a successful dismiss, and only if it
                        // still holds this dialog.
                        if (mApplicationLogoDialog == logoDialog) {
                            mApplicationLogoDialog = null;
                        }
                    }
                });

            }
        }, delay);
    }

    /**
     * Closes the logo dialog at once through cancel, with no delay and no activity check, and
     * leaves the field set. A later showAppLogoDialogWithMessage still builds a new dialog,
     * because the old one is no longer showing.
     */
    public static void cancelLogoDialog() {
        try {
            if (mApplicationLogoDialog != null && mApplicationLogoDialog.isShowing()) {
                mApplicationLogoDialog.cancel();
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

}
