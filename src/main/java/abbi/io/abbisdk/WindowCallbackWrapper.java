/*
 * Intercepts an activity window's callbacks without changing their behavior. The constructor
 * captures whatever Window.Callback the window has at that moment, and attach installs this object
 * in its place. Every overridden method here forwards to the captured callback and returns its
 * result unchanged, so subclasses override only the events they need and call super to pass them
 * on. The captured callback is fixed at construction, so creating a wrapper after another one is
 * attached chains the two.
 */
package abbi.io.abbisdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.lang.ref.WeakReference;

/**
 * Wrapper around {@link android.view.Window.Callback} so only needed methods may be patched
 */
public abstract class WindowCallbackWrapper implements Window.Callback {
    /**
     * Held weakly so the wrapper doesn't keep the activity alive. attach dereferences it, so it
     * must run while the activity is still reachable.
     */
    private final WeakReference activityRef;
    /**
     * Delegate for every event, captured once; installing other callbacks later doesn't change it.
     */
    private final Window.Callback originalCallback;

    /**
     * An Activity is normally its own window's callback, so the delegate is usually the activity
     * itself, or an earlier wrapper if one was attached first.
     */
    public WindowCallbackWrapper(Activity activity) {
        activityRef = new WeakReference<>(activity);
        originalCallback = activity.getWindow().getCallback();
    }

    /**
     * Set the Callback.
     */
    public void attach() {
        ((Activity) activityRef.get()).getWindow().setCallback(this);
    }

    /**
     * Hook for subclasses; does nothing here.
     */
    public void detach() {
    }

    /**
     * Lets subclasses reach the activity; get() returns null once the activity has been collected.
     */
    protected WeakReference getActivityRef() {
        return activityRef;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return originalCallback.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return originalCallback.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return originalCallback.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return originalCallback.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning the delegate's result preserves whether the activity consumed the touch.
        return originalCallback.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return originalCallback.dispatchTrackballEvent(event);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        originalCallback.onActionModeFinished(mode);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        originalCallback.onActionModeStarted(mode);
    }

    @Override
    public void onAttachedToWindow() {
        originalCallback.onAttachedToWindow();
    }

    @Override
    public void onContentChanged() {
        originalCallback.onContentChanged();
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return originalCallback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return originalCallback.onCreatePanelView(featureId);
    }

    @Override
    public void onDetachedFromWindow() {
        originalCallback.onDetachedFromWindow();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return originalCallback.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return originalCallback.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        originalCallback.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View v, Menu menu) {
        return originalCallback.onPreparePanel(featureId, v, menu);
    }

    @Override
    public boolean onSearchRequested() {
        return originalCallback.onSearchRequested();
    }

    /**
     * The framework calls this overload only on API 23 and later, where it exists.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return originalCallback.onSearchRequested(searchEvent);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        originalCallback.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        originalCallback.onWindowFocusChanged(hasFocus);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return originalCallback.onWindowStartingActionMode(callback);
    }

    /**
     * The typed action-mode overload also exists only from API 23.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int i) {
        return originalCallback.onWindowStartingActionMode(callback, i);
    }
}
