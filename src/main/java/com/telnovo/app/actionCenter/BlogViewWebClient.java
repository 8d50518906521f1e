/*
 * Keeps every link inside the blog WebView, hides the app logo dialog once a page whose URL
 * contains the blog address finishes loading, and answers SSL certificate errors with a dialog
 * whose only outcomes cancel the load.
 */
package com.telnovo.app.actionCenter;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.telnovo.app.R;
import com.telnovo.app.helpers.DialogHelper;
import com.telnovo.app.main.ApplicationStarter;

class BlogViewWebClient extends WebViewClient
{
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation in this view instead of handing
        // it to another app.
        view.loadUrl(url);
        return true;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        // Pages whose URL lacks the blog address leave the logo up; DialogHelper removes it 1500
        // ms later, and only if it is still showing.
        if (url.contains(ApplicationStarter.app.getResources().getString(R.string.testm_blog_address)))
        {
            DialogHelper.hideAppLogoIfShowing(BlogView.activity);
        }
    }

    // SSL Errors
    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BlogView.activity, R.style.AlertDialogCustom);
        dialogBuilder.setMessage(R.string.notification_error_ssl_cert_invalid);
        dialogBuilder.setNegativeButton( ApplicationStarter.app.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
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
        // The false flag shows the dialog at once rather than posting it; until the button or a
        // cancel calls handler.cancel(), the error stays pending.
        DialogHelper.showDialog(BlogView.activity, dialog, "openAboutLayoutSslError", false, null);


    }
}
