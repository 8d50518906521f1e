/*
 * Turns push messages into actions on MainScreenActivity. handleAction switches on the action
 * string and casts the message to the matching subtype. It then either closes an open menu panel
 * and opens the report, starts a matching registered test, launches the repair-shop screen, or
 * shows a dialog with a title, a message, an optional web page and one action button. Each button
 * click sends an analytics event, performs its action and dismisses the dialog. getInstance keeps
 * one shared helper whose activity is fixed at creation, so a new activity has to be passed in
 * through setActivity.
 */
package com.telnovo.app.pushNotification;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telnovo.app.R;
import com.telnovo.app.classes.TestRegistry;
import com.telnovo.app.helpers.ButtonStyleHelper;
import com.telnovo.app.helpers.ColorHelper;
import com.telnovo.app.helpers.DialogHelper;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.main.MainScreenActivity;
import com.telnovo.app.menu.MenuState;
import com.telnovo.app.shops.FindRepairShopActivity;

import im.delight.android.webview.AdvancedWebView;

import me.grantland.widget.AutofitTextView;

import q4.LoadingFragment;
import v4.LoginManager;

/**
 * Helper class to handle triggered/received push notifications.
 */
public class PushMessageHelper {

  /**
   * Created lazily by getInstance. Once it exists, the argument to getInstance is ignored.
   */
  private static PushMessageHelper instance;
  private MainScreenActivity activity;

  /**
   * Calling the constructor directly gives a separate helper that is not the shared instance.
   */
  public PushMessageHelper(MainScreenActivity activity) {
    this.activity = activity;
  }

  public static PushMessageHelper getInstance(MainScreenActivity mainScreenActivity) {
    if (instance == null) {
      instance = new PushMessageHelper(mainScreenActivity);
    }

    return instance;
  }

  /**
   * Deep links and ordinary pushes are tracked under different screen names. The message id serves
   * as the event label in both cases.
   */
  private void sendAnalyticsEvent(PushMessage pushMessage) {
    if (pushMessage.isDeepLink()) {
      ApplicationStarter.trackEvent(ApplicationStarter.appContext.getResources().getString(R.string.ga_sc_deep_link_screen_name),
              ApplicationStarter.appContext.getResources().getString(R.string.ga_ev_cat_user_action),
              ApplicationStarter.appContext.getResources().getString(R.string.ga_ev_deep_link_action_clicked),
              String.valueOf(pushMessage.getId()));
    } else {
      ApplicationStarter.trackEvent(
              ApplicationStarter.appContext.getResources().getString(R.string.ga_sc_push_screen_name),
              ApplicationStarter.appContext.getResources().getString(R.string.ga_ev_cat_user_action),
              ApplicationStarter.appContext.getResources().getString(R.string.ga_ev_push_action_clicked),
              String.valueOf(pushMessage.getId()));
    }
  }

  /**
   * Handles PushMessages, depending on action
   */
  public void handleAction(PushMessage pushMessage) {
    Intent intent;
    if (pushMessage == null) {
      return;
    }
    // A switch on a String needs a non-null value, so getAction must return one.
    switch (pushMessage.getAction()) {
      case "open_report_view":
        // Each case casts to the subtype that matches its action string. If a message's class does
        // not match its action, the cast throws ClassCastException.
        final ReportViewPush reportViewPush = (ReportViewPush) pushMessage;

        // This is an else-if chain, so at most one panel is closed per push, and the order sets
        // which panel wins when several are open.
        if (activity.getMenu().reportView != null && MenuState.detailsShown) {
          activity.getMenu().reportView.closeDetails();
        } else if (MenuState.searchShown) {
          activity.getMenu().reportView.closeSearch();
        } else if (activity.getMenu().supportOpen) {
          activity.getMenu().closeSupport();
        } else if (activity.getMenu().reportView != null && MenuState.detailsShown) {
          activity.getMenu().reportView.hideDetails();
        } else if (activity.getMenu().settingsOpen) {
          activity.getMenu().closeSettings();
        } else if (activity.getMenu().aboutOpen) {
          activity.getMenu().closeAbout();
        } else if (activity.getMenu().faqOpen) {
          activity.getMenu().closeFaq();
        } else if (activity.getMenu().contactOpen) {
          activity.getMenu().closeContact();
        } else if (LoginManager.getInstance() != null && LoginManager.getInstance().isBusy()) {
          ApplicationStarter.trackAfEvent(ApplicationStarter.appContext.getResources().getString(R.string.af_login_canceled));
          activity.getMenu().closeLogin();
        } else if (activity.getMenu().signUpOpen) {
          ApplicationStarter.trackAfEvent(ApplicationStarter.appContext.getResources().getString(R.string.af_sign_up_canceled));
          activity.getMenu().closeSignUp();
        } else if (activity.getMenu().menuOpen) {
          activity.getMenu().closeMenu(null);
        }

        // Opens the report only if it is not already open, so repeated pushes do not open it
        // twice.
        if (!activity.isReportOpen()) {
          activity.openReport();
        }
        break;
      case "open_test":
        final TestPush testPush = (TestPush) pushMessage;
        final String testId = testPush.getTestId();

        // Linear search over the registered test names. The first exact match starts, and a null
        // or unknown test id starts nothing.
        for (int i = 0; i < TestRegistry.getInstance().getTestNames().length; i++) {
          final String s = TestRegistry.getInstance().getTestNames()[i];
          if (testId != null && testId.equals(s)) {
            activity.startTest(s, TestRegistry.getInstance().getTest(s));
            break;
          }
        }
        break;
      case "open_shop":
        final ShopPush shopPush = (ShopPush) pushMessage;
        intent = new Intent(activity, FindRepairShopActivity.class);
        // The key is the simple class name of PushMessage, so the shop activity must read it back
        // with that same string.
        intent.putExtra(PushMessage.class.getSimpleName(), shopPush);

        // Request code 46 identifies this launch when the result comes back to the activity.
        activity.startActivityForResult(intent, 46);
        break;
      case "show_webview":
        final WebViewPush webViewPush = (WebViewPush) pushMessage;
        showWebViewDialog(webViewPush);
        break;
      default:
        break;
    }
  }

  /**
   * Shows a WebView Dialog.
   *
   * @param webViewPush contains parsed out push notification data
   */
  public void showWebViewDialog(final WebViewPush webViewPush) {
    final LoadingFragment fragment;
    // Removes any loading overlay before the dialog is built, so it does not stay on screen with
    // the dialog.
    if ((fragment = activity.getOverlayManager().find(LoadingFragment.class)) != null) {
      activity.getOverlayManager().remove(fragment);
    }
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
        activity, R.style.AlertDialogCustom);
    LayoutInflater inflater = LayoutInflater.from(activity);
    View contentView = inflater.inflate(R.layout.show_webview_push_dialog_layout, null);

    // These casts require the layout to declare these views as AutofitTextView. A different view
    // type throws ClassCastException.
    TextView titleTv = (AutofitTextView) contentView.findViewById(R.id.title);
    TextView messageTv = (AutofitTextView) contentView.findViewById(R.id.message);

    final AdvancedWebView urlWebView = (AdvancedWebView) contentView.findViewById(R.id.urlWebView);

    final RelativeLayout bViewRl = (RelativeLayout) contentView.findViewById(R.id.buttonRl);
    // Button background and text colour come from the app's style helpers, not from the layout.
    bViewRl.setBackground(ButtonStyleHelper.getButtonBackground(activity));

    final TextView buttonTv = (AutofitTextView) contentView.findViewById(R.id.buttonTv);
    buttonTv.setTextColor(ColorHelper.getButtonTextColor());

    final ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.urlWebViewPb);

    // set the Title
    if (webViewPush.getTitle() != null && !webViewPush.getTitle().isEmpty()) {
      titleTv.setText(webViewPush.getTitle());
    } else {
      titleTv.setVisibility(View.GONE);
    }
    // set the Message
    if (webViewPush.getMessage() != null && !webViewPush.getMessage().isEmpty()) {
      messageTv.setText(webViewPush.getMessage());
    } else {
      messageTv.setVisibility(View.GONE);
    }
    // load url in WebView if url is valid, otherwise remove WebView from layout
    if (webViewPush.getUrl() != null && !webViewPush.getUrl().isEmpty() && Patterns.WEB_URL.matcher(webViewPush.getUrl()).matches()) {
      progressBar.setVisibility(View.VISIBLE);

      urlWebView.e(webViewPush.getUrl(), true);
      urlWebView.setCookiesEnabled(false);

      // set up WebView client to handle all URLs, reloading them in this WebView
      urlWebView.getSettings().setJavaScriptEnabled(true);
      // Every link the page opens loads inside this dialog's web view, and certificate errors are
      // left to the user.
      urlWebView.setWebViewClient(new WebViewClient() {
        @Override
        public void onReceivedSslError(final WebView webView, final SslErrorHandler handler, final SslError error) {
          // Continue lets the load go ahead past the certificate error and Cancel stops it. The
          // dialog is shown on the UI thread because WebView callbacks may arrive from elsewhere.
          AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
          dialogBuilder.setMessage(R.string.notification_error_ssl_cert_invalid);

          dialogBuilder.setPositiveButton(ApplicationStarter.appContext.getResources().getString(R.string.continue_text),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                  // Ignore SSL certificate errors
                  handler.proceed();
                }
              });
          dialogBuilder.setNegativeButton(ApplicationStarter.appContext.getResources().getString(R.string.cancel),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                  handler.cancel();
                }
              });

          final AlertDialog errorDialog = dialogBuilder.create();

          DialogHelper.showDialogOnUiThread(activity, errorDialog, "onReceivedSslError", null);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
          // Hides the spinner, which was made visible before loading started.
          progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
          // Let this WebView load the URL
          view.loadUrl(url);
          return true;
        }
      });
    } else {
      // Without a URL, the b_view block is removed and the footer is moved directly under the
      // header, full width and centred, so the dialog does not keep a gap where the page would be.
      RelativeLayout main_layout = (RelativeLayout) contentView.findViewById(R.id.mainRl);
      main_layout.removeView(contentView.findViewById(R.id.b_view));
      urlWebView.setVisibility(View.GONE);
      final RelativeLayout.LayoutParams paramsRl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      paramsRl.addRule(RelativeLayout.BELOW, R.id.ac_header);
      paramsRl.addRule(RelativeLayout.CENTER_HORIZONTAL);
      contentView.findViewById(R.id.footerRl).setLayoutParams(paramsRl);

      bViewRl.setClickable(true);
    }

    // set the dialog view (view with title AND message AND the WebView)
    dialogBuilder.setView(contentView);

    final AlertDialog dialog = dialogBuilder.create();

    // The button action sets both the label and the click behaviour. A null or unrecognised action
    // falls back to a Close button that only dismisses.
    if (webViewPush.getButtonAction() != null) {
      switch (webViewPush.getButtonAction()) {
        case "action_open_url":
          buttonTv.setText("Go to website");

          bViewRl.setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                  sendAnalyticsEvent(webViewPush);
                  // on button click open the URL externally
                  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webViewPush.getActionData()));
                  activity.startActivity(intent);

                  DialogHelper.dismissDialogOnUiThread(activity, dialog, "showWebViewPushDialog", null);

                }
              }
          );
          break;
        case "action_call_number":
          buttonTv.setText("Dial");

          bViewRl.setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                  sendAnalyticsEvent(webViewPush);
                  // Example: actionData 123 gives tel:123. ACTION_CALL places the call directly,
                  // which on Android requires the CALL_PHONE permission.
                  Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + webViewPush.getActionData()));
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  activity.startActivity(intent);
                  DialogHelper.dismissDialogOnUiThread(activity, dialog, "showWebViewPushDialog", null);

                }
              }
          );
          break;
        case "action_open_test":
          buttonTv.setText("start test");

          bViewRl.setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                  sendAnalyticsEvent(webViewPush);
                  // A TestPush is built here only to read a test id out of actionData, which is
                  // then matched against the registry as in handleAction.
                  final String testId = new TestPush(null, null, null, null, webViewPush.getActionData()).getTestId();
                  for (int i = 0; i < TestRegistry.getInstance().getTestNames().length; i++) {
                    final String s = TestRegistry.getInstance().getTestNames()[i];
                    if (testId.equals(s)) {
                      activity.startTest(s, TestRegistry.getInstance().getTest(s));
                      break;
                    }
                  }
                  DialogHelper.dismissDialogOnUiThread(activity, dialog, "showWebViewPushDialog", null);

                }
              }
          );
          break;
        case "action_open_shop_page":
          buttonTv.setText("go to store");

          bViewRl.setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                  // on shop action open shop activity with the shop data
                  sendAnalyticsEvent(webViewPush);
                  // Wraps actionData in a ShopPush and sends it under the same extra key and
                  // request code as the open_shop case.
                  ShopPush shopPush = new ShopPush(null, null, null, null, webViewPush.getActionData());
                  Intent intent = new Intent(activity, FindRepairShopActivity.class);
                  intent.putExtra(PushMessage.class.getSimpleName(), shopPush);
                  activity.startActivityForResult(intent, 46);
                  DialogHelper.dismissDialogOnUiThread(activity, dialog, "showWebViewPushDialog", null);

                }
              }
          );
          break;
        case "action_open_create_report":
          buttonTv.setText("create report");

          bViewRl.setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                  sendAnalyticsEvent(webViewPush);
                  ShopPush shopPush = new ShopPush(null, null, null, null, webViewPush.getActionData());

                  // Opens the report screen without checking whether it is already open.
                  activity.openReport();
                  DialogHelper.dismissDialogOnUiThread(activity, dialog, "showWebViewPushDialog", null);

                }
              }
          );
          break;
        case "action_send_email":
          buttonTv.setText("send email");

          bViewRl.setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                  sendAnalyticsEvent(webViewPush);
                  // Uses actionData as the recipient of a mailto URI. The chooser lets the user
                  // pick the email app.
                  Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                      "mailto", webViewPush.getActionData(), null));
                  activity.startActivity(Intent.createChooser(intent, "Send email... custom message"));
                  DialogHelper.dismissDialogOnUiThread(activity, dialog, "showWebViewPushDialog", null);

                }
              }
          );
          break;
        default:
          buttonTv.setText(ApplicationStarter.appContext.getResources().getString(R.string.close));

          bViewRl.setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                  sendAnalyticsEvent(webViewPush);
                  DialogHelper.dismissDialogOnUiThread(activity, dialog, "showWebViewPushDialog", null);

                }
              }
          );
          break;
      }
    } else {
      buttonTv.setText(ApplicationStarter.appContext.getResources().getString(R.string.close));

      bViewRl.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
              sendAnalyticsEvent(webViewPush);
              DialogHelper.dismissDialogOnUiThread(activity, dialog, "showWebViewPushDialog", null);

            }
          }
      );
    }

    // Window features have to be requested before the dialog's content is created, so this call
    // comes before the dialog is shown.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // configure dialog
    dialog.setCancelable(true);
    // A dialog closed by back or by an outside tap sends no analytics event, because only the
    // button listeners send one.
    dialog.setCanceledOnTouchOutside(true);
    // show dialog
    DialogHelper.showDialogOnUiThread(activity, dialog, "showWebViewPushDialog", new DialogHelper.ShowCallback() {
      @Override
      public void onShown() {

      }
    });
  }

  /**
   * Sets the activity.
   *
   * @param activity activity
   */
  public void setActivity(MainScreenActivity activity) {
    // Replaces the activity used by all later handleAction and showWebViewDialog calls, including
    // those on the shared instance.
    this.activity = activity;
  }
}
