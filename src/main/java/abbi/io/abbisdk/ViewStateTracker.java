/*
 * Tracks the on-screen state of configured elements for rule evaluation. loadStates fills
 * stateByKey with one ParsedElementInfo per key, and setCurrentScreen narrows these into
 * activeStates for the current screen. evaluateActiveStates then checks each active element,
 * searching native views on the UI thread and asking the JS bridge to locate web elements.
 * Results, touches and bridge clicks are written back as the isSelected, isHidden, isChanged and
 * isPending flags on the shared ParsedElementInfo objects, which callers read through getState.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.jsbridge.WMJsBridgeInterface;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewStateTracker implements EventBus.BroadcastListener, WMJsBridgeInterface.ScreenListener {

    private static ViewStateTracker instance;

    private String currentScreen;

    private boolean bridgeLoaded = false;

    private HashMap stateByKey = new HashMap();

    /**
     * Subset of stateByKey valid for currentScreen, rebuilt on each screen change; it holds the
     * same ParsedElementInfo objects, not copies.
     */
    private HashMap activeStates = new HashMap();

    /**
     * Keys whose web element the JS bridge has found. Only these receive visibility updates, and
     * they are not looked up again until they become GONE or the screen changes.
     */
    private HashSet interactedKeys = new HashSet();

    private ViewStateTracker() {
        EventBus.getInstance().register(this, "walkme.sdk.BUS_KEY_JS_BRIDGE_LOADED");
    }

    public static ViewStateTracker getInstance() {
        if (instance == null) {
            instance = new ViewStateTracker();
        }
        return instance;
    }

    /**
     * Returns the first state, in HashMap order, whose element info matches the touched element;
     * it searches all loaded states, not only the active ones.
     */
    private ParsedElementInfo findStateForMatcher(ElementInfo matcher) {

        Iterator stateIterator = stateByKey.values().iterator();

        while (stateIterator.hasNext()) {
            ParsedElementInfo info = (ParsedElementInfo) stateIterator.next();
            ElementInfo event = info.getElementInfo();
            if (event != null && event.matches(matcher)) {
                return info;
            }
        }
        return null;
    }

    private boolean hasActiveStates() {
        return activeStates.size() > 0;
    }

    private HashMap filterStatesByScreen(String screenName) {

        HashMap filtered = new HashMap();
        Set stateKeys = stateByKey.keySet();

        // A state whose element has screen "home" is kept only when screenName is "home", while
        // one with an empty or null screen is kept for every screen. States without element info
        // are dropped.
        for (String key : (Iterable<String>) stateKeys) {
            ParsedElementInfo info = (ParsedElementInfo) stateByKey.get(key);
            if (info.getElementInfo() != null) {
                String stateScreenName = info.getElementInfo().getScreen();
                if (stateScreenName != null && stateScreenName.equals(screenName)) {
                    filtered.put(key, info);
                } else if (TextUtils.isEmpty(stateScreenName)) {
                    // if screen defn is empty it's valid for any screen
                    filtered.put(key, info);
                }
            }
        }
        return filtered;
    }

    /**
     * marks the state of the element at the touched point as changed
     *
     */
    public void updateStateForInteractedView(View currentView, int x, int y, final Activity activity) {
        if (hasActiveStates() && activity != null) {
            try {

                TouchElementFinder.captureTouchedElement(x, y, currentView, false, new TouchElementFinder.ElementResultCallback() {
                    @Override
                    public void onNotFound() {
                    }

                    @Override
                    public void onFound(ElementInfo matcher) {
                        if (matcher != null) {
                            ParsedElementInfo info = findStateForMatcher(matcher);
                            if (info != null) {
                                // Marks the state as changed and pending; this tracker never
                                // clears these two flags itself.
                                info.isChanged = true;
                                info.isPending = true;
                            }
                        }
                    }
                });

            } catch (Exception e) {
                SdkLog.logError("updateStateForInteractedView() exception at: %s", e.getMessage());
            }
        }
    }

    public void setCurrentScreen(String screenName) {
        /*
            not interested if not valid name, or equals current name
         */
        if (screenName == null || screenName.equals(currentScreen)) {
            // A repeated name returns here, which is why loadStates clears currentScreen before
            // calling back in.
            return;
        }

        // Found web elements belong to the old screen, so they must be located again.
        interactedKeys.clear();

        HashMap oldStates = activeStates;

        if (stateByKey.size() > 0) {
            activeStates = filterStatesByScreen(screenName);
        }

        // find & remove states no longer active
        for (String key : (Iterable<String>) oldStates.keySet()) {
            // An element that was selected but is not active on the new screen is marked hidden
            // and unselected, as if it had disappeared.
            if (((ParsedElementInfo) stateByKey.get(key)).isSelected) {
                if (!activeStates.keySet().contains(key)) {
                    ((ParsedElementInfo) stateByKey.get(key)).isSelected = false;
                    ((ParsedElementInfo) stateByKey.get(key)).isHidden = true;
                }
            }
        }
        currentScreen = screenName;
    }

    @Override
    public void onBroadcastEvent(String key, Bundle extra) {
        // Screen listening on the bridge is turned on only once the bridge reports it is loaded,
        // and bridgeLoaded also gates web element lookups.
        if (key.equals("walkme.sdk.BUS_KEY_JS_BRIDGE_LOADED")) {
            JsBridgeManager.getInstance().enableScreenListener(this);
            bridgeLoaded = true;
        }
    }

    @Override
    public void onVisibilityChanged(HashMap visibility) {
        if (visibility == null) {
            return;
        }
        for (String key : (Iterable<String>) visibility.keySet()) {
            if (interactedKeys.contains(key) && visibility.get(key) != null) {
                WMJsBridgeInterface.Visibility vis = (WMJsBridgeInterface.Visibility) visibility.get(key);
                if (vis == WMJsBridgeInterface.Visibility.VISIBLE) {
                    ((ParsedElementInfo) stateByKey.get(key)).isSelected = true;
                } else {
                    // GONE, unlike other non-visible values, drops the key so evaluateActiveStates
                    // will search for the element again.
                    if (vis == WMJsBridgeInterface.Visibility.GONE) {
                        interactedKeys.remove(key);
                    }
                    // isHidden records a change from selected to not visible, so an element that
                    // was never selected is not marked hidden.
                    if (((ParsedElementInfo) stateByKey.get(key)).isSelected) {
                        ((ParsedElementInfo) stateByKey.get(key)).isHidden = true;
                    }
                    ((ParsedElementInfo) stateByKey.get(key)).isSelected = false;

                }
            }
        }
    }

    /**
     * Adds or replaces one state per key, parsed from the key's string value. A null argument is
     * ignored, and earlier keys not in the object stay loaded.
     */
    public void loadStates(final JSONObject states) {
        if (states == null) {
            return;
        }
        try {
            Iterator<String> keys = states.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                final String mName = states.optString(key);

                ParsedElementInfo parsedElInfo = new ParsedElementInfo(mName);
                stateByKey.put(key, parsedElInfo);
            }
            // trigger active states filter
            String screen = currentScreen;
            // Clearing the name defeats setCurrentScreen's same-name check, so the active set is
            // rebuilt for the new states. When no screen has been set yet, the call returns early
            // and no active set is built.
            currentScreen = null;
            setCurrentScreen(screen);
        } catch (Exception e) {
            SdkLog.logError(e.toString());
        }
    }

    @Nullable
    public ParsedElementInfo getState(String key) {
        return (ParsedElementInfo) stateByKey.get(key);
    }

    public void evaluateActiveStates() {
        if (!hasActiveStates()) {
            return;
        }
        try {
            Activity activity = AppLifecycleTracker.getInstance().getCurrentActivity();
            Iterator<String> iterator = activeStates.keySet().iterator();
            while (iterator.hasNext()) {
                final String key = iterator.next();
                final ParsedElementInfo parsedElInfo = (ParsedElementInfo) activeStates.get(key);
                // Elements for which hasWebElement is false are searched in the native view
                // hierarchy; the others go to the JS bridge instead.
                if (!parsedElInfo.hasWebElement()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A screen change may have replaced the active set before this
                            // runnable runs, so the key is looked up again.
                            if (activeStates.get(key) != null) {
                                JSONObject elDef = ((ParsedElementInfo) activeStates.get(key)).getElementInfo().toJson();
                                try {
                                    ViewSearcher view = new ViewSearcher(AppLifecycleTracker.getInstance().getCurrentActivity(), new ElementInfo(elDef), false);
                                    // A view state of 0 counts as visible, and any other value as
                                    // not visible.
                                    boolean visibility = (view.getViewState() == 0);
                                    if (visibility) {
                                        ((ParsedElementInfo) stateByKey.get(key)).isSelected = true;
                                    } else {
                                        if (((ParsedElementInfo) stateByKey.get(key)).isSelected) {
                                            ((ParsedElementInfo) stateByKey.get(key)).isHidden = true;
                                        }
                                        ((ParsedElementInfo) stateByKey.get(key)).isSelected = false;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else {
                    // Each key is looked up on the bridge only until it is found, and only after
                    // the bridge has loaded.
                    if (!interactedKeys.contains(key) && bridgeLoaded) {
                        JsBridgeManager.getInstance().findElementForSegmentation(key, parsedElInfo.getElementInfo().getWebElement().getElemDesc(), new JsBridgeManager.ElementCallback() {
                            @Override
                            public void onNotFound() {
                            }

                            @Override
                            public void onFound(WebElement element) {
                                if (element != null) {
                                    ((ParsedElementInfo) stateByKey.get(key)).getElementInfo().setWebElement(element);
                                    interactedKeys.add(key);
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            SdkLog.logError(e.toString());
        }
    }

    @Override
    public void onScreenChanged(String s) {
    }

    @Override
    public void onScreenElementClicked(String key) {
        // Bridge clicks on null or unknown keys are ignored, and known ones are flagged the same
        // way as a native touch.
        if (key != null && stateByKey.containsKey(key)) {
            ((ParsedElementInfo) stateByKey.get(key)).isChanged = true;
            ((ParsedElementInfo) stateByKey.get(key)).isPending = true;
        }
    }
}
