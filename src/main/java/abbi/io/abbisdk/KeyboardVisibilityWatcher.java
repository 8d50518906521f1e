/*
 * Reports the soft keyboard as open or closed by watching layout passes of an activity's content
 * view, and offers two static helpers that hide the keyboard. addListener replaces any watcher
 * already kept for the same listener, then builds one that registers itself as a global layout
 * listener; removeListener detaches it and drops it from the static map. Each layout pass compares
 * root height with the visible window frame, so the listener may hear the same state many times.
 */
package abbi.io.abbisdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class KeyboardVisibilityWatcher implements ViewTreeObserver.OnGlobalLayoutListener {


    /**
     * Keeps each watcher, and through it its content view, reachable until removeListener is
     * called for its listener.
     */
    private static HashMap<KeyboardToggleListener, KeyboardVisibilityWatcher> listeners = new HashMap<>();
    private float density = 1f;
    private View contentView;

    private KeyboardToggleListener listener;

    /**
     * Precondition: the referenced activity must still exist; the view watched is the first child
     * of its content frame.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public KeyboardVisibilityWatcher(WeakReference<Activity> activityWeakReference, KeyboardToggleListener listener) {
        this.listener = listener;

        this.contentView = ((ViewGroup) ((activityWeakReference.get()).findViewById(android.R.id.content))).getChildAt(0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        this.density = activityWeakReference.get().getResources().getDisplayMetrics().density;
    }

    public static void hideActiveKeyboard() {
        try {
            Activity activity = AppLifecycleTracker.getInstance().getCurrentActivity();

            // When nothing has focus a throwaway View stands in; any failure, such as no current
            // activity, is only logged.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            if (view == null) {
                view = new View(activity);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            SdkLog.logError("forceCloseKeyboard " + e.getMessage());
        }
    }

    public static void removeListener(KeyboardToggleListener listener) {
        SdkLog.logDebug("KeyboardUtils() remove - KeyboardToggleListener");
        if (listeners.containsKey(listener)) {
            listeners.get(listener).detach();
            listeners.remove(listener);
        }
    }

    public static void hideKeyboard(View view) {
        try {
            // Same service name as Context.INPUT_METHOD_SERVICE; failures are only logged.
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                    "input_method");
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            SdkLog.logError("forceCloseKeyboard " + e.getMessage());
        }

    }

    public static void addListener(WeakReference<Activity> activityWeakReference, KeyboardToggleListener listener) {
        SdkLog.logDebug("KeyboardUtils() add - KeyboardToggleListener");
        removeListener(listener);
        listeners.put(listener, new KeyboardVisibilityWatcher(activityWeakReference, listener));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void detach() {
        SdkLog.logDebug("KeyboardUtils() remove - removeListener");
        // Clearing the listener first turns any layout callback that still arrives into a no-op.
        this.listener = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);

        // Hidden height is root height minus visible frame height, converted to dp: root 2000 px,
        // frame 1400 px and density 2 give 300 dp, above 200, so open; a 1900 px frame gives 50
        // dp, closed.
        int h = r.bottom - r.top;
        h = this.contentView.getRootView().getHeight() - h;
        float relativeHeight = h / density;
        if (this.listener != null) {
            this.listener.onKeyboardToggled(relativeHeight > 200);

        }
    }

    public interface KeyboardToggleListener {
        /**
         *
         * @param keyboardOpen - true when the keyboard is open, false otherwise
         */
        void onKeyboardToggled(boolean keyboardOpen);
    }

}
