/*
 * Drives the about WebView: the about address is picked from devMode, links to that address are
 * swallowed while other links load in place, the logo dialog is hidden once a page on that address
 * finishes, and SSL errors raise a dialog that can only cancel the load.
 */
package com.telnovo.app.batteryInfo;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.telnovo.app.R;
import com.telnovo.app.helpers.DialogHelper;
import com.telnovo.app.main.ApplicationStarter;

class AboutViewWebClient extends WebViewClient
{
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // pages other than the about page are loaded in this view
        String toCompare = ApplicationStarter.devMode ? ApplicationStarter.app.getResources().getString(R.string.about_testm_address_dev): ApplicationStarter.app.getResources().getString(R.string.about_testm_address);
        // Returning true even when nothing was loaded drops the navigation, so a link containing
        // the about address does nothing; with devMode on, only the dev address is matched and the
        // release address would load.
        if (!url.contains(toCompare))
            view.loadUrl(url);
        return true;

    }


    @Override
    public void onPageFinished(WebView view, String url) {
        // Uses the same devMode choice of address as above; the logo is removed 1500 ms later, and
        // only if it is still showing.
        if (url.contains(ApplicationStarter.devMode ? ApplicationStarter.app.getResources().getString(R.string.about_testm_address_dev) : ApplicationStarter.app.getResources().getString(R.string.about_testm_address)))
        {
            DialogHelper.hideAppLogoIfShowing(AboutView.activity);
        }
    }

    // SSL Errors
    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AboutView.activity, R.style.AlertDialogCustom);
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
        // The dialog is shown without posting; both the Cancel button and cancelling the dialog,
        // e.g. by back press, end in handler.cancel().
        DialogHelper.showDialog(AboutView.activity, dialog,"openAboutLayoutSslError", false, null);


    }
}
