package abbi.io.abbisdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Replaces the touch listener of mapped views with itself. The original is kept under touchTagKey
 * so it can be called and later restored.
 */
public class ViewTouchInterceptor implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    /**
     * Keys are view.toString(). Values are weak references, so mapped views are not kept alive.
     */
    private final ArrayMap mappedViews;
    private final WeakReference activityRef;
    private final WeakReference callbackRef;
    private final int touchTagKey;
    private boolean forceRemap;
    private WeakReference pageListenerRef;
    private WeakReference pagerRef = new WeakReference(null);
    private WeakReference scrollAware = null;
    private boolean consumeTouchByDefault = true;
    private boolean hasWebView = false;
    private LruMap lastTouchTimes = new LruMap(50);


    ViewTouchInterceptor(WeakReference activity, int touchTag, TouchCallback callback) {
        activityRef = activity;
        touchTagKey = touchTag;
        callbackRef = new WeakReference(callback);

        if (callback instanceof ScrollAwareCallback) {
            scrollAware = new WeakReference<ScrollAwareCallback>((ScrollAwareCallback) callback);
        }

        mappedViews = new ArrayMap();
        // Holds null at first, so the first ViewPager found registers the page listener. Later
        // pagers are only traversed.
        pageListenerRef = new WeakReference(null);
    }

    private void mapView(View view) {
        // Without forceRemap every view is mapped again. Once forceRemap is set, views whose
        // toString() key is already present are skipped.
        if (!forceRemap || !mappedViews.containsKey(view.toString())) {
            mappedViews.put(view.toString(), new WeakReference(view));
            View.OnTouchListener existingTouchListener = ViewUtils.getOnTouchListener(view);

            // back up the view's original touch listener under the tag key, since ours replaces it;
            // onTouch calls the backed up listener manually.
            if (existingTouchListener != null && existingTouchListener != this)
                view.setTag(touchTagKey, existingTouchListener);

            view.setOnTouchListener(this);
        }
    }

    // iterates over all views inside the ViewGroup and maps their onTouch Events using our OnTouchListener.
    private void mapViewGroup(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            // Plain ViewGroups are only walked and never get the listener. Only leaf views and
            // WebViews are mapped.
            if (child instanceof ViewGroup) {
                // region Add-hoc Element - support for complex views
                // this section of code handles complex views including a WebView element or a ViewPager
                // ------------------------------------------------------
                // WebView within a tree of views
                if (child instanceof WebView) {
                    // The WebView is attached only while AppLifecycleTracker reports paused. It is
                    // mapped as one view, and its children are not walked.
                    if (AppLifecycleTracker.getInstance().isPaused()) {
                        JsBridgeManager.getInstance().attachWebView(activityRef, (WebView) child);
                    }
                    hasWebView = true;
                    mapView(child);
                }
                // ViewPager (Tabs) within a tree of views
                else if (child instanceof ViewPager) {
                    if (pageListenerRef.get() == null) {
                        ViewPager tabs = (ViewPager) child;
                        tabs.addOnPageChangeListener(this);
                        pagerRef = new WeakReference(tabs);
                        this.setPageChangeListener(this);
                    }
                    mapViewGroup((ViewGroup) child);
                    }
                else {
                    mapViewGroup((ViewGroup) child);
                }
                // endregion
            } else {
                mapView(child);
            }
        }
    }

    private void unmapView(View view) {
        Object o = view.getTag(touchTagKey);
        // if there is a saved touch listener at 'touchTagKey', it means we've injected our listener, and we need to clean
        if (o != null) {
            view.setOnTouchListener((View.OnTouchListener) o);
            view.setTag(touchTagKey, null);
        } else {
            // A view mapped without a backed-up listener ends up with no touch listener at all.
            view.setOnTouchListener(null);
        }
    }

    //region Configuration
    // ========================================================================
    public void setPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        pageListenerRef = new WeakReference(listener);
    }

    void setConsumeTouchByDefault(boolean val) {
        consumeTouchByDefault = val;
    }
    // ========================================================================
    //endregion

    //region Control (Activity)
    // ========================================================================

    // map elements only interested in their onTouch method.
    boolean mapActivity() {
        // Returns false when the activity is gone, the decor view is missing or has no children,
        // or mapping throws.
        try {
            if (activityRef.get() != null) {
                ViewGroup rootView = ViewUtils.getDecorView((Activity) activityRef.get());
                if (rootView == null)
                    return false;
                if (rootView.getChildCount() < 1) {
                    return false;
                }
                // Reset before walking, so hasWebView reflects only the current view tree.
                hasWebView = false;
                mapViewGroup(rootView);
                return true;
            }
        } catch (Exception exc) {
            SdkLog.e("error: %s", exc.getMessage());
        }
        return false;
    }

    /**
     * remaps activity Views, skipping views that are already mapped.
     */
    void startMapping() {
        try {
            if (activityRef.get() != null) {
                // forceRemap stays true from here on, so later mapActivity calls also skip views
                // already in mappedViews.
                forceRemap = true;
                hasWebView = false;
                ViewGroup rootView = ViewUtils.getDecorView((Activity) activityRef.get());
                mapViewGroup(rootView);
            }
        } catch (Exception exc) {
            SdkLog.e("error: %s", exc.getMessage());
        }
    }

    /**
     * clears current mapped activity Views view mapping.
     */
    void stopMapping() {
        try {
            // restore mapped views
            for (Object value : mappedViews.values()) {
                // References already cleared by the garbage collector are skipped. The map is
                // emptied either way.
                View view = (View) ((WeakReference) value).get();
                if (view != null) {
                    unmapView(view);
                }
            }
            mappedViews.clear();
            ViewPager pager = (ViewPager) pagerRef.get();
            if (pager != null) {
                pager.removeOnPageChangeListener(this);
            }
            pagerRef = new WeakReference(null);
            pageListenerRef = new WeakReference(null);
        } catch (Exception exc) {
            SdkLog.e("error: %s", exc.getMessage());
        }
    }
    // ========================================================================
    //endregion

    //region Public accessors
    // ========================================================================
    public boolean hasWebView() {
        return hasWebView;
    }
    // ========================================================================
    //endregion

    //region Handlers
    // ========================================================================
    // reports a view transition once a ViewPager (Tabs) swipe has settled
    @Override
    public void onPageScrollStateChanged(final int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Posted to the main looper 100 ms after the pager goes idle, so the report runs on
            // the UI thread once the swipe has ended.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScreenTracker.getInstance().sendViewTransitionForActivity((Activity) activityRef.get());
                }
            }, 100);
        }
    }
    // ========================================================================
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
    // ========================================================================
    //endregion

    // injected touch listener implementation
    //region onTouch implementation
    // ========================================================================
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // consume by default or follow callback?
        boolean consume = false;

        // Any other action returns false without reaching the callback. ACTION_CANCEL still
        // reaches the original listener when touches are not consumed by default.
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN &&
                motionEvent.getAction() != MotionEvent.ACTION_UP &&
                motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
            Object original = view.getTag(touchTagKey);
            if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL && !consumeTouchByDefault
                    && original != null && original != this) {
                return ((View.OnTouchListener) original).onTouch(view, motionEvent);
            }
            SdkLog.i("onTouch() action is not handled: %s -  %s", motionEvent.getAction(), ViewUtils.getViewName(view));
            return consume;
        }

        // Is this View interactive?
        Object touchListener = view.getTag(touchTagKey);
        boolean hasTouchOnly = (touchListener != null);
        // A view counts as interactive when it has a click listener or a backed-up touch listener.
        boolean interactive = (view.hasOnClickListeners() || hasTouchOnly);

        // Callback is set?
        if (callbackRef.get() != null) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // only ACTION_DOWN is passed to the callback, which decides whether to consume the event.
                consume = ((TouchCallback) callbackRef.get()).onMappedTouch(view,
                        (int) motionEvent.getX(),
                        (int) motionEvent.getY(),
                        interactive);
            }

            // does the view have a backed up onTouch listener to call?
            if (!consumeTouchByDefault && hasTouchOnly) {
                // Reached only when consumeTouchByDefault is false. The original listener's result
                // replaces the callback's consume value.
                View.OnTouchListener onTouchListener = (View.OnTouchListener) touchListener;
                // re-emit during touch event
                if (onTouchListener != this) {
                    // The original listener is called at most once per 1500 ms for the same
                    // motionEvent.toString() key.
                    if (lastTouchTimes.get(motionEvent.toString()) == null || (System.currentTimeMillis() - (long) lastTouchTimes.get(motionEvent.toString())) > 1500) {
                        lastTouchTimes.put(motionEvent.toString(), System.currentTimeMillis());
                        consume = onTouchListener.onTouch(view, motionEvent);
                    }
                    SdkLog.i("onTouch() set onTouchListener: -  %s", ViewUtils.getViewName(view));
                } else {
                    SdkLog.i("onTouch() no onTouchListener: -  %s", ViewUtils.getViewName(view));
                }
            } else {
                SdkLog.i("onTouch() not valid for onTouchListener: - [%s | %s] %s", consumeTouchByDefault, hasTouchOnly, ViewUtils.getViewName(view));
            }

        } else {
            // no callback, consume by default
            consume = consumeTouchByDefault;
            // consumeTouchByDefault starts true, so without a callback mapped views swallow their
            // touches.
            SdkLog.i("onTouch() set mShouldConsumeTouchByDefault: %s -  %s", consumeTouchByDefault, ViewUtils.getViewName(view));
        }
        return consume;
    }

    public interface TouchCallback {
        boolean onMappedTouch(View view, int x, int y, boolean interactive);
    }

    public interface ScrollAwareCallback {

    }
    // ========================================================================
    //endregion

}
