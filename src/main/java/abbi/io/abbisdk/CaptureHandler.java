/*
 * Base for capture sessions that highlight what the user picked and report through a
 * CaptureListener. register subscribes to the activity-resumed broadcast, which calls
 * restartCapture so the concrete session can rebind to the new activity; unregister drops that
 * subscription. Subclasses must assign overlay, the status banner driven by setOverlayVisible and
 * handleStep, before those are used. Highlights are added to the current activity's decor view on
 * the main thread and removed later by removeOverlayDelayed.
 */
package abbi.io.abbisdk;

import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public abstract class CaptureHandler implements EventBus.BroadcastListener, CaptureController
{

    /**
     * Passed to the status overlay's show; ElementCapture uses 0 and WalkThruCapture uses 2.
     */
    protected int captureMode;
    protected String captureTitle;
    protected CaptureListener callback;
    protected CaptureStatusOverlay overlay;
    /**
     * Holds only the most recent highlight, so removeOverlayDelayed removes that one.
     */
    private RelativeLayout overlayLayout;

    public CaptureHandler(int captureMode, CaptureListener callback)
    {
        this.captureMode = captureMode;
        this.callback = callback;

    }

    /**
     * Does nothing here; subclasses override it to handle a captured region.
     */
    public void onCapturedRegion(View v, int x, int y, boolean isResumed)
    {
    }

    private void showOverlay(final @Nullable RectF frame, final @Nullable View view)
    {
        // With both arguments null nothing is posted. When frame is given it wins and a rectangle
        // overlay is built; otherwise the view itself is highlighted.
        if (frame != null || view != null)
        {
            // Posting to the main looper lets callers on any thread add views; failures such as a
            // null current activity are logged, not thrown.
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        ViewGroup decorView = (ViewGroup) AppLifecycleTracker.getInstance().getCurrentActivity().getWindow().getDecorView();
                        overlayLayout = frame == null ? ViewUtils.getViewHighlight(view) : ViewUtils.createHighlightOverlay(frame);
                        decorView.addView(overlayLayout);
                    }
                    catch (Exception e)
                    {
                        SdkLog.logError((e).toString());
                    }
                }
            });
        }
    }

    public void setOverlayVisible(boolean visible)
    {
        this.overlay.setHidden(!visible);
    }

    public void register()
    {
        EventBus.getInstance().register(this, "walkme.sdk.ACTIVITY_RESUMED");
    }

    public void unregister()
    {
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onBroadcastEvent(String event, Bundle data)
    {
        switch (event)
        {
            case "walkme.sdk.ACTIVITY_RESUMED":
                restartCapture();
                break;
            default:
                break;
        }
    }

    protected void showRegionOverlay(RectF frame)
    {
        if (frame != null)
        {
            showOverlay(frame, null);
        }
    }

    protected void showElementOverlay(View view)
    {
        if (view != null)
        {
            showOverlay(null, view);
        }
    }

    public void removeOverlayDelayed(int millis)
    {
        // The delay keeps the highlight on screen for a while; a layout without a parent throws
        // inside the runnable and is only logged.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (overlayLayout != null)
                    {
                        ViewGroup overlayLayoutParent = (ViewGroup) overlayLayout.getParent();
                        overlayLayoutParent.removeView(overlayLayout);
                    }
                }
                catch (Exception e)
                {
                    SdkLog.logError((e).toString());
                }
            }
        }, millis);
    }

    public void handleStep(final int step)
    {
        // Step 0 shows the session title, 1 a temporary failure notice, 2 and 3 fixed prompts;
        // other values do nothing.
        switch (step)
        {
            case 0:
            {
                overlay.setMessage(captureTitle);
                break;
            }
            case 1:
            {
                overlay.setMessage("Could not capture");
                overlay.setDisabled(true);
                // new Handler() binds to the calling thread's looper, so step 1 must run on a
                // thread that has one. After 1000 ms the banner returns to the region prompt and
                // is enabled again.
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        overlay.setMessage("Capturing Region");
                        overlay.setDisabled(false);
                    }
                }, 1000);
                break;
            }
            case 2:
            {
                overlay.setMessage("Capturing Region");
                break;
            }
            case 3:
            {
                overlay.setMessage("Capture step");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Results of a capture session: ElementCapture reports single elements, WalkThruCapture the
     * collected list.
     */
    public interface CaptureListener
    {
        void onCaptureElementFinished(ElementInfo element, View viewRef);

        void onCaptureFailed();

        void onCaptureRegionStepFinished();

        void onCaptureWTFinished(ArrayList viewsList);
    }
}
