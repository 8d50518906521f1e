/*
 * Wraps an activity's window callback to watch its input. Every touch goes to the lifecycle
 * tracker, a multi-pointer hold detector and the tap/drag tracker before normal dispatch, and a
 * back key press or menu panel preparation is reported as a view transition. A ViewTracker, given
 * this object as its touch callback, maps the activity's views. Each mapped ACTION_DOWN arrives in
 * onMappedTouch, which reports pager, list and web view transitions or the touched element to
 * ScreenTracker. attach starts the mapping, and detach stops it and forgets the last touched view.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Calendar;

import org.json.JSONException;

//used to map touches, UI and update state variable
public class ActivityTouchMapper extends WindowCallbackWrapper implements ViewTouchInterceptor.TouchCallback {
    /**
     * Maps the activity's views and routes their ACTION_DOWN touches back here through
     * onMappedTouch.
     */
    private final ViewTracker viewTracker;
    private final ScreenTracker eventReporter = ScreenTracker.getInstance();
    private final AppLifecycleTracker appState = AppLifecycleTracker.getInstance();
    /**
     * Last view seen by onMappedTouch, used by trackTextChange to notice a move to another view;
     * cleared on detach.
     */
    private View currentView;
    /**
     * multiTouchActive and multiTouchStartTime carry one multi-pointer hold across ACTION_MOVE
     * events; both are reset once the hold starts a test.
     */
    private boolean multiTouchActive;
    private long multiTouchStartTime;
    private final TouchSlopTracker touchSlopTracker = new TouchSlopTracker();

    //region Constructors
    // ========================================================================
    public ActivityTouchMapper(Activity activity, Point screenSize, UiChangeListener listener) {
        super(activity);

        // With this object as the touch callback, mapped views' touches arrive in onMappedTouch;
        // the listener is told about UI changes after the tracker remaps.
        viewTracker = new ViewTracker(
                activity,
                R.id.abbi_ViewsMapperAndTouchListener_onTouch,
                screenSize,
                this,
                listener);
    }
    // ========================================================================
    //endregion

    //region Private members
    // ========================================================================
    private void forwardTouch(MotionEvent event) {
        // Exceptions from tap/drag tracking are only logged, so they never stop the window's own
        // dispatch.
        try {
            touchSlopTracker.onTouchEvent(event);
        } catch (Exception e) {
            SdkLog.e("dispatchTouchEvent() exception at: %s", e.getMessage());
        }
    }

    private void reportView(View view) throws JSONException {
        String viewText = "";
        String viewName = "";
        // Example: a BUTTON is sent as its type, its text and its view name; any other type is
        // sent with its view name as the text and its class simple name, such as ImageView, as the
        // name.
        ScreenTracker.ElementType elementType = ScreenTracker.ElementType.fromView(view);
        // text and button views are reported by their text
        if (elementType == ScreenTracker.ElementType.TEXT || elementType == ScreenTracker.ElementType.BUTTON) {
            viewText = ViewUtils.getViewText(view);
            viewName = ViewUtils.getViewName(view);
        } else {
            viewText = ViewUtils.getViewName(view);
            viewName = view.getClass().getSimpleName();
        }
        eventReporter.sendInteractionEvent(elementType, viewText, viewName);
    }

    private void detectMultiTouchHold(MotionEvent event) {
        try {
            // The hold length in milliseconds comes from getRequestTimeout and the required
            // pointer count from getRetryCount, both read again on each event.
            final int START_TEST_TIMEOUT = AppLifecycleTracker.getInstance().getRequestTimeout();
            final int TOUCHES_COUNT = AppLifecycleTracker.getInstance().getRetryCount();
            final int maskedAction = event.getAction();
            final int pointerCount = event.getPointerCount();

            switch (maskedAction) {
                case MotionEvent.ACTION_MOVE:
                    if (pointerCount == TOUCHES_COUNT && !multiTouchActive) {
                        multiTouchActive = true;
                        multiTouchStartTime = Calendar.getInstance().getTimeInMillis();
                    }

                    // While a hold is active, a move with a different pointer count pushes the
                    // start time to now, so the full hold must run again.
                    if (pointerCount != TOUCHES_COUNT && multiTouchActive) {
                        multiTouchStartTime = Calendar.getInstance().getTimeInMillis();
                    }

                    // Example with 3 pointers and 2000: 3-pointer moves at 0 and 1500 ms only
                    // start and keep the hold, and one at 2100 ms starts the test and clears the
                    // state for the next hold.
                    if (pointerCount == TOUCHES_COUNT && multiTouchActive && Calendar.getInstance().getTimeInMillis() - multiTouchStartTime >= START_TEST_TIMEOUT) {
                        multiTouchStartTime = 0;
                        multiTouchActive = false;
                        VariableTestManager.getInstance().startTest();
                    }
                    break;
            }
        } catch (Exception e) {
            SdkLog.e("dispatchTouchEvent() exception at: %s", e.getMessage());
        }
    }

    private void trackTextChange(View view) {
        // Nothing is sent for the first touch after attach or detach, when currentView is null, or
        // for another touch on the same view.
        if (currentView != null && currentView != view) {
            if (ScreenTracker.ElementType.fromView(view) == ScreenTracker.ElementType.TEXT) {
                TextView textView = (TextView) view;
                String viewText = ViewUtils.getViewText(textView);
                String viewName = ViewUtils.getViewName(textView);
                eventReporter.sendInteractionEvent(ScreenTracker.ElementType.TEXT, viewText, viewName);
            }
        }
        // Updated on every call, whatever the view type.
        currentView = view;
    }
    // ========================================================================
    //endregion

    //region Life Cycle
    // ========================================================================
    @Override
    public void attach() {
        super.attach();
        // With false, the interceptor passes touches on to each view's backed-up touch listener
        // instead of consuming them by default.
        viewTracker.setConsumeTouchByDefault(false);
        viewTracker.start();
        SdkLog.v("Activity created and mapped. activity name: %s", ((Activity) getActivityRef().get()).getClass().getCanonicalName());
    }

    @Override
    public void detach() {
        super.detach();
        viewTracker.stop();
        // Clearing the last view keeps a later attach from comparing against a view of the old
        // window.
        currentView = null;
    }
    // ========================================================================
    //endregion

    //region Interceptions: interface ViewMappedTouchCallback
    @Override
    public boolean onMappedTouch(View view, int x, int y, boolean interactive) {
        // returns true to "consume" the motion event; returns false to forward
        try {
            // Set for pagers, lists and web views, whose touch is reported as a transition instead
            // of an element interaction.
            boolean activityTransitionTracked = false;

            if (view instanceof ViewPager) {
                ViewPager tabs = (ViewPager) view;
                eventReporter.sendTabbedViewTransition(tabs.getCurrentItem());
                activityTransitionTracked = true;
            } else if (view instanceof AdapterView) {
                AdapterView listOrRecycler = (AdapterView) view;
                eventReporter.sendListOrRecyclerViewTransition(listOrRecycler.getSelectedItemPosition());
                activityTransitionTracked = true;
            } else if (view instanceof WebView) {
                String newUrl = ((WebView) view).getUrl();

                // tracks web pages by their URL
                eventReporter.sendInteractionEvent(ScreenTracker.ElementType.WEBVIEW, newUrl, "");
                activityTransitionTracked = true;
            }

            // Runs for every mapped touch, including the transition cases above.
            ViewStateTracker.getInstance().updateStateForInteractedView(view, x, y, (Activity) getActivityRef().get());

            // Example: touching a text view other than currentView sends two events, one from
            // trackTextChange and one from reportView; a non-interactive view sends none.
            if (interactive && !activityTransitionTracked) {
                trackTextChange(view);
                reportView(view);
                SdkLog.d("onMappedViewTouch() called. new current View: %s", eventReporter.getCurrentView());
            }
        } catch (Exception e) {
            SdkLog.e("onMappedViewTouch() exception at: %s", e.getMessage());
        }

        // Always false, so the mapped view still handles the touch itself.
        return false;
    }
    //endregion

    //region Interceptions: window interface methods
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back presses before the lifecycle tracker is initialized are only forwarded.
        if (appState.isInitialized()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                eventReporter.sendViewTransitionForActivity(appState.getCurrentActivity());
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // forward the current touch event to AppLifecycleTracker
        AppLifecycleTracker.getInstance().dispatchTouchEvent(event);
        // Order: lifecycle tracker, hold detection, tap/drag tracking, then the wrapped callback,
        // whose result is returned unchanged.
        detectMultiTouchHold(event);
        forwardTouch(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        if (appState.isInitialized()) {
            eventReporter.sendViewTransitionForActivity(appState.getCurrentActivity());
        }
        return super.onPreparePanel(featureId, view, menu);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Only on API level 25 (N_MR1) and above: regaining focus while ABBI's current activity
        // has window focus stops a running variable test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if (hasFocus && ABBI.getActivity() != null) {
                if (ABBI.getActivity().hasWindowFocus()) {
                    VariableTestManager.getInstance().stopTest();
                }
            }
        }
    }
    //endregion
}
