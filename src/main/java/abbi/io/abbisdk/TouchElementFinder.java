/*
 * Turns a touch into an ElementInfo for the current activity and screen. For a WebView, the JS
 * bridge is asked for the element at x and y, and the answer is wrapped as a web element. Any
 * other view is described by ViewPathBuilder, whose query JSON goes through ElementInfo's JSON
 * constructor. The web path reports asynchronously, the native path before returning.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

public class TouchElementFinder {

    public interface ElementResultCallback {
        void onFound(ElementInfo info);
        void onNotFound();
    }

    public static void captureTouchedElement(final int x, final int y, final android.view.View startView, final boolean matchScreen, final ElementResultCallback callback) {
        final Activity activity = AppLifecycleTracker.getInstance().getCurrentActivity();

        if(startView instanceof WebView) {
            JsBridgeManager.getInstance().findElementAt(x, y, startView, new JsBridgeManager.ElementCallback() {
                @Override
                public void onNotFound() {
                    if (callback != null) {
                        callback.onNotFound();
                    }
                }

                @Override
                public void onFound(WebElement element) {
                    if (element != null) {
                        // Only the web element, activity and screen are set; path, text and list
                        // fields keep their defaults.
                        ElementInfo info = new ElementInfo();
                        info.setWebElement(element);
                        info.setActivity(activity.getClass().getCanonicalName());
                        info.setScreen(ScreenTracker.getInstance().getCurrentView());
                        if (callback != null) {
                            callback.onFound(info);
                        }
                    }
                }
            });
        }
        else
        {
            try
            {
                // x and y are not used on this path; the start view itself is described by the
                // builder. Any failure, including a null activity, is reported as not found.
                ViewPathBuilder builder = new ViewPathBuilder(startView, activity,  matchScreen);
                JSONObject elem = builder.getQuery().toJson();
                ElementInfo elementInfo = new ElementInfo(elem);
                elementInfo.setActivity(activity.getClass().getCanonicalName());
                elementInfo.setScreen(ScreenTracker.getInstance().getCurrentView());
                if (callback != null) {
                    callback.onFound(elementInfo);
                }


            }
            catch(Exception ex)
            {
                if (callback != null) {
                    callback.onNotFound();
                }
                SdkLog.logError(ex.toString());
            }
        }
    }

}
