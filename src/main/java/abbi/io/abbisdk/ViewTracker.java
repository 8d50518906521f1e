/*
 * Ties a ViewTouchInterceptor and a LayoutChangeDetector to one activity's decor view. start maps
 * the views and listens for layout changes, and stop restores the views' touch listeners and stops
 * listening. Layout changes come back to onUiChanged, which remaps the views and then passes the
 * change to an optional outer listener.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import java.lang.ref.WeakReference;

public class ViewTracker implements UiChangeListener {

    private final ViewTouchInterceptor touchMapper;
    private final WeakReference activityRef;
    private final LayoutChangeDetector layoutDetector;
    private final WeakReference listenerRef;
    private final WeakReference rootViewRef;

    public ViewTracker(Activity activity, int touchTagKey, Point screenSize, ViewTouchInterceptor.TouchCallback callback) {
        // Without a listener, onUiChanged still remaps but returns after the warning, before
        // ScreenTracker is updated.
        this(activity, touchTagKey, screenSize, callback, null);
    }


    public ViewTracker(Activity activity, int touchTagKey, Point screenSize, ViewTouchInterceptor.TouchCallback callback, UiChangeListener listener) {
        activityRef = new WeakReference(activity);
        // The decor view is captured once here; start and stop do nothing after it has been
        // collected.
        rootViewRef = new WeakReference(ViewUtils.getDecorView(activity));
        touchMapper = new ViewTouchInterceptor(activityRef, touchTagKey, callback);
        // The detector reports to this tracker, not to the outer listener, so every change passes
        // through a remap first.
        layoutDetector = new LayoutChangeDetector(screenSize, this);
        listenerRef = new WeakReference(listener);
    }

    private boolean hasWebView() {
        return touchMapper != null && touchMapper.hasWebView();
    }

    public void start() {
        if (rootViewRef.get() != null) {
            touchMapper.mapActivity();
            layoutDetector.attach((View) rootViewRef.get());
        }
    }

    public void setConsumeTouchByDefault(boolean val) {
        touchMapper.setConsumeTouchByDefault(val);
    }

    public void stop() {
        if (rootViewRef.get() != null) {
            touchMapper.stopMapping();
            layoutDetector.detach((View) rootViewRef.get());
        }
    }

    // remaps the views and notifies the listener after layout changes
    @Override
    public void onUiChanged() {
        // startMapping maps only views not yet mapped and recomputes hasWebView for the
        // ScreenTracker call below.
        touchMapper.startMapping();
        UiChangeListener changeListener = (UiChangeListener) listenerRef.get();
        if (changeListener == null) {
            SdkLog.w("Tried updating interface '%s' on ui change but no instance was found.", UiChangeListener.class.getCanonicalName());
            return;
        }

        changeListener.onUiChanged();
        // Only reached when an outer listener exists. Enables ScreenTracker according to whether
        // the last mapping found a WebView.
        ScreenTracker.getInstance().setEnabled(hasWebView());
    }

}
