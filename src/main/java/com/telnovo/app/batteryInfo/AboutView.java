/*
 * Builds the about screen: a view holding a web view that loads the about page, plus a native
 * feedback form the page can open through a JavaScript bridge. The constructor inflates the view,
 * finds its children and configures the web view, which shows a logo dialog until a page under the
 * about address finishes loading. When the page calls the bridge's sendFeedback, the form dialog
 * is shown on the UI thread. A valid submission shows a progress dialog and posts a JSON body
 * through SheetSender; on success the progress dialog is replaced by a thank-you alert. The
 * progress dialog is one shared instance, created lazily and reused across submissions.
 */
package com.telnovo.app.batteryInfo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.telnovo.app.R;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.helpers.OnboardingDrawables;
import com.telnovo.app.helpers.SheetSender;
import com.telnovo.app.helpers.TextSpanHelper;
import com.telnovo.app.helpers.ValidationHelper;
import com.telnovo.app.helpers.ThemeColors;
import com.telnovo.app.helpers.NetworkHelper;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;

import im.delight.android.webview.AdvancedWebView;

public class AboutView {

    private final Activity activity;

    private View rootView;

    private Context context;

    private RelativeLayout aboutLayout;

    private AdvancedWebView webView;

    private AboutJsInterface jsInterface;

    /**
     * Progress Dialog for data transferring operations
     */
    private ProgressDialog progressDialog;

    private Dialog feedbackDialog;

    /**
     * Inflates against the content_main container only for layout parameters (attachToRoot is
     * false), so nothing is on screen until a caller adds getView(). findViews must run before
     * setupClickListeners and setupWebView, which use the views it finds.
     */
    public AboutView(Activity context) {
        this.activity = context;
        LayoutInflater inflater = context.getLayoutInflater();
        rootView = inflater.inflate(R.layout.about_layout,
                (ViewGroup) context.findViewById(R.id.content_main), false);
        findViews();
        this.context = ApplicationStarter.instance;
        checkDebugMode();
        initDebugFlags();
        setupClickListeners();
        setupWebView();
    }

    /**
     * Only onPageFinished below dismisses the logo dialog shown first, and only once a finished
     * URL contains the about address. The bridge object is registered under the name
     * AndroidFunction, which is the global object the page's scripts call.
     */
    private void setupWebView() {
        DialogUtils.showAppLogoDialog(activity);
        jsInterface = new AboutJsInterface(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(jsInterface, "AndroidFunction");
        // The dev address is used when ApplicationStarter.disabled is true, otherwise the regular
        // one. Each callback below makes the same choice again, so its check matches whichever
        // address was loaded.
        String aboutAddress = ApplicationStarter.disabled ? ApplicationStarter.instance.getResources().getString(R.string.about_testm_address_dev) : ApplicationStarter.instance.getResources().getString(R.string.about_testm_address);

        // A brand query parameter is added only when the settings, the branding settings and a
        // non-zero branding id are all present; for example, id 7 turns the address into
        // address?brand=7.
        if (AppRegistry.getInstance().getSettings() != null && AppRegistry.getInstance().getSettings().getBrandingSettings() != null && AppRegistry.getInstance().getSettings().getBrandingSettings().getId() != 0) {
            aboutAddress = aboutAddress + "?brand=" + AppRegistry.getInstance().getSettings().getBrandingSettings().getId();
        }

        webView.loadUrl(aboutAddress, true);
        webView.setCookiesEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            // Always returns true, so the web view never follows a navigation on its own. A URL
            // containing the about address is dropped and the current page stays. Any other URL is
            // loaded explicitly into this same view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String aboutAddress = ApplicationStarter.disabled ? ApplicationStarter.instance.getResources().getString(R.string.about_testm_address_dev) : ApplicationStarter.instance.getResources().getString(R.string.about_testm_address);
                if (!url.contains(aboutAddress)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                String aboutAddress = ApplicationStarter.disabled ? ApplicationStarter.instance.getResources().getString(R.string.about_testm_address_dev) : ApplicationStarter.instance.getResources().getString(R.string.about_testm_address);
                if (url.contains(aboutAddress)) {
                    DialogUtils.dismissAppLogoDialog(activity);
                }
            }
        });
    }

    /**
     * Giving the root layout a click listener makes it consume taps, so touches on empty areas do
     * not fall through to the screen beneath.
     */
    private void setupClickListeners() {
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //fully block the cover view
            }
        });
    }

    private void findViews() {
        aboutLayout = (RelativeLayout) rootView.findViewById(R.id.aboutLayoutRl);
        webView = (AdvancedWebView) rootView.findViewById(R.id.aboutWebView);
    }

    private void checkDebugMode() {
        if (ApplicationStarter.disabled) {

        }
    }

    private void initDebugFlags() {

    }

    public View getView() {
        return this.rootView;
    }

    /**
     * Builds a fresh dialog on every call and stores it in feedbackDialog, which the close and
     * send handlers dismiss. Because it is not cancelable, back presses and outside taps leave it
     * open. Only the close icon or a started submission removes it.
     */
    private void showFeedbackDialog() {
        feedbackDialog = new Dialog(activity, R.style.AlertDialogCustom);
        feedbackDialog.setContentView(R.layout.send_feedback_layout);

        final EditText fbName = (EditText) feedbackDialog.findViewById(R.id.fb_name);
        final EditText fbEmail = (EditText) feedbackDialog.findViewById(R.id.fb_email);
        final EditText fbFeedback = (EditText) feedbackDialog.findViewById(R.id.fb_body);
        View titleLayout = feedbackDialog.findViewById(R.id.sendFeedbackTitleLayout);
        titleLayout.setBackgroundColor(ThemeColors.getAppThemeColor());
        ImageView close = (ImageView) feedbackDialog.findViewById(R.id.closeDialogIv);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(activity, feedbackDialog, "setupFeedbackPopup", false, null);
            }
        });
        RelativeLayout sendBtn = (RelativeLayout) feedbackDialog.findViewById(R.id.fb_send_bt);
        sendBtn.setBackground(OnboardingDrawables.createButtonDrawable(activity));
        ((TextView) feedbackDialog.findViewById(R.id.add_review_bt_txt)).setTextColor(ThemeColors.getAppThemeColor());
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty feedback, then the email, then special characters or
                // URLs in the comment, then the network. The first failure shows its message and
                // stops, leaving the dialog open for correction.
                if (fbFeedback.getText().length() == 0) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.feedback_cannot_be_empty), Toast.LENGTH_LONG).show();
                } else {
                    String comment = fbFeedback.getText().toString();
                    String email = fbEmail.getText().toString();
                    if (validateEmail(fbEmail)) {

                        // flag stays true only if the comment has neither special characters nor a
                        // URL; the URL check is skipped once the special-character check has
                        // already failed.
                        boolean flag = true;
                        if (TextSpanHelper.hasSpecialChars(comment)) {
                            flag = false;
                        }
                        if (flag && TextSpanHelper.isValidUrl(comment)) {
                            flag = false;
                        }

                        if (flag) {
                            if (!NetworkHelper.isNetworkAvailable()) {
                                Toast.makeText(activity, "No network connection", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The form is dismissed right after the request starts, without
                            // waiting for its result. The outcome is reported only through the
                            // progress dialog and the callbacks in submitFeedback.
                            showProgressDialog();
                            submitFeedback(fbName.getText().toString(), email, comment);
                            DialogUtils.dismissDialog(activity, feedbackDialog, " setupFeedbackPopup", false, null);
                        } else {
                            Toast.makeText(activity, "Text should not contain special characters or URL address", Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            }

            // An empty email passes, so the address is optional. Only a non-empty value that
            // ValidationHelper rejects puts the error on the field, focuses it and blocks sending.
            private boolean validateEmail(EditText email) {
                // Check for a valid email address.
                if (email.length() != 0 && !ValidationHelper.validateEmail(
                        email, true)) {
                    email.setError(activity.getResources()
                            .getString(R.string.email_error));
                    email.requestFocus();
                    return false;
                }
                return true;
            }

        });
        feedbackDialog.setCancelable(false);
        DialogUtils.showDialog(activity, feedbackDialog, "setupFeedbackPopup", false, null);
    }

    /**
     * Creates and configures the spinner on first use only. Later calls show the same instance
     * again, so its message and style are fixed at creation.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            // prepare for a progress bar dialog
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(activity.getResources().getString(R.string.loading_please_wait));
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            DialogUtils.showDialog(activity, progressDialog, "showProgressAlert", false, null);
        } else {
            DialogUtils.showDialog(activity, progressDialog, "showProgressAlert", false, null);
        }
    }

    /**
     * Sends nothing when the network is unavailable. The body pairs the user's name, email and
     * comment with the device's manufacturer, model and OS version and a fixed app version string,
     * under the keys shown.
     */
    private void submitFeedback(String name, String email, String comment) {
        if (NetworkHelper.isNetworkAvailable()) {
            if (progressDialog == null) {
                showProgressDialog();
            }
            JsonObject body = new JsonObject();
            body.addProperty("Type", SheetSender.FeedbackType.FEEDBACK.getLabel());
            body.addProperty("FB_NAME_ENTRY_ID", name);
            body.addProperty("FB_EMAIL_ENTRY_ID", email);
            body.addProperty("FB_FEEDBACK_ENTRY_ID", comment);
            body.addProperty("FB_FEEDBACK_MANUFACTURER", DeviceInfo.getInstance().getManufacturer());
            body.addProperty("FB_FEEDBACK_MODEL", DeviceInfo.getInstance().getModel());
            body.addProperty("FB_FEEDBACK_OS", DeviceInfo.getInstance().getOsVersion());
            body.addProperty("FB_FEEDBACK_APP_VER", "1.7.3");
            // Both callbacks post their dialog work to the main looper, so it runs on the UI
            // thread whichever thread SheetSender calls back on.
            SheetSender.sendFeedback(body, new SheetSender.SheetCallback() {
                @Override
                public void onSuccess() {
                    ApplicationStarter.instance.sendEvent(activity.getResources().getString(R.string.ga_sc_menu_screen_name), activity.getResources().getString(R.string.ga_ev_cat_user_action), activity.getResources().getString(R.string.ga_ev_feedback_sent), null);
                    // The thank-you alert appears only if the progress dialog is still showing at
                    // this moment. Otherwise the success is recorded in analytics with no visible
                    // message.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                hideProgressDialog();
                                // create dialog to say that feedback send
                                AlertDialog alertDialog = new AlertDialog.Builder(
                                        activity, R.style.AppAlertDialogTheme).create();
                                // setting Dialog Title
                                alertDialog.setTitle(activity.getResources().getString(R.string.menu_send_feedback_bt));
                                // setting Dialog Message
                                alertDialog.setMessage(activity.getResources().getString(R.string.fb_thank_you_message));
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, activity.getResources().getString(R.string.close),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, int which) {
                                                DialogUtils.dismissDialogInterface(activity, dialog, " sendFeedback", false, null);
                                            }
                                        });
                                DialogUtils.showDialog(activity, alertDialog, "sendFeedback", false, null);
                            }
                        });
                    }
                }

                @Override
                public void onError() {
                    // On failure the progress dialog is only hidden; the user is shown no error.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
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
     * Dismisses the shared progress dialog through DialogUtils but keeps the instance, so a later
     * showProgressDialog reuses it.
     */
    public void hideProgressDialog() {
        DialogUtils.dismissDialog(activity, progressDialog, " progressDialog", false, null);
    }

    /**
     * JavaScript bridge exposed to the about page
     */
    public class AboutJsInterface {

        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        AboutJsInterface(Context c) {
            mContext = c;
        }

        /**
         * Send feedback
         */
        @JavascriptInterface
        public void sendFeedback() {
            // Methods annotated @JavascriptInterface are invoked on a WebView background thread,
            // not the UI thread. The analytics event is sent directly here, but the dialog is
            // built through runOnUiThread below.
            ApplicationStarter.instance.sendEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_sc_about), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action),
                    ApplicationStarter.instance.getResources().getString(R.string.ga_ev_menu_feedback), null);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFeedbackDialog();
                }
            });
        }
    }

    public AdvancedWebView getWebView() {
        return webView;
    }
}
