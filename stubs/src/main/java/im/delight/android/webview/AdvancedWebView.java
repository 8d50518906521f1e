/*
 * Stand-in for Android-AdvancedWebView (im.delight.android.webview, not served): a WebView with
 * loadUrl(url, preventCaching), which loads the page past the cache when asked, and setCookiesEnabled.
 */
package im.delight.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {

    /**
     * Unlike the library, whose constructors also set up the view (such as enabling JavaScript and
     * DOM storage), this stub only calls super.
     */
    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadUrl(String url, boolean preventCaching) {
        getSettings().setCacheMode(preventCaching ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
        if (preventCaching && url != null) {
            url = url + (url.contains("?") ? "&" : "?") + "t=" + System.currentTimeMillis();
        }
        loadUrl(url);
    }

    public void setCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptCookie(enabled);
    }
}
