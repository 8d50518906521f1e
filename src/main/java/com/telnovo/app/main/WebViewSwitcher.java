/*
 * Holds the views and state of a screen that moves between an intro, an input form and a web
 * result, and animates the change to the result. Its fields are package-visible so that the click
 * listener WebViewSwitcher$1 can drive them. That listener sets loading to true, and
 * switchToWebView sets it back to false once the intro has faded. Both URL builders delegate to
 * the app state held by AppRegistry.
 */
package com.telnovo.app.main;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telnovo.app.helpers.AnimationHelper;

import im.delight.android.webview.AdvancedWebView;

public class WebViewSwitcher {

    AppCompatEditText inputField;
    RelativeLayout inputLayout, introLayout, resultLayout;
    AdvancedWebView webView;
    ProgressBar progressBar;
    Context context;
    Activity activity;

    /**
     * True from the start of a lookup request until the intro fade-out in switchToWebView ends.
     */
    boolean loading;

    /**
     * Called by WebViewSwitcher$1 when the trimmed input is exactly 15 characters long.
     */
    @SuppressWarnings("all")
    final String buildUrlForImei(String imei)
    {
        return AppRegistry.getInstance().getAppState().buildLatestTestByImeiUrl(imei);
    }

    /**
     * Called by WebViewSwitcher$1 for non-empty input of any other length.
     */
    @SuppressWarnings("all")
    final String buildUrlForCode(String code)
    {
        return AppRegistry.getInstance().getAppState().buildLatestTestByIdUrl(code);
    }

    @SuppressWarnings("all")
    public boolean isLoading() {
        return loading;
    }

    /**
     * Fades the intro out over 300 ms, then hides it and clears loading. It then starts the result
     * fade-in (200 ms) and the input fade-in (300 ms) together. The input text is cleared, and the
     * result set visible, only when the result fade-in ends.
     */
    public void switchToWebView() {

        // Animate fade out the intro layout
        AnimationHelper.fadeOutWithListener(introLayout, 300, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                loading = false;
                introLayout.setVisibility(View.GONE);

                // Animate fade in the result view
                AnimationHelper.fadeInWithListener(resultLayout, 200, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Clear the edit text value
                        inputField.setText("");

                        resultLayout.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                AnimationHelper.fadeInWithListener(inputLayout, 300, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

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
