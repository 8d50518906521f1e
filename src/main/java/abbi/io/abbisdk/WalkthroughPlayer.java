/*
 * Plays a walkthrough one step at a time on the main thread. Each step is polled every 500 ms for
 * its target element, through JsBridgeManager when the step capture has a description and through
 * ViewSearcher on the current activity otherwise. Finding the element stops polling and reports
 * the step to all listeners, and the first result at the start index also fires
 * onWalkthroughStarted. Each miss fires onStepTick and uses one of 60 ticks, and running out fires
 * a timeout and resets the player. playNext advances only after a step has been reported, and
 * completes the walkthrough after the last step.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.ArrayList;

/**
 * This class plays back the walkthrough steps and calls back with the results.
 */
public final class WalkthroughPlayer {

    /**
     * Polls allowed per step. 60 misses at 500 ms apart time out after about 30 seconds. The
     * budget is restored on each result and on reset.
     */
    private final int maxTicks = 60;

    private WalkthroughHolder walkthrough;

    private ArrayList<WalkthroughListener> listeners = new ArrayList<>();
    private Handler handler;
    private Runnable tickRunnable;
    private WalkthroughData currentStep;
    /**
     * Set once the step at the start index reports a result. Until then, playNext replays the
     * current step instead of advancing.
     */
    private boolean stepStarted = false;

    private int currentIndex;
    private int startIndex;
    private int remainingTicks;

    public interface WalkthroughListener {
        void onWalkthroughStarted(WalkthroughHolder walkThrough);

        void onStepTick(@NonNull WalkthroughHolder walkThrough, @NonNull WalkthroughData step);

        void onStepResult(@NonNull WalkthroughHolder walkThrough, final int stepIndex, ElementInfo evtElement);

        void onWalkthroughCompleted(@NonNull WalkthroughHolder walkThrough);

        void onWalkthroughStopped(@NonNull WalkthroughHolder walkThrough);

        void onWalkthroughTimedOut(@NonNull WalkthroughHolder walkThrough);
    }

    public WalkthroughPlayer(@NonNull WalkthroughListener listener) {
        listeners.add(listener);
        this.handler = new Handler(Looper.getMainLooper());
        this.remainingTicks = maxTicks;
        this.currentIndex = 0;
        this.startIndex = 0;
    }

    /**
     * Cancelling first ensures only one polling loop runs at a time. The remaining tick budget is
     * not restored here, so a replayed step continues from the count it had.
     */
    private void playStep(@NonNull WalkthroughData step) {
        if (step == null) {
            SdkLog.logError("PlayStep() called with empty step object");
        } else {
            currentStep = step;
            cancelTick();
            scheduleTick();
        }
    }

    /**
     * Stops polling and restores the tick budget before notifying listeners.
     */
    private void onStepResult(@NonNull ElementInfo evtElement) {
        remainingTicks = maxTicks;
        cancelTick();
        if (currentIndex == startIndex) {
            for (WalkthroughListener l : listeners) {
                l.onWalkthroughStarted(walkthrough);
                stepStarted = true;
            }
        }
        for (WalkthroughListener l : listeners) {
            l.onStepResult(walkthrough, currentIndex, evtElement);
        }
    }

    private void fetchStepContent(final String stepKey) {
        JsBridgeManager.getInstance().findElement(currentStep.getCapture().getElementId(), stepKey, new JsBridgeManager.ElementCallback() {
            @Override
            public void onFound(WebElement evtElement) {
                // A null element is treated like onNotFound and counts as a tick.
                if (evtElement == null) {
                    onTick();
                } else {
                    ElementInfo elementEvent = new ElementInfo();
                    elementEvent.setWebElement(evtElement);

                    ViewSearcher promotionView;
                    final Activity currentActivity = AppLifecycleTracker.getInstance().getCurrentActivity();

                    try {
                        promotionView = new ViewSearcher(currentActivity, currentStep.getCapture().getElementJson(), false);
                        elementEvent.setScreenInfo(promotionView);
                    } catch (Exception e) {
                        SdkLog.logError(e.toString());
                    } finally {
                        // Runs in finally, so the step is still reported with just the web element
                        // if building the ViewSearcher throws.
                        onStepResult(elementEvent);
                    }
                }
            }

            @Override
            public void onNotFound() {
                onTick();
            }
        });
    }

    private void reset() {
        walkthrough = null;
        currentStep = null;
        stepStarted = false;
        startIndex = 0;
        currentIndex = 0;
        remainingTicks = maxTicks;
        cancelTick();
    }

    private void scheduleTick() {
        // onTick reposts this same runnable, so cancelTick removing it stops the whole loop. An
        // exception inside run is logged and posts nothing further, which ends polling for the
        // step.
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    final String stepKey = currentStep.getCapture().getDescription();
                    if (stepKey != null) {
                        fetchStepContent(stepKey);
                    } else {
                        renderStep();
                    }
                } catch (Exception e) {
                    SdkLog.logError(e.toString());
                }
            }
        };
        handler.postDelayed(tickRunnable, 500);
    }

    private void renderStep() {
        ViewSearcher promotionView;
        try {
            final Activity currentActivity = AppLifecycleTracker.getInstance().getCurrentActivity();
            promotionView = new ViewSearcher(currentActivity, currentStep.getCapture().getElementJson(), true);
            // Only a VISIBLE view counts as found. Any other state, or an exception, counts as a
            // tick.
            if (promotionView.getViewState() == View.VISIBLE) {

                ElementInfo elementEvent = new ElementInfo();
                elementEvent.setScreenInfo(promotionView);
                onStepResult(elementEvent);

            } else {
                onTick();
            }
        } catch (Exception e) {
            SdkLog.logError(e.toString());
            onTick();
        }

    }

    private void onTick() {
        for (WalkthroughListener l : listeners) {
            l.onStepTick(walkthrough, currentStep);
        }
        remainingTicks--;
        // For example, with 1 tick left a miss brings it to 0, so listeners get the timeout and
        // the player resets.
        if (remainingTicks == 0) {
            for (WalkthroughListener l : listeners) {
                l.onWalkthroughTimedOut(walkthrough);
            }
            reset();
        } else {
            handler.postDelayed(tickRunnable, 500);
        }
    }

    private void cancelTick() {
        if (tickRunnable != null) {
            handler.removeCallbacks(tickRunnable);
            tickRunnable = null;
        }
    }

    public void replayCurrentStep() {
        playStepAtIndex(currentIndex);
    }

    /**
     * If getStep returns null, the index and the current step stay unchanged and nothing is
     * played.
     */
    public void playStepAtIndex(final int index) {
        if (walkthrough == null) {
            SdkLog.logError("playStepAtIndex() called with empty step object at index: " + index);
        } else {
            WalkthroughData step = walkthrough.getStep(index);
            if (step != null) {
                currentIndex = index;
                walkthrough.setCurrentIndex(currentIndex);
                playStep(step);
            }
        }
    }

    public void addListener(@Nullable WalkthroughListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * Starts playing back a WalkthroughHolderPojo object, calling back to all listeners of start and finish.
     *
     * @param walkThrough the walkthroughPojo to play (mandatory)
     * @param index       the index of the step to start from
     */
    public void playWalkthrough(WalkthroughHolder walkThrough, int index) {
        // reset cancels any poll in progress, so a new walkthrough replaces a running one without
        // firing onWalkthroughStopped.
        reset();
        if (walkThrough != null) {
            walkthrough = walkThrough;
            startIndex = index;
            playStepAtIndex(index);
        } else {
            SdkLog.logError("playWalkThrough() failed with WalkthroughHolderPojo == null!!");
        }
    }

    /**
     * Plays the next step of an ongoing walkthrough or replays the current step if the walkthrough has not started yet
     */
    public void playNext() {
        if (!stepStarted) {
            // do not increase current index
            playStepAtIndex(currentIndex);
        } else if (currentIndex < walkthrough.getStepCount() - 1) {
            currentIndex++;
            walkthrough.setCurrentIndex(currentIndex);
            playStepAtIndex(currentIndex);
        } else {
            for (WalkthroughListener listener : listeners) {
                listener.onWalkthroughCompleted(walkthrough);
            }
            reset();
        }
    }

    /**
     * Stops a running walkthrough. This is a NOOP if no walkthrough has been started or playing
     */
    public void stop() {
        // Listeners are told only when a walkthrough is set. The reset runs either way and cancels
        // any pending tick.
        if (walkthrough != null) {
            for (WalkthroughListener listener : listeners) {
                listener.onWalkthroughStopped(walkthrough);
            }
        }
        reset();
    }
}
