/*
 * Records a sequence of tapped elements for a walk-thru and can pin a spotlight over a chosen
 * region. A ViewTracker reports taps to onMappedTouch, which turns each native view or web element
 * into a WalkthroughElement in capturedViews and flashes a highlight. onCapturedRegion does the
 * same and also adds a full-screen spotlight layout. Touches on that layout set flags that the
 * next onMappedTouch reads, so taps inside the spotlight close it and pass through, while taps
 * outside are held back. finishCapture hands the collected list to the listener.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

public class WalkThruCapture extends CaptureHandler implements ViewTouchInterceptor.TouchCallback, View.OnTouchListener
{

    private ViewTracker touchMapper;
    /**
     * Grows with each capture and is not cleared here; finishCapture hands it over as it is.
     */
    private final ArrayList capturedViews;
    private RelativeLayout regionLayout;
    private SpotlightGeometry regionOverlay;
    /**
     * Set by the spotlight's touch listener and consumed by the next onMappedTouch.
     */
    private boolean touchedOverlay = false;
    /**
     * True once a touch lands inside the spotlight bounds; reset when a new spotlight is made.
     */
    private boolean regionTapped = false;
    /**
     * Makes the next native capture show the region prompt instead of the element's label.
     */
    private boolean regionPending;
    private final Point screenSize;
    private ViewGroup decorView;
    /**
     * A weak reference, so the session does not keep the activity alive; it is only read when
     * building the first tracker.
     */
    private WeakReference activityRef;

    public WalkThruCapture(CaptureListener callback, Context context)
    {
        super(2, callback);
        this.overlay = new CaptureStatusOverlay(context);
        this.screenSize = ViewUtils.getScreenSize(context);
        this.captureTitle = "Capturing Walk-Thru";
        this.activityRef = new WeakReference<>(AppLifecycleTracker.getInstance().getCurrentActivity());
        this.touchMapper = new ViewTracker((Activity) this.activityRef.get(), R.id.abbi_CaptureViewsMapperAndTouchListener_onTouch, ViewUtils.getScreenSize(context), this);
        this.capturedViews = new ArrayList();
    }

    @Override
    public void register()
    {
        super.register();
        this.overlay.show(captureMode);
        this.touchMapper.start();
    }

    @Override
    public void onCapturedRegion(View v, int x, int y, boolean isResumed)
    {
        regionPending = true;
        if (v instanceof WebView)
        {
            captureWebView((WebView) v, x, y, isResumed, true);
        }
        else
        {
            Activity currentActivity = AppLifecycleTracker.getInstance().getCurrentActivity();
            if (currentActivity != null)
            {
                SdkLog.logWarn("onMappedViewTouch() current activity returned null.");
                captureElement(v, currentActivity);
            }
            // For native views the spotlight follows the view's own bounds; web views get it later
            // from the found element's frame.
            createRegionOverlay(v, null);
            // Replaces any touch listener the view had with onTouch below, which returns false.
            v.setOnTouchListener(this);
        }
    }

    @Override
    public void setOverlayVisible(boolean visible)
    {
        this.overlay.setHidden(!visible);
    }

    @Override
    public void restartCapture()
    {
        this.touchMapper.stop();
        this.touchMapper = new ViewTracker(AppLifecycleTracker.getInstance().getCurrentActivity(), R.id.abbi_CaptureViewsMapperAndTouchListener_onTouch, screenSize, this);
        this.touchMapper.start();
    }

    @Override
    public void finishCapture()
    {
        this.callback.onCaptureWTFinished(capturedViews.size() > 0 ? capturedViews : null);
    }

    public void unregister()
    {
        super.unregister();
        this.overlay.hide();
        this.touchMapper.stop();
    }

    @Override
    public boolean onMappedTouch(final View v, int x, int y, boolean isResumed)
    {
        // A touch that already went through the spotlight layout is not captured again. Inside the
        // bounds it returns false, outside it returns true, and the flag is cleared for the next
        // touch.
        if (touchedOverlay)
        {
            touchedOverlay = false;
            return !regionTapped;

        }
        Activity currentActivity = AppLifecycleTracker.getInstance().getCurrentActivity();
        if (currentActivity == null) SdkLog.logWarn("onMappedViewTouch() current activity returned null.");
        else
        {
            if (v instanceof WebView)
            {
                captureWebView((WebView) v, x, y, isResumed, false);
            }
            else
            {
                SdkLog.logDebug("onMappedViewTouch() current activity %s", currentActivity.getClass().getSimpleName());
                captureElement(v, currentActivity);
            }
        }
        // Returns false for every touch that reaches capture.
        return false;
    }

    private void captureWebView(final WebView view, int x, int y, boolean isResumed, final boolean isRegion)
    {
        TouchElementFinder.captureTouchedElement(x, y, view, true, new TouchElementFinder.ElementResultCallback()
        {
            @Override
            public void onNotFound()
            {
                // Shows "Could not capture" for a second before the failure is reported.
                handleStep(1);
                callback.onCaptureFailed();
            }

            @Override
            public void onFound(ElementInfo el)
            {
                if (el != null)
                {
                    try
                    {
                        WebElement webElement = el.getWebElement();
                        WalkthroughElement walkElement = new WalkthroughElement(view, (Activity) view.getContext(), webElement.getElemDesc(), webElement.getType(), webElement.getLabel());
                        if (capturedViews != null)
                        {
                            capturedViews.add(walkElement);
                        }
                        showRegionOverlay(el.getWebElement().getElemFrame());
                        // The highlight is removed 100 ms after it is posted.
                        removeOverlayDelayed(100);
                        final String elemLabel = webElement.getLabel();
                        // Labels longer than 50 characters are cut to their first 50; an
                        // 80-character label shows 50. A null label shows as empty.
                        overlay.setMessage("Tapped on '" + (elemLabel == null ? "" : elemLabel.length() > 50 ? elemLabel.substring(0, 50) : elemLabel) + "'");
                        //set the overlay to fixed region
                        if (isRegion)
                        {
                            // Both edges are shifted down by getVisibleFrameTop: with a value of
                            // 60, a frame spanning 100 to 200 becomes 160 to 260. The web view's
                            // context must be an Activity.
                            RectF frame = el.getWebElement().getElemFrame();
                            float top = frame.top;
                            frame.top = top + ViewUtils.getVisibleFrameTop((Activity) view.getContext());
                            float bottom = frame.bottom;
                            frame.bottom = bottom + ViewUtils.getVisibleFrameTop((Activity) view.getContext());
                            createRegionOverlay(view, frame);
                        }
                    }
                    catch (Exception e)
                    {
                        SdkLog.logError("error: %s", e.getMessage());
                    }
                }
            }
        });
    }

    private void captureElement(View v, Activity currentActivity)
    {
        try
        {
            capturedViews.add(new WalkthroughElement(v, currentActivity));
            // The prompt is used only for the first native capture after a region request;
            // clearing regionPending lets later taps show their own labels.
            String label = !regionPending ? ViewUtils.getViewLabel(v) : "Interact with the region to continue";
            SdkLog.logDebug("onMappedViewTouch() current activity %s", currentActivity.getClass().getSimpleName());
            regionPending = false;
            overlay.setMessage(label);
            showElementOverlay(v);
            removeOverlayDelayed(100);
        }
        catch (JSONException e)
        {
            // A JSONException while building the element or its label skips the remaining steps
            // and is only logged.
            SdkLog.logError("handleCaptureElement#onMappedViewTouch() json" +
                    " exception while trying to parse ViewToJson. error: %s", e.getMessage());
        }
    }

    private void createRegionOverlay(View view, RectF frame)
    {
        final Activity currentActivity = AppLifecycleTracker.getInstance().getCurrentActivity();
        // Both flags start false for the new spotlight, so a tap on an earlier region does not
        // carry over.
        touchedOverlay = false;
        regionTapped = false;
        SdkLog.logDebug("handleCaptureElement#onMappedViewTouch() json exception while trying to parse ViewToJson. error: %s");
        int location[] = new int[2];
        view.getLocationInWindow(location);
        if (frame == null)
        {
            // For native views the spotlight is built from the view itself, with the corner radius
            // set to the view's y position from getLocationInWindow.
            regionOverlay = new SpotlightGeometry(currentActivity, view);
            regionOverlay.setCornerRadius(location[1]);
        }
        else
        {
            regionOverlay = new SpotlightGeometry(currentActivity, view, frame);
        }
        SpotlightDrawable drawable = new SpotlightDrawable(regionOverlay);

        regionLayout = new RelativeLayout(currentActivity);
        // MATCH_PARENT, so the overlay covers the whole decor view.
        regionLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewUtils.setBackgroundCompat(regionLayout, drawable);
        regionLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                touchedOverlay = true;

                // Touch coordinates are relative to the full-screen layout and are compared with
                // the spotlight bounds.
                if (regionOverlay.getBounds().contains(event.getX(), event.getY()))
                {
                    hideOverlay();
                    regionTapped = true;
                }
                // Inside the bounds the overlay is gone and false lets the touch reach the app;
                // outside, true consumes it.
                return regionTapped ? false : true;
            }
        });
        // Stored for hideOverlay, which removes the layout from this same decor view.
        decorView = (ViewGroup) currentActivity.getWindow().getDecorView();
        decorView.addView(regionLayout);
    }

    private void hideOverlay()
    {
        decorView.removeView(regionLayout);
        overlay.setMessage(this.captureTitle);
        // The listener hears that the region step is done after the banner returns to the session
        // title.
        callback.onCaptureRegionStepFinished();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returning false leaves the view's normal touch handling in place.
        return false;
    }
}
