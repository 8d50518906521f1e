/*
 * WebView client for the main menu's web content. It asks the user through a dialog whether to
 * continue past a certificate error. It turns mailto links into an email intent built by the menu
 * and loads every other URL in the same WebView. It holds the MainMenu, which supplies both the
 * activity used for dialogs and intents and the email-intent builder.
 */
package com.telnovo.app.menu;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.MailTo;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.telnovo.app.R;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.main.ApplicationStarter;

class MainMenuWebViewClient extends WebViewClient {

  final MainMenu menu;

  @Override
  public void onReceivedSslError(final WebView webView, final SslErrorHandler handler, final SslError error) {
    // The dialog is attached to the menu's activity, so that activity has to exist when a
    // certificate error arrives.
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(menu.activity, R.style.AlertDialogCustom);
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
    // Dismissing the dialog with back or by tapping outside also cancels the load, so the handler
    // always gets a decision.
    dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(final DialogInterface dialog) {
        handler.cancel();
      }
    });

    AlertDialog errorDialog = dialogBuilder.create();

    DialogUtils.showDialog(menu.activity, errorDialog, "showSupportDialogSSLError", null);
  }

  @Override
  public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
    // The mailto URI is split into recipient, subject, body and cc, which are passed to the menu's
    // intent builder.
    if (url.startsWith("mailto:")) {
      if (menu.activity != null) {
        MailTo mailto = MailTo.parse(url);
        Intent i = menu.createEmailIntent(mailto.getTo(), mailto.getSubject(),
            mailto.getBody(), mailto.getCc());
        menu.activity.startActivity(i);
        // Reloads the current page after handing the link to the email app.
        view.reload();
        return true;
      }
    } else {
      // Let this WebView load the URL
      view.loadUrl(url);
    }

    // This is also reached for a mailto link when the activity is null, so such a link is consumed
    // without loading anything.
    return true;
  }

  MainMenuWebViewClient(final MainMenu menu) {
    this.menu = menu;
  }

  @Override
  public void onPageFinished(final WebView view, final String url) {
  }
}
