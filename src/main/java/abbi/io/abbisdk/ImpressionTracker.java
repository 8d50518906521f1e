/*
 * Keeps the shared impression bookkeeping for promotions and drives periodic sampling.
 * ImpressionState holds per-type and per-promotion impression counts plus timestamps in seconds;
 * updateLastImpressionTimestamp and the eligibility setters write it, and stopSampling resets its
 * timestamps. startSampling and stopSampling queue work on one executor, where the decider is
 * looked up and a one-second Timer calls its decideAsync. handleClick records the user's answer to
 * a promotion through PromotionStore and can switch realtime mode on.
 */
package abbi.io.abbisdk;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ImpressionTracker {

    /**
     * 12 hours in milliseconds; being public and static, any code can change it for every user of
     * the class.
     */
    public static long cappingIntervalMs = 43200000L;
    private static final ImpressionTracker INSTANCE = new ImpressionTracker();
    /**
     * Both sampling tasks are queued here, and the stop task flushes this executor at its end.
     */
    private final SerialExecutor realtimeData = new SerialExecutor("ABRealtimeData");
    private final ImpressionState impressionState = new ImpressionState();
    /**
     * Stays null until startSampling's queued task runs.
     */
    private PromotionDecider sampler;
    private boolean bypassed;
    private boolean realtimeActive;
    private Timer timer;

    public static synchronized ImpressionTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Type 1 counts as static and any other value as happy. The per-promotion count starts at 1 on
     * the first impression and grows by 1 on each later one.
     */
    private void increaseImpressionsCounter(long promotionId, int promotionType) {
        // change global capping count
        if (promotionType == 1) {
            impressionState.staticCount++;
            SdkLog.logVerbose("increaseImpressionsCounter() -- promotion : %d , static, increase capping. cap= %d", promotionId, impressionState.staticCount);
        } else {
            impressionState.happyCount++;
            SdkLog.logVerbose("increaseImpressionsCounter() -- promotion : %d , happy, increase capping. cap= %d", promotionId, impressionState.happyCount);
        }
        // increase specific promotion capping count
        int count = 0;
        if (impressionState.getImpressionsByPromotion().containsKey(promotionId)) {
            count = (Integer) impressionState.getImpressionsByPromotion().get(promotionId);
        }
        impressionState.getImpressionsByPromotion().put(promotionId, ++count);
    }

    /**
     * A null type throws NullPointerException, which handleClick catches and logs as a null click
     * type.
     */
    private boolean isTrackableClickType(PromotionPojo.PromotionType callbackType) {
        return !callbackType.equals(PromotionPojo.PromotionType.LINKED_PROMOTION)
                && !callbackType.equals(PromotionPojo.PromotionType.APP_CODE)
                && !callbackType.equals(PromotionPojo.PromotionType.CONNECT);
    }

    /**
     * True only when the id is among the active promotions; an empty list or any exception while
     * reading the list gives false.
     */
    private boolean hasPromotion(long promotionId) {
        try {
            List<PromotionModel> promotions = PromotionManager.getInstance().getPromoList().getActivePromotions();
            if (!promotions.isEmpty()) {
                for (int i = 0; i < promotions.size(); i++) {
                    if (promotions.get(i).getId() == promotionId) {
                        return true;
                    }
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Created once. The timer fires right away and then every 1000 ms on the Timer thread. sampler
     * must already be set, and startSampling sets it before calling this.
     */
    private synchronized void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ImpressionTracker.this.sampler.decideAsync();
                }
            }, new Date(), 1000L);
        }
    }

    /**
     * Synchronized with startTimer so a cancel and a create never overlap; nulling the field lets
     * startTimer build a fresh Timer, since a cancelled Timer cannot take new tasks.
     */
    private synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Stores an absolute time in seconds: now plus the given offset.
     */
    public void setNextEligibleTime(long seconds) {
        this.impressionState.nextEligibleTimestamp = ViewUtils.currentTimeSeconds() + seconds;
    }

    /**
     * delta shifts the recorded time from now, so a negative delta places it in the past; the
     * impression is then counted.
     */
    public void updateLastImpressionTimestamp(long promotionId, long delta, int promotionType) {
        impressionState.lastImpressionTimestamp = ViewUtils.currentTimeSeconds() + delta;
        SdkLog.logVerbose("updateLastImpressionTimestamp() delta: %s. new timestamp: %s", delta, impressionState.lastImpressionTimestamp);
        increaseImpressionsCounter(promotionId, promotionType);
    }

    public void handleClick(final CallToAction CallToAction) {

        try {

            // Nothing is recorded while the promotion is still active, after the variable test has
            // finished, or for linked, app-code and connect callbacks.
            if (!hasPromotion(CallToAction.getPromotionId()) && !VariableTestManager.getInstance().isTestFinished()
                    && isTrackableClickType(CallToAction.getCallback())) {
                switch (CallToAction.getAction()) {
                    // maybe and the two coded errors only save a MAYBE status; never, ok and close
                    // also record an impression.
                    case "maybe":
                    case "ERROR_601":
                    case "DISMISS_602":
                        PromotionStore.getInstance().savePromotion(CallToAction.getPromotionId(), SyncRecord.SyncStatus.MAYBE);
                        break;
                    case "never":
                        PromotionStore.getInstance().savePromotion(CallToAction.getPromotionId(), SyncRecord.SyncStatus.NEVER);
                        PromotionStore.getInstance().recordImpression(CallToAction.getPromotionId());
                        break;
                    case "ok":
                    case "close":
                        PromotionStore.getInstance().savePromotion(CallToAction.getPromotionId(), SyncRecord.SyncStatus.OK);
                        PromotionStore.getInstance().recordImpression(CallToAction.getPromotionId());
                        break;
                    default:
                        // Any other action containing "//" is handled like ok; remaining unknown
                        // actions record nothing.
                        if (CallToAction.getAction().contains("//")) {
                            PromotionStore.getInstance().savePromotion(CallToAction.getPromotionId(), SyncRecord.SyncStatus.OK);
                            PromotionStore.getInstance().recordImpression(CallToAction.getPromotionId());
                        }
                }

                // If startSampling's task has not run yet, sampler is null and this throws
                // NullPointerException, which the catch below logs as a null click type.
                if (!sampler.isWalkthroughRunning()) {
                    setRealtimeActive(true);
                }
            }
        } catch (NullPointerException err) {
            SdkLog.logError("Click type is NULL");
        } catch (Exception err) {
            SdkLog.logError("Click type Event update FAILED , err %s", err.getLocalizedMessage());
        }

    }

    public void setRealtimeActive(boolean active) {
        this.realtimeActive = active;
    }

    public SerialExecutor getRealtimeData() {
        return realtimeData;
    }

    public ImpressionState getImpressionState() {
        return impressionState;
    }

    /**
     * Returns at once; lookup and timer start happen later on the executor, and a repeat call
     * finds sampler set and the timer present, so nothing is duplicated.
     */
    public void startSampling() {
        getRealtimeData().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (sampler == null) {
                        sampler = PromotionDecider.getInstance();
                    }

                    SdkLog.logDebug("startSampling() called.");
                    startTimer();
                } catch (Exception e) {
                    SdkLog.logDebug("startSampling#run() error: " + e.getMessage());
                }
            }
        });
    }

    public void stopSampling() {
        getRealtimeData().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (sampler != null) {
                        sampler.resumeTrackingNow();
                        SdkLog.logDebug("stopSampling() called. Stopping PromotionDecider.");
                    } else {
                        SdkLog.logDebug("stopSampling() called. Couldn't stop PromotionDecider because it wasn't initialized.");
                    }

                    // Timestamps return to 0, whereas clearNextEligibleTime sets the next eligible
                    // time to the current time.
                    impressionState.nextEligibleTimestamp = 0;
                    impressionState.lastSamplingTimestamp = 0;
                    impressionState.lastImpressionTimestamp = 0;
                    // A start queued just before this stop creates its timer after the cancel
                    // below has run on the calling thread, so that timer is cancelled here.
                    stopTimer();

                    realtimeData.flush();
                } catch (Exception e) {
                    SdkLog.logError("stopSampling#run() error: " + e.getMessage());
                }
            }
        });

        // Also halts ticks at once on the calling thread, without waiting for queued tasks to
        // reach the stop task.
        stopTimer();
    }

    /**
     * Only ever sets the flag; nothing in this class clears it.
     */
    public void bypassRealtimeAlgo() {
        bypassed = true;
        SdkLog.logInfo("bypassRealtimeAlgo TRUE");
    }

    /**
     * Passes 0 seconds, so the next eligible time becomes now, not 0.
     */
    public void clearNextEligibleTime() {
        setNextEligibleTime(0);
    }

    public void markLastSamplingTime() {
        this.impressionState.lastSamplingTimestamp = ViewUtils.currentTimeSeconds();
    }

    public boolean isBypassed() {
        return bypassed;
    }

    /**
     * Private constructor: only the tracker makes the single instance and writes its fields
     * directly, while other code reads them through getters. Times are seconds from
     * ViewUtils.currentTimeSeconds.
     */
    public static class ImpressionState {
        private int staticCount;
        private int happyCount;
        private long lastImpressionTimestamp;
        private long nextEligibleTimestamp;
        private long lastSamplingTimestamp;

        /**
         * Raw map from promotion id, boxed as Long by increaseImpressionsCounter, to impression
         * count as Integer.
         */
        private Map impressionsByPromotion = new HashMap();

        private ImpressionState() {
        }

        public Map getImpressionsByPromotion() {
            return impressionsByPromotion;
        }

        public int getStaticCount() {
            return staticCount;
        }

        public int getHappyCount() {
            return happyCount;
        }

        public long getLastImpressionTimestamp() {
            return lastImpressionTimestamp;
        }

        public long getNextEligibleTimestamp() {
            return nextEligibleTimestamp;
        }

        public long getLastSamplingTimestamp() {
            return lastSamplingTimestamp;
        }
    }
}
