/*
 * Shows a promotion as a full-size web page inside the overlay, and reports a click once
 * navigation reaches a URL matching the widget's redirect_dismiss_regex. The constructor applies
 * the style config, builds the WebView, loads a URL taken from the override widget or from widget
 * "0" of the promotion json, and registers for PROMOTION_DESTROYED. That broadcast tears the
 * WebView down and unregisters the listener. Any exception during construction marks the view as
 * not created.
 */
package abbi.io.abbisdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import org.json.JSONObject;

public class WebPromoView extends OverlayView implements EventBus.BroadcastListener {

    private WebView webView;
    private boolean actionPerformed;
    private JSONObject widgetOverride;
    private WalkthroughController promotion;

    public WebPromoView(Context context, WalkthroughController data, ElementConfig config,
                        JSONObject widget) {
        super(context, data, false, false);

        try {
            this.promotion = data;
            // Starts false so the first matching page load is handled; it is set true after that
            // load so later loads are ignored.
            actionPerformed = false;
            widgetOverride = widget;
            //Reuse the default style parsing
            UiGenerator.applyStyle(this, (RelativeLayout.LayoutParams) getLayoutParams(), config);

            // A clickable view consumes the touches it receives, so they do not reach views behind
            // the overlay.
            setClickable(true);

            setupWebView(context);
            setupLayoutParams();

            EventBus
                    .getInstance()
                    .register(this,
                            "walkme.sdk.PROMOTION_DESTROYED");
        } catch (Exception e) {
            setWasCreatedSuccessfully(false);
            SdkLog.logError("Failed to create promotion");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(Context context) {
        // The WebView is built only once; it stays non-null until destroyWebView.
        if (webView == null) {
            webView = new WebView(context);
            WebViewClient webViewClient = new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    if (actionPerformed)
                        return;

                    SdkLog.logDebug("did finish loading url " + url);

                    JSONObject widget = getWidget();

                    if (widget != null) {
                        String regex = widget.optString("redirect_dismiss_regex");
                        // String.matches needs the whole URL to match the pattern, not just part
                        // of it.
                        if (regex != null && url.matches(regex)) {
                            SdkLog.logDebug("user clicked on webview promotion");

                            // optLong gives 0 for a missing promotion_id, and cta_id falls back to
                            // -1.
                            long promotionId = promotion.getPromotionJson().optLong("promotion_id");
                            long ctaId = widget.optLong("cta_id", -1);

                            CallToAction evnt = new CallToAction(ctaId,"ok", promotionId, promotion.getPromotionType());
                            ScreenTracker.getInstance().sendPromotionClick(evnt);

                            ImpressionTracker.getInstance().handleClick(evnt);

                            Bundle bundle = new Bundle();
                            bundle.putBoolean("walkme.sdk.IS_ACTION_PERFORMED", true);
                            // Dismissal is requested through the bus with IS_ACTION_PERFORMED set,
                            // instead of this view removing itself.
                            EventBus
                                    .getInstance()
                                    .send(
                                            "walkme.sdk.PROMOTION_CALL_DISMISS",
                                            bundle
                                    );
                            actionPerformed = true;
                        }
                    }

                }

            };

            // Script and DOM storage are switched on for the loaded page; the chrome client is set
            // as a plain WebChromeClient.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(new WebChromeClient());

            RelativeLayout.LayoutParams webLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            webView.setLayoutParams(webLayoutParams);
            addView(webView);
        }
    }

    private void setupLayoutParams() {
        String url = getUrl();
        if (url != null) {
            // Nothing is loaded when no widget is found.
            webView.loadUrl(url);
        }
    }

    private void destroyWebView() {
        if (webView != null) {
            try {
                // Loading a blank page stops the current content before the WebView is paused.
                webView.loadUrl("about:blank");
                webView.onPause();
                webView.removeAllViews();
                webView.destroyDrawingCache();
            } catch (Exception e) {
                SdkLog.logError(e.getMessage());
            } finally {
                // The finally block runs even if teardown throws, so the listener is always
                // unregistered and a later call finds webView null and does nothing.
                webView = null;
                EventBus.getInstance().unregister(this);
            }
        }
    }

    private String getUrl() {
        String url = null;

        // The override takes precedence for the URL, but the dismiss regex in onPageFinished is
        // still read from widget "0".
        JSONObject widget = (widgetOverride == null) ? getWidget() : widgetOverride;
        if (widget != null) {
            url = widget.optString("uri");
        }

        return url;
    }

    private JSONObject getWidget() {
        JSONObject widget = null;
        // Walks from the promotion json to widgets and then to "0", returning null at the first
        // level that is missing.
        WalkthroughController promotion = getDataPojo();
        if (promotion != null) {
            JSONObject json = promotion.getPromotionJson();
            if (json != null) {
                JSONObject widgets = json.optJSONObject("widgets");

                if (widgets != null) {
                    widget = widgets.optJSONObject("0");
                }

            }
        }
        return widget;
    }

    @Override
    public void onBroadcastEvent(String id, Bundle data) {
        if ("walkme.sdk.PROMOTION_DESTROYED".equals(id)) {
            destroyWebView();
        }
    }

}
