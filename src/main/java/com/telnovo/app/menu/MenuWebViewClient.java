/*
 * Handles link loading for a WebView tied to a MainMenu: ordinary URLs reload in the same view,
 * and mailto links become e-mail intents built by MainMenu.createEmailIntent.
 */
package com.telnovo.app.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.MailTo;
import android.net.http.SslError;
import android.support.v7.app.AlertDialog;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnovo.app.R;
import com.telnovo.app.helpers.DialogUtils;

/**
 * Opens mailto links as e-mail intents and tells the user when a page is not loaded because of an SSL error.
 */

class MenuWebViewClient extends WebViewClient {

    /**
     * Used only for its activity and createEmailIntent.
     */
    final MainMenu menu;

    MenuWebViewClient(MainMenu menuRef) {
        menu = menuRef;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // MailTo splits the link into address, subject, body and cc; after the e-mail app starts,
        // the page reloads. With no activity, nothing happens.
        if (url.startsWith("mailto:")) {
            if (menu.activity != null) {
                MailTo mailTo = MailTo.parse(url);
                Intent emailIntent = menu.createEmailIntent(mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
                menu.activity.startActivity(emailIntent);
                view.reload();
            }
        } else {
            view.loadUrl(url);
        }
        // Returning true stops the WebView from loading the URL itself.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }
    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // The load is cancelled before the dialog is built; the dialog's button only dismisses it.
        handler.cancel();
        AlertDialog.Builder builder = new AlertDialog.Builder(menu.activity, R.style.AppAlertDialogTheme);
        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
        builder.setNegativeButton(menu.activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        DialogUtils.showDialog((Activity) menu.activity, (Dialog) dialog, "showSupportDialogSSLError", null);
    }
}
