/*
 * Polls a scaled bitmap of the current activity's window every 500 ms and compares it with the
 * previous one to see when the screen settles. A bus event marks a transition as pending. The
 * first unchanged poll that follows a changed poll, or follows no earlier comparison, sends a
 * finished-transition event and clears the mark. startPolling begins the polling and bus
 * registration, and stopPolling ends both.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class ScreenSnapshotMonitor implements EventBus.BroadcastListener {

    /**
     * Replaced by startPolling, since a cancelled Timer cannot schedule again.
     */
    private Timer pollTimer = new Timer();
    private Bitmap lastBitmap;
    /**
     * Result of the last comparison; starts false and keeps its value when there was no previous
     * bitmap.
     */
    private boolean uiUnchanged;
    private boolean transitionPending;

    public ScreenSnapshotMonitor() {
        // The first snapshot is taken at construction and is null when no activity is current.
        setLastBitmap(captureSnapshot());
    }

    private void setLastBitmap(Bitmap bitmap){
        lastBitmap = bitmap;
    }

    @WorkerThread
    private void validateSnapshot(){
        try {
            // capture the same activity now
            Bitmap newBitmap = captureSnapshot();

            if (newBitmap == null){
                SdkLog.v("validate() New Bitmap returned null.");
                return;
            }

            // With no previous bitmap there is nothing to compare, so both flags are left as they
            // are and only the new bitmap is stored.
            if (lastBitmap == null) {
                SdkLog.v("Previous Bitmap returned null. switching it with new Bitmap and updating as 'view-changed'.");
            }
            else {
                boolean isUnchanged = newBitmap.sameAs(lastBitmap);
                if (!isUnchanged) {
                    SdkLog.v("New UI detected in GPUSnapshot");
                }

                // screen settled after a pending transition; notify the local bus and reset the flag
                else if (transitionPending && !uiUnchanged){
                    EventBus.getInstance().send("walkme.sdk.BUS_KEY_FINISHED_TRANSITION", null);
                    transitionPending = false;
                }

                uiUnchanged = isUnchanged;
            }

            setLastBitmap(newBitmap);
        }
        catch (Exception e){
            SdkLog.e("something went wrong. error: %s", e.getMessage());
        }
    }

    @Nullable
    private static Bitmap captureSnapshot() {
        Bitmap bitmap = null;
        try {
            Activity activity = AppLifecycleTracker.getInstance().getCurrentActivity();
            if (activity == null) {
                SdkLog.i("no activity found.");
            } else {
                // capture the same activity now
                View rootView = activity.getWindow().getDecorView();
                // The drawing cache is enabled only for this capture and is destroyed and disabled
                // after scaling.
                rootView.setDrawingCacheEnabled(true);
                Bitmap drawingCacheBitmap = rootView.getDrawingCache();

                if (drawingCacheBitmap != null) {
                    // scale view down to 80% image size
                    final double scale = 0.8;

                    // the scaled status-bar height is subtracted from the scaled image height.
                    Rect visibleDisplayFrame = new Rect();
                    rootView.getWindowVisibleDisplayFrame(visibleDisplayFrame);
                    // Example: a 1080 by 1920 cache with the visible frame top at 63 scales to 864
                    // by 1536, minus 50, giving 864 by 1486.
                    int statusBarOffset = (int) (visibleDisplayFrame.top * scale);

                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                            drawingCacheBitmap,
                            (int) (drawingCacheBitmap.getWidth() * scale),
                            ((int) (drawingCacheBitmap.getHeight() * scale))-statusBarOffset,
                            false);
                    rootView.destroyDrawingCache();
                    rootView.setDrawingCacheEnabled(false);

                    bitmap = scaledBitmap;
                } else {
                    SdkLog.e("drawing cache bitmap was null");
                }
            }
        } catch (Exception e) {
            SdkLog.e("something went wrong. error: %s", e.getMessage());
        }
        return bitmap;
    }

    //region Control
    //==========================================================
    public void startPolling() {
        // The timer thread only posts the check to the main looper, so views are read on the main
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            validateSnapshot();
                        } catch (Exception e) {
                            SdkLog.e("Error: %s", e.getMessage());
                        }
                    }
                });
            }
        };

        // schedule timed execution
        pollTimer.cancel();
        // The previous timer is cancelled just above, so repeated calls leave one poller; the
        // first check runs at once, then every 500 ms.
        pollTimer = new Timer();
        pollTimer.schedule(task, 0, 500);

        // listen for specific changes in local bus
        EventBus.getInstance().register(this, "walkme.sdk.BUS_KEY_SAFE_START_URL_EXECUTED");
    }

    @Override
    public void onBroadcastEvent(String event, Bundle bundle) {
        // Only this key marks a transition as pending; other keys are ignored.
        if (event.equals("walkme.sdk.BUS_KEY_SAFE_START_URL_EXECUTED")){
            transitionPending = true;
        }
    }

    public void stopPolling() {
        // Polling resumes only through another startPolling call, which also registers on the bus
        // again.
        pollTimer.cancel();
        EventBus.getInstance().unregister(this);
    }
    //==========================================================
    //endregion
}
