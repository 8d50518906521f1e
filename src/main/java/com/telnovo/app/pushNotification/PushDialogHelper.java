/*
 * Routes incoming push messages to app screens, and shows a dialog for web-view pushes.
 * handleAction switches on the message's type string and casts to the matching subclass. Web-view
 * messages go to showWebViewDialog, while report, shop and test messages drive MainScreenActivity
 * directly. showWebViewDialog builds the dialog, loads an embedded page only for a valid web URL,
 * and wires its single button to the message's action, tracking each click before acting. One
 * shared instance holds the activity, so a recreated activity has to be handed over with
 * setActivity.
 */
package com.telnovo.app.pushNotification;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telnovo.app.R;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.events.NotificationEvent;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.OnboardingDrawables;
import com.telnovo.app.helpers.ThemeColors;
import com.telnovo.app.login.LoginManager;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.main.MainScreenActivity;
import com.telnovo.app.menu.PreviousTestsView;
import com.telnovo.app.shops.FindRepairShopActivity;

import im.delight.android.webview.AdvancedWebView;

import me.grantland.widget.AutofitTextView;

public class PushDialogHelper{
    /**
     * Created on the first getInstance call and then returned unchanged to every later caller.
     */
    private static PushDialogHelper instance;
    /**
     * Every dialog, intent and screen change below goes through this activity; replace it with
     * setActivity when the activity is recreated.
     */
    private MainScreenActivity activity;

    /**
     * The argument is used only when no instance exists yet; later calls ignore it and return the
     * helper bound to whatever activity it already holds.
     */
    public static PushDialogHelper getInstance(MainScreenActivity activity) {
        if (instance == null) {
            instance = new PushDialogHelper(activity);
        }

        return instance;
    }

    /**
     * Builds a helper independent of the shared instance returned by getInstance.
     */
    public PushDialogHelper(MainScreenActivity activity) {
        this.activity = activity;
    }

    public void setActivity(MainScreenActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the push dialog: header texts, an optional embedded page, and one button whose label
     * and effect come from the message's action. The dialog is created before the button listeners
     * are set, so each handler can dismiss that exact dialog after acting.
     */
    public void showWebViewDialog(WebViewPushMessage message) {
        // Clears any pending sticky NotificationEvent so it is not delivered again to subscribers
        // that register later.
        final NotificationEvent notificationEvent = this.activity.getEventBus().getStickyEvent(NotificationEvent.class);

        if (notificationEvent != null) {
            this.activity.getEventBus().removeStickyEvent(notificationEvent);
        }

        final WebViewPushMessage webViewMessage = (WebViewPushMessage) message;

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                R.style.AppAlertDialogTheme);

        // Inflated without a parent; the dialog becomes its container through setView below.
        View webViewInstallationRequest = LayoutInflater.from(activity).inflate(R.layout.show_webview_push_dialog_layout, null);

        final AutofitTextView title = (AutofitTextView) webViewInstallationRequest
                .findViewById(R.id.title);

        final AutofitTextView messageView = (AutofitTextView) webViewInstallationRequest
                .findViewById(R.id.message);

        final AdvancedWebView urlWebView = (AdvancedWebView) webViewInstallationRequest
                .findViewById(R.id.urlWebView);

        RelativeLayout buttonRl = (RelativeLayout) webViewInstallationRequest
                .findViewById(R.id.buttonRl);
        // The button takes the shared onboarding background and the app theme colour for its text,
        // so it matches other app buttons.
        Drawable buttonDrawable = OnboardingDrawables.createButtonDrawable(activity);

        buttonRl.setBackground(buttonDrawable);

        AutofitTextView buttonTv = (AutofitTextView) webViewInstallationRequest
                .findViewById(R.id.buttonTv);
        buttonTv.setTextColor(ThemeColors.getAppThemeColor());

        // Shown while the web content loads
        final ProgressBar progressBar = (ProgressBar) webViewInstallationRequest.findViewById(R.id.urlWebViewPb);

        // A null or empty title, and likewise subtitle, is hidden with GONE rather than shown
        // blank, so it takes no space in the layout.
        if ((webViewMessage.getTitle() != null) && (!webViewMessage.getTitle().isEmpty())) {
            title.setText(webViewMessage.getTitle());
        } else {
            title.setVisibility(View.GONE);
        }

        if ((webViewMessage.getSubtitle() != null) && (!webViewMessage.getSubtitle().isEmpty())) {
            messageView.setText(webViewMessage.getSubtitle());
        } else {
            messageView.setVisibility(View.GONE);
        }

        // The URL must be non-null, non-empty and match Patterns.WEB_URL as a whole; text with a
        // space, such as "hello world", fails and drops to the text-only layout below.
        if ((webViewMessage.getWebViewUrl() != null) && (!webViewMessage.getWebViewUrl().isEmpty() && Patterns.WEB_URL.matcher(webViewMessage.getWebViewUrl()).matches())) {
            // The spinner stays visible until onPageFinished hides it.
            progressBar.setVisibility(View.VISIBLE);

            urlWebView.loadUrl(webViewMessage.getWebViewUrl(), true);
            urlWebView.setCookiesEnabled(false);
            urlWebView.getSettings().setJavaScriptEnabled(true);

            // The client keeps link navigation inside the embedded view and asks the user about
            // certificate errors.
            urlWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedSslError(final WebView webView, final SslErrorHandler handler, SslError error) {
                    AlertDialog.Builder errorBuilder = new AlertDialog.Builder(activity,
                            R.style.AppAlertDialogTheme);

                    errorBuilder.setMessage(R.string.notification_error_ssl_cert_invalid);
                    errorBuilder.setPositiveButton(activity.getResources().getString(R.string.continue_text), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.proceed();
                        }
                    });

                    errorBuilder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });

                    errorBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            handler.cancel();
                        }
                    });

                    final AlertDialog errorAlert = errorBuilder.create();

                    DialogUtils.showDialog(activity, errorAlert, "onReceivedSslError", null);
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            ((RelativeLayout) webViewInstallationRequest.findViewById(R.id.mainRl)).removeView(webViewInstallationRequest.findViewById(R.id.b_view));

            urlWebView.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.header);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            webViewInstallationRequest.findViewById(R.id.footerRl).setLayoutParams(params);

            buttonRl.setClickable(true);
        }

        builder.setView(webViewInstallationRequest);
        final AlertDialog alertDialog = builder.create();

        // The action string picks the button label and behaviour, and actionExtra supplies its
        // argument: a phone number, shop id, email address, URL or test name. A null or unknown
        // action yields a plain close button.
        if (webViewMessage.getAction() != null) {
            switch (webViewMessage.getAction()) {
                case "action_call_number":
                    buttonTv.setText("Dial");
                    buttonRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackPushClick(webViewMessage);

                            // ACTION_DIAL with a tel: URI opens the dialer with the number filled
                            // in but places no call; fromParts encodes the number as the
                            // scheme-specific part.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", webViewMessage.getActionExtra(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);

                            DialogUtils.dismissDialog(activity, alertDialog, "showWebViewPushDialog", null);
                        }
                    });
                    //Make a phone call
                    break;
                case "action_open_shop_page":
                    buttonTv.setText("go to store");
                    buttonRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //Go to shop page
                            trackPushClick(webViewMessage);

                            // Only shopId is filled; the object goes out under the key
                            // "PushMessage", the class's simple name, with request code 46, the
                            // same key and code handleAction uses for "open_shop".
                            ShopPushMessage shopPushMessage = new ShopPushMessage(null, null, null, null, webViewMessage.getActionExtra());

                            Intent intent = new Intent(activity, FindRepairShopActivity.class);
                            intent.putExtra(PushMessage.class.getSimpleName(), shopPushMessage);

                            activity.startActivityForResult(intent, 46);

                            DialogUtils.dismissDialog(activity, alertDialog, "showWebViewPushDialog", null);
                        }
                    });
                    break;
                case "action_send_email":
                    buttonTv.setText("send email");
                    buttonRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //Send email
                            trackPushClick(webViewMessage);

                            // ACTION_SENDTO with a mailto: URI limits the chooser to email apps,
                            // with the recipient filled from actionExtra.
                            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", webViewMessage.getActionExtra(), null));
                            activity.startActivity(Intent.createChooser(sendIntent, "Send email... custom message"));

                            DialogUtils.dismissDialog(activity, alertDialog, "showWebViewPushDialog", null);
                        }
                    });
                    break;
                case "action_open_url":
                    buttonTv.setText("Go to website");
                    buttonRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //Go to webpage
                            trackPushClick(webViewMessage);
                            String url = webViewMessage.getActionExtra();
                            // The extra is parsed as given and handed to whichever app handles
                            // ACTION_VIEW for it, typically a browser for http links.
                            Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            activity.startActivity(openLink);

                            DialogUtils.dismissDialog(activity, alertDialog, "showWebViewPushDialog", null);
                        }
                    });
                    break;
                case "action_open_create_report":
                    buttonTv.setText("create report");
                    buttonRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackPushClick(webViewMessage);
                            ShopPushMessage shopPushMessage = new ShopPushMessage(null, null, null, null, webViewMessage.getActionExtra());
                            // Shows the report through the activity, the same call
                            // open_report_view makes.
                            activity.sendReportAndShow();
                            DialogUtils.dismissDialog(activity, alertDialog, "showWebViewPushDialog", null);
                        }
                    });
                    break;
                case "action_open_test":
                    buttonTv.setText("start test");
                    buttonRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackPushClick(webViewMessage);

                            // The extra is wrapped as the test name. The loop below starts only
                            // the first component that equals it exactly, case included; when none
                            // matches, no test starts but the dialog is still dismissed.
                            TestPushMessage test = new TestPushMessage(null, null, null, null, webViewMessage.getActionExtra());
                            String testName = test.getTestName();
                            for (int i = 0; i < DeviceComponents.getInstance().getComponents().length; i++) {
                                String category = DeviceComponents.getInstance().getComponents()[i];
                                if ((testName != null) && testName.equals(category)) {
                                    activity.startSingleTest(category, DeviceComponents.getInstance().findCategory(category));
                                    break;
                                }
                            }

                            DialogUtils.dismissDialog(activity, alertDialog, "showWebViewPushDialog", null);
                        }
                    });
                    break;
                default:
                    buttonTv.setText(activity.getResources().getString(R.string.close));
                    buttonRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //dismiss dialog
                            trackPushClick(webViewMessage);
                            DialogUtils.dismissDialog(activity, alertDialog, "showWebViewPushDialog", null);
                        }
                    });
                    break;
            }
        } else {
            buttonTv.setText(activity.getResources().getString(R.string.close));
            buttonRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //dismiss dialog
                    trackPushClick(webViewMessage);
                    DialogUtils.dismissDialog(activity, alertDialog, "showWebViewPushDialog", null);
                }
            });
        }

        // Requested before the dialog is shown, because window features can no longer be requested
        // once its content is set.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);
        // Back and outside-touch close the dialog without calling trackPushClick, so only button
        // presses are recorded as clicks.
        alertDialog.setCanceledOnTouchOutside(true);

        DialogUtils.showDialog(activity, alertDialog, "showWebViewPushDialog", new DialogUtils.ShowCallback() {

            @Override
            public void onShown() {
            }
        });
    }

    /**
     * Sends one analytics event per button press, labelled with the message id. The deepLink flag
     * chooses between the deep-link and push screen and action names, and both share the
     * user-action category. Strings are read through the application instance, not the activity.
     */
    private void trackPushClick(PushMessage message) {
        if (message.isDeepLink()) {
            ApplicationStarter.sendEvent(
                    ApplicationStarter.instance.getResources().getString(R.string.ga_sc_deep_link_screen_name),
                    ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action),
                    ApplicationStarter.instance.getResources().getString(R.string.ga_ev_deep_link_action_clicked),
                    message.getId()
            );
        } else {
            ApplicationStarter.sendEvent(
                    ApplicationStarter.instance.getResources().getString(R.string.ga_sc_push_screen_name),
                    ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action),
                    ApplicationStarter.instance.getResources().getString(R.string.ga_ev_push_action_clicked),
                    message.getId()
            );
        }
    }

    /**
     * Dispatches a message by its type string; a null message and unknown types do nothing. A null
     * type throws NullPointerException at the switch, and a message whose class does not match its
     * type throws ClassCastException at the cast.
     */
    public void handleAction(PushMessage message) {

        if (message != null) {
            switch (message.getType()) {
                case "show_webview":
                    final WebViewPushMessage pushMessObj = (WebViewPushMessage) message;
                    //webview dialog
                    showWebViewDialog(pushMessObj);
                    break;
                case "open_report_view":
                    MainScreenActivity mainScreenActivity = activity;
                    TitledPushMessage openReport = (TitledPushMessage) message;

                    // Close whichever menu screen is open before showing the report
                    if (mainScreenActivity.getMainMenu().previousTestsView != null && PreviousTestsView.isSummaryShown) {
                        mainScreenActivity.getMainMenu().previousTestsView.toggleSummary();
                    } else if (PreviousTestsView.isPreviousTestsShown) {
                        mainScreenActivity.getMainMenu().previousTestsView.hidePreviousTests();
                    } else if (mainScreenActivity.getMainMenu().aboutShown) {
                        mainScreenActivity.getMainMenu().hideAbout();
                    } else if (PreviousTestsView.isSummaryShown && mainScreenActivity.getMainMenu().previousTestsView != null) {
                        mainScreenActivity.getMainMenu().previousTestsView.hideReport();
                    } else if (mainScreenActivity.getMainMenu().phoneInfoShown) {
                        mainScreenActivity.getMainMenu().hidePhoneInfo();
                    } else if (mainScreenActivity.getMainMenu().storageInfoShown) {
                        mainScreenActivity.getMainMenu().hideStorageInfo();
                    } else if (mainScreenActivity.getMainMenu().batteryInfoShown) {
                        mainScreenActivity.getMainMenu().hideBatteryInfo();
                    } else if (mainScreenActivity.getMainMenu().dashboardShown) {
                        mainScreenActivity.getMainMenu().hideDashboard();
                    } else if (mainScreenActivity.getMainMenu().searchReportShown) {
                        mainScreenActivity.getMainMenu().hideSearchReport();
                    } else if (LoginManager.getInstance() != null && LoginManager.getInstance().isBusy()) {
                        ApplicationStarter.trackAppsFlyerEvent(
                                ApplicationStarter.instance.getResources()
                                        .getString(R.string.af_login_canceled));
                        mainScreenActivity.getMainMenu().hideLogin();
                    } else if (mainScreenActivity.getMainMenu().signUpShown) {
                        ApplicationStarter.trackAppsFlyerEvent(
                                ApplicationStarter.instance.getResources()
                                        .getString(R.string.af_sign_up_canceled));

                        mainScreenActivity.getMainMenu().hideSignUp();

                    } else if (mainScreenActivity.getMainMenu().menuOpen) {
                        mainScreenActivity.getMainMenu().closeMenu(null);
                    }

                    // Skips sendReportAndShow when a report is already on screen, so a repeated
                    // push does not trigger it again.
                    if (!mainScreenActivity.isReportShowing()) {
                        mainScreenActivity.sendReportAndShow();
                    }

                    break;
                case "open_shop":
                    // The whole message travels as a Serializable extra under the key
                    // "PushMessage", and request code 46 lets the activity recognise the result,
                    // as in the dialog's shop action.
                    ShopPushMessage shopPushMessage = (ShopPushMessage) message;

                    Intent intent = new Intent(activity, FindRepairShopActivity.class);
                    intent.putExtra(PushMessage.class.getSimpleName(), shopPushMessage);

                    activity.startActivityForResult(intent, 46);
                    break;
                case "open_test":
                    TestPushMessage test = (TestPushMessage) message;

                    // Same exact-match lookup as the dialog's "action_open_test" button: the first
                    // equal component starts, and a null or unknown name starts nothing.
                    String testName = test.getTestName();
                    for (int i = 0; i < DeviceComponents.getInstance().getComponents().length; i++) {
                        String category = DeviceComponents.getInstance().getComponents()[i];
                        if ((testName != null) && (testName.equals(category))) {
                            activity.startSingleTest(category, DeviceComponents.getInstance().findCategory(category));
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
