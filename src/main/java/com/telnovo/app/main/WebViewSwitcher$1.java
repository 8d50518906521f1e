/*
 * Handles the submit button of the lookup screen. It validates the typed text, turns it into a
 * report URL, and animates from the input back to the intro layout before loading that URL in the
 * web view. It reads and writes package-visible fields of the WebViewSwitcher held in switcher,
 * and sets its loading flag to true, which switchToWebView later resets. Each step starts only
 * from the previous animation's end callback, so the page load begins after two chained 500 ms
 * fades.
 */
package com.telnovo.app.main;

import android.animation.Animator;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnovo.app.R;
import com.telnovo.app.helpers.AnimationHelper;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.KeyboardHelper;

class WebViewSwitcher$1 implements View.OnClickListener {
    /**
     * Owner whose views and state this listener drives; every view and flag is reached through it.
     */
    WebViewSwitcher switcher;

    public void onClick(View v) {

        // Close keyboard
        KeyboardHelper.hideKeyboard(switcher.activity);

        // Get user text
        String input = switcher.inputField.getText().toString().trim();
        // The input is trimmed first, so text made only of spaces counts as empty and gets the
        // error instead of a request.
        if (input.length() == 0) {
            switcher.inputField.setError(switcher.context.getResources().getString(R.string.cannot_be_empty));
        } else {

            // Declared final because the nested Runnable below captures it.
            final String url;
            // Exactly 15 characters is taken as an IMEI, the length of a standard IMEI, and any
            // other length is sent as a report code. For example, 15 digits typed with surrounding
            // spaces still take the IMEI path after trimming, while a 6-character code takes the
            // code path.
            if (input.length() == 15) {
                url = switcher.buildUrlForImei(input);
            } else {
                url = switcher.buildUrlForCode(input);
            }

            // The input layout fades out over 500 ms, and everything after this waits for that end
            // callback.
            AnimationHelper.fadeOutWithListener(switcher.inputLayout, 500, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // Switch the view
                    switcher.introLayout.setVisibility(View.VISIBLE);

                    // Animate out the result page
                    AnimationHelper.fadeOutWithListener(switcher.resultLayout, 500, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Set to GONE once faded, so the hidden result layout takes no space.
                            switcher.resultLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    AnimationHelper.fadeInWithListener(switcher.introLayout, 500, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            // Load the page on the UI thread once the animation completes
                            switcher.activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    switcher.progressBar.setVisibility(View.VISIBLE);
                                    // Marks a request in progress; isLoading reports true until
                                    // switchToWebView clears it.
                                    switcher.loading = true;
                                    switcher.webView.a(url, true);
                                    switcher.webView.setCookiesEnabled(false);
                                    switcher.webView.getSettings().setJavaScriptEnabled(true);
                                    switcher.webView.setWebViewClient(new WebViewClient() {
                                        @Override
                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                            view.loadUrl(url);
                                            return true;
                                        }

                                        @Override
                                        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
                                        {
                                            final AlertDialog.Builder builder = new AlertDialog.Builder(switcher.activity, R.style.AppAlertDialogTheme);
                                            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                                            builder.setPositiveButton(switcher.activity.getResources().getString(R.string.continue_text), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    handler.proceed();
                                                }
                                            });
                                            builder.setNegativeButton(switcher.activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    handler.cancel();
                                                }
                                            });
                                            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialog) {
                                                    handler.cancel();
                                                }
                                            });
                                            AlertDialog dialog = builder.create();
                                            DialogUtils.showDialog(switcher.activity, dialog, "onReceivedSslError", null);
                                        }

                                        @Override
                                        public void onPageFinished(WebView view, String url) {
                                            switcher.progressBar.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            });
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }
}
