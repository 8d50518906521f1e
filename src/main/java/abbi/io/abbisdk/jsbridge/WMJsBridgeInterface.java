/*
 * Receives events from JavaScript in a WebView and passes them to registered Java listeners.
 * Element events arrive as a string, which is built into a WebElement together with the WebView's
 * position in the window. Each element event goes only to the listeners registered under that
 * element's key. Screen events go to every screen listener. handleMessage is a second entry point:
 * it takes a JSON message that names a handler and a data string, and calls the matching annotated
 * method of this class by reflection.
 */
package abbi.io.abbisdk.jsbridge;

import abbi.io.abbisdk.WebElement;
import abbi.io.abbisdk.SdkLog;
import abbi.io.abbisdk.ViewLocationUtils;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class WMJsBridgeInterface {

    private final String TAG = "WMJsBridgeInterface";
    private WebView mWebView;
    /**
     * Maps each element key to an ArrayList of ElementListener. A key stays in the map only while
     * its list is non-empty.
     */
    private HashMap mElementListeners = new HashMap<>();
    /**
     * Screen listeners, kept without duplicates. Each one receives every screen event.
     */
    private ArrayList mScreenListeners = new ArrayList();


    public WMJsBridgeInterface(WebView mWebView) {
        this.mWebView = mWebView;
    }
    /**
     * Mirrors the integer states JavaScript sends to onScreenElementsChangedVisibility: -1 means
     * gone, 0 means invisible, and any other value means visible.
     */
    public enum Visibility {

        VISIBLE(1), INVISIBLE(0), GONE(-1);
        private int value;

        private Visibility(int value) {
            this.value = value;
        }
    }

    public interface ScreenListener {
        void onScreenChanged(String screenName);
        void onScreenElementClicked(String elementNmae);
        void onVisibilityChanged(HashMap visibleElements);
    }
    public interface ElementListener {
        void onElementFound(WebElement event);
        void onElementClicked(WebElement event);
        void onElementFocusOut(WebElement event);
        void onElementVisibilityChanged(WebElement event);
    }
    public void addElementListener(String elementKey, ElementListener listener) {
        if (elementKey != null && listener != null) {
            // Duplicates are not checked here, so a listener added twice for one key receives each
            // event twice.
            if (mElementListeners.get(elementKey) != null) {
                ((ArrayList) mElementListeners.get(elementKey)).add(listener);
            } else {
                mElementListeners.put(elementKey, new ArrayList() {{add(listener);}});
            }
        }
    }
    public void removeElementListener(String elementKey, ElementListener listener) {
        if (elementKey != null && mElementListeners.get(elementKey) != null) {
            ((ArrayList) mElementListeners.get(elementKey)).remove(listener);
            // Drops a list once it is empty, so the map holds no empty entries and
            // getElementListenersCount falls back to 0.
            if (((ArrayList) mElementListeners.get(elementKey)).size() == 0) {
                mElementListeners.remove(elementKey);
            }
        }
    }
    public void addScreenListener(ScreenListener listener) {
        if (listener != null && !mScreenListeners.contains(listener)) {
            mScreenListeners.add(listener);
        }
    }
    public void removeScreenListener(ScreenListener listener) {
        if (listener != null) {
            mScreenListeners.remove(listener);
        }
    }
    public void handleMessage(JSONObject jsonObject) {
        try {

            // optString returns an empty string for a missing field, and the isEmpty check below
            // then skips the message.
            String methodName = jsonObject.optString("handler");
            String data = jsonObject.optString("data");
            if (!TextUtils.isEmpty(methodName)) {
                // getMethod finds only public methods that take exactly one String. Any other name
                // throws NoSuchMethodException, which the catch below logs. For example,
                // {"handler":"onScreenChange","data":"Home"} calls onScreenChange("Home").
                Method method = this.getClass().getMethod(methodName, String.class);
                // The annotation check keeps reflection to the methods exposed to JavaScript.
                // Without it, getElementListenersCount(String) would also be reachable.
                if (method != null && method.isAnnotationPresent(JavascriptInterface.class)) {
                    method.invoke(this, data);
                }
            }

        } catch (Exception e) {
            // Every failure is logged and swallowed. This includes an exception thrown inside the
            // invoked method, which arrives wrapped as an InvocationTargetException.
            SdkLog.logError(e.toString());
        }
    }
    /**
     * Returns 0 for an unknown or null key.
     */
    public int getElementListenersCount(String elementKey) {

        ArrayList listeners = (ArrayList) mElementListeners.get(elementKey);
        if (listeners != null) {
            return listeners.size();
        }
        return 0;
    }
    /**
     * When JavaScript calls these methods, the WebView runs them on its own background thread, not
     * the UI thread.
     */
    @JavascriptInterface
    public void onTrackElementChangedVisibility(String buttonsArrStr) {

        try {
            WebElement event = new WebElement(buttonsArrStr, ViewLocationUtils.getLocationInWindow(mWebView));
            String elemKey = event.getElemKey();
            ArrayList listeners = (ArrayList) mElementListeners.get(elemKey);
            // A listener that throws stops the loop, so later listeners miss the event, and the
            // catch logs only the input string.
            if (listeners != null && listeners.size() > 0) {
                for (Object elemListener : listeners) {
                    ((ElementListener) elemListener).onElementVisibilityChanged(event);
                }
            }
        } catch (Exception e) {
            SdkLog.logError(TAG, "onTrackElementChangedVisibility: " + buttonsArrStr);
        }
    }
    @JavascriptInterface
    public void onTrackElementChangedFrame(String buttonsArrStr) {

        try {
            WebElement event = new WebElement(buttonsArrStr, ViewLocationUtils.getLocationInWindow(mWebView));
            String elemKey = event.getElemKey();
            ArrayList listeners = (ArrayList) mElementListeners.get(elemKey);
            if (listeners != null) {
                // Frame changes are reported to listeners as onElementFound.
                for (Object elemListener : listeners) {
                    ((ElementListener) elemListener).onElementFound(event);
                }
            }
        } catch (Exception e) {
            SdkLog.logError(TAG, "FAILED onElementFound: " + buttonsArrStr);
        }
    }
    @JavascriptInterface
    public void onTrackElementClicked(String buttonMapStr) {

        try {
            WebElement event = new WebElement(buttonMapStr, ViewLocationUtils.getLocationInWindow(mWebView));
            String elemKey = event.getElemKey();
            ArrayList listeners = (ArrayList) mElementListeners.get(elemKey);
            if (listeners != null) {
                for (Object elemListener : listeners) {
                    ((ElementListener) elemListener).onElementClicked(event);
                }
            }
        } catch (Exception e) {
            SdkLog.logError(TAG, e.toString());
        }
    }
    @JavascriptInterface
    public void onTrackElementFocusOut(String buttonFocusedId) {
        try {
            WebElement event = new WebElement(buttonFocusedId, ViewLocationUtils.getLocationInWindow(mWebView));
            String elemKey = event.getElemKey();
            ArrayList listeners = (ArrayList) mElementListeners.get(elemKey);
            if (listeners != null && listeners.size() > 0) {
                for (Object elemListener : listeners) {
                    ((ElementListener) elemListener).onElementFocusOut(event);
                }
            }
        } catch (Exception e) {
            SdkLog.logError(TAG, "onTrackElementFocusOut: " + buttonFocusedId);
        }

    }

    @JavascriptInterface
    public void onScreenChange(String screenName) {

        try {
            for (Object listener : mScreenListeners) {
                ((ScreenListener) listener).onScreenChanged(screenName);
            }
        } catch (Exception e) {
            SdkLog.logError(TAG, e.toString());
        }
    }
    @JavascriptInterface
    public void onScreenElementClicked(String elementName) {
        // This method has no try/catch, so an exception thrown by a listener propagates to the
        // caller.
        if (elementName != null) {
            for (Object listener : mScreenListeners) {
                ((ScreenListener) listener).onScreenElementClicked(elementName);
            }
        }
    }
    @JavascriptInterface
    public void onScreenElementsChangedVisibility(String screenElementsStr) {

        try {
            // Expects a JSON object that maps element names to integer states. For example,
            // {"btn":1,"banner":-1} yields btn→VISIBLE and banner→GONE. A non-numeric value reads
            // as 0 and becomes INVISIBLE, and a value such as 5 becomes VISIBLE.
            JSONObject notesObj = new JSONObject(screenElementsStr);
            String elemName;
            HashMap notes = new HashMap<>();
            int elemState;
            Iterator<String> iter = notesObj.keys();
            while (iter.hasNext()) {
                elemName = iter.next();
                elemState = notesObj.optInt(elemName);
                notes.put(elemName, elemState == -1 ? WMJsBridgeInterface.Visibility.GONE : (elemState == 0 ? WMJsBridgeInterface.Visibility.INVISIBLE : WMJsBridgeInterface.Visibility.VISIBLE));
            }
            // The same map instance is passed to every listener.
            for (Object listener : mScreenListeners) {
                ((ScreenListener) listener).onVisibilityChanged(notes);
            }
        } catch (Exception e) {
            SdkLog.logError(TAG, e.toString());
        }
    }
}
