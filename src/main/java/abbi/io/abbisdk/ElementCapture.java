/*
 * Captures one element the user taps and reports it to a CaptureListener. register shows the
 * status overlay and starts a ViewTracker over the current activity, which calls onMappedTouch for
 * each tap. The touched element is found with TouchElementFinder, highlighted, and passed to
 * onCaptureElementFinished. On activity resume, restartCapture resets the previous result and
 * rebuilds the tracker for the new activity; finishCapture simply unregisters.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

public class ElementCapture extends CaptureHandler implements ViewTouchInterceptor.TouchCallback
{

    private ViewTracker touchMapper;
    /**
     * Kept so restartCapture can build a new tracker without a context.
     */
    private final Point screenSize;

    public ElementCapture(CaptureListener callback, Context context)
    {
        super(0, callback);
        this.overlay = new CaptureStatusOverlay(context);
        this.captureTitle = "Capturing Element";
        this.screenSize = ViewUtils.getScreenSize(context);
        this.touchMapper = new ViewTracker(AppLifecycleTracker.getInstance().getCurrentActivity(), R.id.abbi_CaptureViewsMapperAndTouchListener_onTouch, screenSize, this);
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
        SdkLog.logDebug("onCapturedRegion() method call");
        // Region taps are handled exactly like ordinary element taps in this mode.
        onMappedTouch(v, x, y, isResumed);
    }

    @Override
    public void setOverlayVisible(boolean visible)
    {
        this.overlay.setHidden(!visible);
    }

    public void unregister()
    {
        super.unregister();
        this.overlay.hide();
        this.touchMapper.stop();
    }

    @Override
    public boolean onMappedTouch(final View view, int x, int y, boolean isResumed)
    {
        try
        {
            TouchElementFinder.captureTouchedElement(x, y, view, true, new TouchElementFinder.ElementResultCallback()
            {
                @Override
                public void onNotFound()
                {
                    callback.onCaptureFailed();
                }

                @Override
                public void onFound(ElementInfo el)
                {
                    // A null result reports nothing, neither found nor failed.
                    if (el != null)
                    {
                        try
                        {
                            // Web elements are highlighted by their own frame inside the web view;
                            // native elements by the touched view.
                            if (el.hasWebElement())
                            {
                                RectF elemFrame = el.getWebElement().getElemFrame();
                                showRegionOverlay(elemFrame);
                            }
                            else
                            {
                                showElementOverlay(view);
                            }
                            callback.onCaptureElementFinished(el, view);
                        }
                        catch (Exception e)
                        {
                            SdkLog.logError((e).toString());
                        }
                    }
                }
            });
            // Runs after the finder call returns, whether or not an element was found, unless that
            // call threw.
            callback.onCaptureRegionStepFinished();
        }
        catch (Exception e)
        {
            SdkLog.logError("handleCaptureElement#onMappedViewTouch() exception while trying to create element. error: %s", e.getMessage());
        }
        // Returns true on every path, including after an exception.
        return true;
    }

    @Override
    public void restartCapture()
    {
        // Reports a null element and view first, so the listener sees the earlier capture reset
        // before tracking restarts.
        this.callback.onCaptureElementFinished(null, null);
        this.callback.onCaptureRegionStepFinished();
        this.touchMapper.stop();
        // Built again because the resumed activity may differ from the one the old tracker
        // watched.
        this.touchMapper = new ViewTracker(AppLifecycleTracker.getInstance().getCurrentActivity(), R.id.abbi_CaptureViewsMapperAndTouchListener_onTouch, screenSize, this);
        this.touchMapper.start();
    }

    @Override
    public void finishCapture()
    {
        this.unregister();
    }

}
