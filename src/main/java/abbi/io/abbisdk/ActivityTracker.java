/*
 * Keeps one ActivityTouchMapper per activity class, keyed by canonical class name.
 * onActivityStarting creates and attaches it, onActivityEnding detaches and drops it, and
 * stopTracking detaches every mapper and blocks both methods until startTracking. As the mappers'
 * UI change listener, it compares the current activity's fragment list with the last one seen and
 * sends a UI-changed or fragments-changed bus event, then reports a view transition.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SimpleArrayMap;

import java.util.List;

public class ActivityTracker implements UiChangeListener {

    /**
     * Simple name of the wrapper class, compared with the window callback's class to tell whether
     * an activity's callback is the mapper.
     */
    public static final String CALLBACK_NAME = ActivityTouchMapper.class.getSimpleName();

    /**
     * Canonical class name to ActivityTouchMapper, so a second instance of an already tracked
     * class gets no mapper of its own.
     */
    private final SimpleArrayMap activityMonitors = new SimpleArrayMap();
    private final Point screenSize;
    /**
     * Time in ms of the last onUiChanged call, paired with the fragment description it last
     * stored.
     */
    private long lastFragmentCheck;
    private String lastFragments;
    private boolean tracking;

    //region Constructor
    // ======================================================
    public ActivityTracker(Application application) {
        this.screenSize = ViewUtils.getScreenSize(application);
        tracking = true;
    }
    // ======================================================
    //endregion


    private String getFragmentsDescription(Activity activity) {
        // Stays "{}" for non-FragmentActivity activities, a null or empty fragment list, or any
        // error, so callers compare plain strings.
        String fragments = "{}";
        try {
            if (activity instanceof FragmentActivity) {
                FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                List<Fragment> fragmentList = manager.getFragments();

                if (fragmentList != null && !fragmentList.isEmpty()) {
                    fragments = fragmentList.toString();
                }
            }
        } catch (Exception exc) {
            SdkLog.e("calcFragmentsFromActivity() error: %s", exc.getMessage());
        }
        return fragments;
    }


    //region Life Cycle Events
    // ======================================================
    // Tracking Start/Stop Events

    public void stopTracking() {
        SdkLog.d("stopTracking() called");
        // Once false, onActivityStarting and onActivityEnding return early until startTracking.
        tracking = false;
        // walk backwards so removing an entry doesn't skip the next one
        for (int i = activityMonitors.size() - 1; i >= 0; i--) {
            ActivityTouchMapper localMonitor = (ActivityTouchMapper) activityMonitors.valueAt(i);
            localMonitor.detach();
            activityMonitors.removeAt(i);
        }
        onTrackingStopped();
    }

    public void startTracking() {
        tracking = true;
    }

    /**
     * Empty hook, called at the end of stopTracking after every mapper is detached and removed.
     */
    public void onTrackingStopped() {

    }
    // ======================================================

    // ======================================================
    // Activity Start/Stop Events
    // each started activity gets an ActivityTouchMapper that
    // wraps its window callback. the mapper is detached and
    // dropped when the activity ends.

    public void onActivityStarting(Activity activity) {
        final String activityName = activity.getClass().getCanonicalName();

        if (!tracking) {
            SdkLog.v("activityStarting() tracking for %s disabled.", activityName);
            return;
        }

        // attach a monitor to the activity creating it.
        if (activityMonitors.get(activityName) == null) {
            ActivityTouchMapper monitor = new ActivityTouchMapper(activity, screenSize, this);
            activityMonitors.put(activityName, monitor);
            monitor.attach();
        }

        // Fragments are recorded only when the window callback's class is not the mapper;
        // otherwise the start is just logged as stopped.
        if (!CALLBACK_NAME.equals(activity.getWindow().getCallback().getClass().getSimpleName())) {
            lastFragments = getFragmentsDescription(activity);
            SdkLog.v("activityStarting() called for %s", activityName);
            return;
        }

        SdkLog.v("activityStarting() stopped. activity %s", activityName);
    }

    public void onActivityEnding(Activity activity) {
        final String activityName = activity.getClass().getCanonicalName();

        if (!tracking) {
            SdkLog.d("activityEnding() tracking for %s disabled.", activityName);
            return;
        }

        // The mapper is removed only when the window callback's class is the mapper; otherwise its
        // entry stays in the map.
        if (!CALLBACK_NAME.equals(activity.getWindow().getCallback().getClass().getSimpleName())) {
            SdkLog.d("activityEnding() stopped. activity %s doesn't have a windowCallback of type %s. it has: %s", activityName, CALLBACK_NAME, activity.getWindow().getCallback().getClass().getSimpleName());
            return;
        }

        SdkLog.v("activityEnding() called for %s", activityName);
        ActivityTouchMapper monitor = (ActivityTouchMapper) activityMonitors.get(activityName);
        if (monitor != null) {
            activityMonitors.remove(activityName);
            monitor.detach();
        }
    }
    // ======================================================
    //endregion

    // ======================================================
    // UI Change Detector

    @Override
    public void onUiChanged() {
        try {
            Activity activity = AppLifecycleTracker.getInstance().getCurrentActivity();
            if (activity == null) {
                SdkLog.w("couldn't find instance of current activity. UI won't be updated.");
                return;
            }

            long now = System.currentTimeMillis();

            // lastFragmentCheck is set on every call, so fragments are checked only after a gap of
            // more than 1500 ms: calls at 0, 1000 and 2000 ms never check, but a call at 3600 ms
            // does.
            if (now - lastFragmentCheck > 1500) {
                String fragments = getFragmentsDescription(activity);

                // A null lastFragments, as before any activity start, counts as a change and is
                // replaced by the current description.
                if (lastFragments != null && lastFragments.equals(fragments)) {
                    SdkLog.v("UI changed at activity '%s'", activity.getClass().getCanonicalName());
                    EventBus.getInstance().send("walkme.sdk.UI_CHANGED", null);
                } else {
                    SdkLog.d("fragments changed! \n from '%s' to '%s'", lastFragments, fragments);
                    lastFragments = fragments;
                    EventBus.getInstance().send("walkme.sdk.FRAGMENTS_CHANGED", null);
                }
            }

            // Sent on every call, whether or not the fragment check ran.
            ScreenTracker.getInstance().sendViewTransitionForActivity(activity);

            lastFragmentCheck = now;
        } catch (Exception exc) {
            SdkLog.e("something went wrong. error: %s", exc.getMessage());
        }
    }
    // ======================================================
}
