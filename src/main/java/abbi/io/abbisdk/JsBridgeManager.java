/*
 * Connects the SDK to one WebView at a time and answers element lookups through injected
 * JavaScript. attachWebView configures the view and starts a poll that injects the cached scripts
 * and asks isBridgeLoaded every second. Once the page answers true, the poll stops, bridgeLoaded
 * is set, and a message channel or legacy interface is wired to WMJsBridgeInterface. A bus event
 * is then sent and screen listening is enabled. Every call into the page goes through callJs,
 * which runs on the main thread and hands back the raw string result; lookups turn that string
 * into a WebElement placed by the WebView's window offset.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.jsbridge.WMJsBridgeInterface;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeManager {

    /**
     * Set true before the enableTimers reply arrives, so calls made while it is pending do not
     * send a second request. It is reset when the reply is not "true" and when a different WebView
     * is attached.
     */
    private boolean timersEnabled = false;
    /**
     * Becomes true only when polling sees isBridgeLoaded report true. Until then the public
     * lookups answer not-found or do nothing. attachWebView sets it back to false for a different WebView.
     */
    private boolean bridgeLoaded = false;
    private static String TAG = "WMJsBridge";

    private WMJsBridgeInterface jsInterface;

    private WebView webView;
    private WebMessagePort messagePort;


    /**
     * A process-wide singleton; all state below belongs to the WebView most recently attached.
     */
    private static final JsBridgeManager INSTANCE = new JsBridgeManager();

    public static JsBridgeManager getInstance() {
        return INSTANCE;
    }

    public interface FrameCallback {
        void onResult(Object frame);
    }

    public interface ElementCallback {
        void onNotFound();
        void onFound(WebElement element);
    }

    private WeakReference hostRef;

    /**
     * Always delivers a Boolean to callback. It is true only when Boolean.parseBoolean accepts the
     * page's reply. A null, empty or "null" reply counts as not loaded, and so does the immediate
     * null given when no WebView is attached.
     */
    private void checkBridgeLoaded(final ValueCallback callback) {
        callJs("isBridgeLoaded", null, new ValueCallback(){

            @Override
            public void onReceiveValue(Object result) {
                handleResult((String)result);
            }

            private void handleResult(String result) {
                boolean isLoaded = false;
                if(!TextUtils.isEmpty(result))
                {
                    isLoaded = Boolean.parseBoolean(result);
                }

                if(callback != null)
                {
                    callback.onReceiveValue(isLoaded);
                }
            }
        });
    }

    /**
     * Wraps the call as try{ name(param); }catch(e){}, so a missing function or a page error never
     * reaches Java. param is inserted with toString, so a JSONObject becomes an object literal.
     * For example, findElement with {"elemKey":"k"} runs try{ findElement({"elemKey":"k"});
     * }catch(e){}. The callback runs later on the main thread, except with no WebView attached,
     * where it receives null at once.
     */
    private void callJs(final String functionName,final Object param, final ValueCallback callback) {
        try {
            if(webView==null)
            {
                if(callback!=null)
                {
                    callback.onReceiveValue(null);
                }
                return;
            }

            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                        String paramString = param != null ? param.toString() : "";
                        String function = String.format("try{ %s(%s); }catch(e){}", functionName, paramString);

                        SdkLog.logDebug("WMJsBridge(): called js handler: "+function);
                        webView.evaluateJavascript(function,new ValueCallback(){


                            @Override
                            public void onReceiveValue(Object result) {

                                handleResult((String)result);
                            }

                            private void handleResult(String value) {
                                SdkLog.logDebug(TAG, "onReceiveValue: " + value);
                                if (callback != null) {
                                    callback.onReceiveValue(value);
                                }
                            }
                        });
                    }
                    else
                    {
                        // Below KitKat only the function name is loaded as a javascript: URL; the
                        // parameter is not sent and callback is not called.
                        webView.loadUrl("javascript:"+functionName);
                    }
                }
            });
        }
        catch (Exception ex)
        {
            SdkLog.logError(ex.toString());
        }
    }

    /**
     * Runs both for a newly attached WebView and when an attached page no longer reports the
     * bridge; in each case it ends by starting a fresh poll.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        startBridgePolling();
    }

    // Injects the scripts and re-checks every second until the page reports the bridge as loaded.
    private void startBridgePolling() {
        // The no-argument Handler binds to the calling thread's Looper, so the poll runs on the
        // thread that attached the WebView.
        if(handler == null) {
            handler = new Handler();
        }

        // pollRunnable is a field so that this runnable can repost itself. checkBridgeLoaded
        // always answers with a Boolean, which keeps the cast below valid.
        pollRunnable = new Runnable() {
            @Override
            public void run() {

                checkBridgeLoaded(new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        handleResult((Boolean)value);
                    }

                    private void handleResult(Boolean result) {
                        // Not loaded yet: inject the scripts again and check once more after 1000
                        // ms, repeating until the page reports the bridge.
                        if(!result)
                        {
                            injectScripts();
                            if(handler!=null)
                            {
                                handler.postDelayed(pollRunnable, 1000);
                            }
                        }
                        else
                        {
                            // Loaded: stop the poll and clear its handler and runnable so the next
                            // startBridgePolling starts fresh. bridgeLoaded is set before
                            // enableScreenListener runs, because that method does nothing while it
                            // is false.
                            if(handler!=null)
                            {
                                handler.removeCallbacks(pollRunnable);
                            }
                            handler = null;
                            pollRunnable = null;
                            bridgeLoaded = true;
                            setupMessageChannel();

                            EventBus.getInstance().send("walkme.sdk.BUS_KEY_JS_BRIDGE_LOADED", null);
                            enableScreenListener(ScreenTracker.getInstance());
                        }
                    }
                });

            }
        };
        handler.post(pollRunnable);
    }

    private Runnable pollRunnable;
    private Handler handler;

    @SuppressLint("AddJavascriptInterface")
    @TargetApi(23)
    private void setupMessageChannel() {
        // From API 23 the page receives one end of a new message channel, and its messages arrive
        // on the other end. Older versions expose jsInterface to page scripts as a named
        // JavaScript object instead.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            // A port from an earlier setup is closed before a new channel replaces it.
            if(messagePort != null)
            {
                messagePort.close();
            }
            WebMessagePort port[] = webView.createWebMessageChannel();
            // port[0] stays in Java to receive messages; port[1] is handed to the page inside the
            // "_WM" message below.
            messagePort = port[0];

            // Begin communication
            messagePort.setWebMessageCallback(new WebMessagePort.WebMessageCallback() {

                @Override
                public void onMessage(WebMessagePort port, WebMessage message) {
                    // Each message must be JSON object text. Parse failures and handler errors are
                    // logged, and the message is dropped.
                    String data = (message.getData());

                    if (data != null) {
                        try {
                            JSONObject contentObject = new JSONObject(data);
                            jsInterface.handleMessage(contentObject);

                        } catch (Exception e) {
                            SdkLog.logError(e.toString());
                        }
                    }
                }
            });
            webView.postWebMessage(new WebMessage("_WM", new WebMessagePort[] {port[1]}), Uri.EMPTY);
        }
        else
        {
            //Use legacy method
            webView.addJavascriptInterface(jsInterface,"WMJsBridgeInterface");
        }
    }

    private void injectScripts() {
        // Script bodies are read from cached preferences on the calling thread, then evaluated on
        // the WebView's thread.
        final Context context = ABBI.getApp().getApplicationContext();
        final String jquery = SdkPrefs.getCachedContent(context, "wm_js_jquery_lib");
        final String _wm_utils = SdkPrefs.getCachedContent(context, "wmm_js_utils_lib");
        final String edg_lib = SdkPrefs.getCachedContent(context, "wm_js_edg_lib");
        final String fe_lib = SdkPrefs.getCachedContent(context, "wm_js_fe_lib");
        final String nativeBridge = SdkPrefs.getCachedContent(context, "wm_js_native_bridge_android");
        final String plugin = SdkPrefs.getCachedContent(context, "wm_js_app_plugin");


        webView.post(new Runnable() {
            @Override
            public void run() {
                // All four core libraries must be present and differ from the literal text "null".
                // They are concatenated in this order and evaluated as one script. If any one is
                // missing, nothing is evaluated, not even the plugin or native bridge, and the
                // next poll tries again.
                if (     !TextUtils.isEmpty(jquery)          && !jquery.equals("null")
                      && !TextUtils.isEmpty(_wm_utils)       && !_wm_utils.equals("null")
                      && !TextUtils.isEmpty(edg_lib)         && !edg_lib.equals("null")
                      && !TextUtils.isEmpty(fe_lib)         && !fe_lib.equals("null")) {

                    String edgScripts = jquery + _wm_utils + edg_lib + fe_lib;

                    ViewUtils.evaluateScript(webView, edgScripts);
                    // The plugin and the native bridge are optional and are evaluated only after
                    // the core libraries.
                    if(!TextUtils.isEmpty(plugin) && !plugin.equals("null"))
                    {
                        ViewUtils.evaluateScript(webView, plugin);
                    }

                    if(!TextUtils.isEmpty(nativeBridge) && !nativeBridge.equals("null")) {
                        ViewUtils.evaluateScript(webView, nativeBridge);
                    }
                }
            }
        });

    }

    /**
     * Reports not-found at once until the bridge is loaded. The touch point is converted from
     * pixels to dp before it reaches the page. A found element's frame is converted back by
     * WebElement.parseRect and shifted by the WebView's window position.
     */
    public void findElementAt(final int x, final int y, final View view, @NonNull final ElementCallback callback) {
        if(!bridgeLoaded) {
            callback.onNotFound();
            return;
        }

        try {
            JSONObject params = new JSONObject();
            int pxX = x;
            int pxY = y;
            pxX = ViewUtils.pxToDp(pxX);
            pxY = ViewUtils.pxToDp(pxY);
            params.put("x", pxX);
            params.put("y", pxY);
            callJs("elementDescriptionForTouch", params, new ValueCallback() {

                @Override
                public void onReceiveValue(Object value) {
                    handleResult((String)value);
                }

                private void handleResult(String result) {
                    // An empty string or the literal "null" means the page found nothing at that
                    // point.
                    if(!TextUtils.isEmpty(result) && !result.equals("null")) {
                        int[] webviewOffset = ViewLocationUtils.getLocationInWindow(webView);
                        WebElement elem = new WebElement(result, webviewOffset);
                        callback.onFound(elem);
                    }
                    else
                    {
                        callback.onNotFound();
                    }
                    SdkLog.logDebug(TAG, "elementDescriptionForTouch: "+result);
                }
            });
        }
        catch (Exception ex)
        {
            SdkLog.logError(ex.toString());
        }
    }

    /**
     * Listeners are counted per element key. Only the first listener for a key asks the page to
     * track it; later ones are just added. A null element, a null key or an unloaded bridge adds
     * nothing.
     */
    public void trackElement(WebElement element, @NonNull WMJsBridgeInterface.ElementListener listener) {
        if(!bridgeLoaded || element == null) {
            return;
        }


        try {
            String key = element.getElemKey();

            if(key != null) {

                int count = jsInterface.getElementListenersCount(key);
                if (count == 0) {
                    callJs("trackElement", element.toKeyJson(), null);
                }
                jsInterface.addElementListener(key, listener);
            }
        }
        catch (Exception ex)
        {
            SdkLog.logError(ex.toString());
        }
    }

    /**
     * Asks the page to enable its timers once per attached WebView, and registers this listener
     * only after the page answers "true". When timers are already enabled or the request is
     * pending, the listener is added directly.
     */
    public void enableScreenListener(final @NonNull WMJsBridgeInterface.ScreenListener listener) {
        if(bridgeLoaded) {

            if(!timersEnabled) {
                timersEnabled = true;
                callJs("enableTimers", true, new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        handleResult((String)value);
                    }

                    private void handleResult(String result) {
                        try {
                            if (result.equals("true")) {
                                timersEnabled = true;
                                jsInterface.addScreenListener(listener);
                            } else {
                                // Any other reply leaves this listener unregistered and lets the
                                // next call request the timers again.
                                timersEnabled = false;
                                //Failed
                            }
                        } catch (Exception ex) {
                            SdkLog.logError(ex.toString());
                        }
                    }
                });
            }
            else
            {
                jsInterface.addScreenListener(listener);
            }
        }
    }

    /**
     * Not gated on bridgeLoaded. The key is passed as a quoted JavaScript string, and a null key
     * calls getElementFrame() with no argument. The callback runs only for a non-empty result; a
     * literal "null" reply cannot be parsed, so it arrives as a null frame.
     */
    public void getElementFrame(final String key, @NonNull final FrameCallback callback) {
           callJs("getElementFrame", key != null ? JSONObject.quote(key) : null, new ValueCallback() {

            @Override
            public void onReceiveValue(Object value) {

                handleResult((String)value);
            }

            private void handleResult(String result) {
                if(!TextUtils.isEmpty(result))
                {
                    int[] webviewOffset = ViewLocationUtils.getLocationInWindow(webView);
                    RectF frame = WebElement.parseRect(result, webviewOffset);
                    callback.onResult(frame);
                }
            }
        });
    }

    /**
     * Removes the listener first, then asks the page to stop tracking only when no listener is
     * left for the key; that request carries only elemKey. A null key still removes the listener
     * but sends nothing to the page.
     */
    public void untrackElement(final String key, @NonNull WMJsBridgeInterface.ElementListener listener) {
        if(!bridgeLoaded) {
            return;
        }

        try {
            jsInterface.removeElementListener(key, listener);

            if(key != null) {
                int count = jsInterface.getElementListenersCount(key);
                if (count == 0) {
                    JSONObject params = new JSONObject();
                    params.put("elemKey", key);
                    callJs("untrackElement", params, null);
                }
            }

        }
        catch (Exception ex)
        {
            SdkLog.logError(ex.toString());
        }

    }

    /**
     * A JSONException while filling params is logged, and the call still goes out with whatever
     * was added. A null elemDesc or key is left out of the object.
     */
    public void findElement(final String key, final String elemDesc, @NonNull final ElementCallback callback) {

        if(!bridgeLoaded) {
            callback.onNotFound();
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("elemDesc", elemDesc);
            params.put("elemKey", key);
        } catch (JSONException e) {
            SdkLog.logError(e.toString());
        }

        callJs("findElement", params, new ValueCallback() {

            @Override
            public void onReceiveValue(Object value) {

                handleResult((String)value);
            }

            private void handleResult(String result) {
                try {
                    if (!TextUtils.isEmpty(result) && !result.equals("null")) {
                        int[] webviewOffset = ViewLocationUtils.getLocationInWindow(webView);
                        WebElement elem = new WebElement(result, webviewOffset);
                        callback.onFound(elem);
                        SdkLog.logDebug(TAG, "findElement: found Element: " + result);
                    } else {
                        callback.onNotFound();
                    }
                } catch (Exception ex) {
                    SdkLog.logError(ex.toString());
                }
            }
        });
    }


    /**
     * Passing null, or the WebView already attached, keeps the current interface. If the bridge
     * had loaded, it asks the page and reconfigures only when the page says the bridge is missing.
     * A different WebView gets a new interface and polling restarts. bridgeLoaded and
     * timersEnabled are reset to false.
     */
    public void attachWebView(final WeakReference host, WebView webView) {
        // True when webView is null or is the one already attached.
        if(webView == null || !(this.webView != webView)) {
            // Only a loaded bridge is re-checked. If the page no longer reports the bridge,
            // configureWebView starts a new poll that injects the scripts again.
            if(bridgeLoaded )
            {
               checkBridgeLoaded(new ValueCallback(){
                   @Override
                   public void onReceiveValue(Object isLoaded) {

                       handleResult((Boolean)isLoaded);
                   }

                   private void handleResult(Boolean b) {
                       if(!b) {
                           configureWebView();
                       }
                   }
               });
            }
            return;
        }

        hostRef = host;
        this.webView = webView;
        bridgeLoaded = false;
        timersEnabled = false;
        // Each attached WebView gets its own WMJsBridgeInterface, which the message channel and
        // the lookups below then use.
        this.jsInterface = new WMJsBridgeInterface(webView);
        this.configureWebView();
    }

    /**
     * Calls the same page function as findElement, with usedForSegmentation set to true. onFound
     * runs only for a non-empty result other than "null".
     */
    public void findElementForSegmentation(String key, final String elemDesc,@NonNull final ElementCallback callback) {
        if(!bridgeLoaded) {

            return;
        }

        try {
            JSONObject params = new JSONObject();
            params.put("elemDesc", elemDesc);
            params.put("elemKey", key);
            params.put("usedForSegmentation", true);
            callJs("findElement", params, new ValueCallback(){

                @Override
                public void onReceiveValue(Object value) {
                    handleResult((String)value);
                }

                private void handleResult(String result) {
                    if(!TextUtils.isEmpty(result) && !result.equals("null")) {
                        int[] webviewOffset = ViewLocationUtils.getLocationInWindow(webView);
                        WebElement elem = new WebElement(result, webviewOffset);
                        callback.onFound(elem);
                        SdkLog.logDebug(TAG, "trackElementForSegmentation: found Element: " + result);
                    }
                }
            });
        } catch (JSONException e) {
            SdkLog.logError(e.toString());
        }
    }
}
