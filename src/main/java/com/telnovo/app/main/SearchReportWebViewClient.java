/*
 * WebView client that keeps link navigation inside the same WebView by loading each requested URL
 * itself. The constructor receives a SearchHost but stores nothing from it.
 */
package com.telnovo.app.main;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SearchReportWebViewClient extends WebViewClient {
  SearchReportWebViewClient(final SearchHost host) {
  }

  @Override
  public void onReceivedSslError(final WebView view, final SslErrorHandler handler,
                                 final SslError error) {
    // Always throws a NullPointerException
    throw null;
  }

  @Override
  public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
    // Let this WebView load the URL
    view.loadUrl(url);

    // Returning true tells the WebView the app has handled the URL, so the default load does not
    // run on top of the explicit loadUrl above.
    return true;
  }

  @Override
  public void onPageFinished(final WebView view, final String url) {
    // Always throws a NullPointerException
    throw null;
  }

}
