/*
 * Decides which in-app promotion or walkthrough to show next, as a lazily created singleton driven
 * by event-bus broadcasts and decideAsync calls. Both triggers hand their work to the executor
 * taken from ImpressionTracker, and decide() is synchronized, so only one decision runs at a time
 * on this instance. A decision first refreshes launcher campaigns, then plays a walkthrough parked
 * while a promotion was on screen, otherwise a pending safe-start promotion, otherwise static and
 * then dynamic campaigns gated by session caps and eligibility checks. Promotions reach the screen
 * through loadPromotion, whose loader callback records the shown fragment. Walkthroughs are
 * stepped by a WalkthroughPlayer that reports each step back here, where it is bound to views or a
 * web element and loaded as a promotion.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.bl.promotions.ABPromotionLoader;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.WorkerThread;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PromotionDecider implements WalkthroughPlayer.WalkthroughListener, EventBus.BroadcastListener, BasePromotionFragment.PromotionListener {

    /**
     * Created on the first getInstance call; the constructor registers it with the event bus, so a
     * second instance would also receive broadcasts.
     */
    private static PromotionDecider instance;
    /**
     * Non-launcher fragment last reported as shown. It gets this object as its listener, so
     * onRemoved, onDismissed and onDetached come back here.
     */
    private BasePromotionFragment currentFragment;
    /**
     * Launcher fragments are kept apart and get no listener, so their removal does not reset
     * currentFragment or drawingPromotion.
     */
    private BasePromotionFragment launcherFragment;
    /**
     * Non-null exactly while a walkthrough plays; isWalkthroughRunning and decide() rely on this.
     * It is cleared by clearPending and onWalkthroughCompleted.
     */
    private WalkthroughPlayer walkthroughRunner;
    /**
     * Its id is used on completion to find the promotion whose post actions should run.
     */
    private WalkthroughHolder currentWalkthrough;
    /**
     * Set false when a safe-start URL executes and true when a transition finishes; decide()
     * presents nothing new while it is false.
     */
    private boolean screenStatic = true;
    /**
     * Set on a configuration change and consumed by the next decide() that reaches the campaign
     * stage, which restores manager state once.
     */
    private boolean configChanged = false;
    private final SerialExecutor executor;
    /**
     * A walkthrough and its source parked by showWalkthroughAt while a promotion fragment is
     * showing; decide() plays them and then clears both.
     */
    private WalkthroughHolder pendingSteps;
    private PromotionPojo.PromotionType pendingSource;
    /**
     * Safe-start message whose "id" names the promotion to present with the APP_CODE source.
     */
    private JSONObject pendingSafeStart;
    /**
     * While true, isEligibleForSession and isUnderSessionImpLimit skip their checks and return
     * true.
     */
    public static boolean blocked = false;
    public static boolean bypassed = false;
    private boolean launcherOnScreen = false;
    /**
     * Launcher presented last; it is re-evaluated on every decide() while a launcher fragment is
     * on screen.
     */
    private long launcherPromotionId;
    /**
     * Raw map from launcher id to true; the entry is removed when that launcher is destroyed.
     */
    private HashMap launcherStates = new HashMap();
    /**
     * Set before a static promotion is presented and reset by onNotShown or onRemoved; while true,
     * tryPresentStaticCampaigns presents nothing.
     */
    private boolean drawingPromotion = false;
    /**
     * True until DATA_FETCHED or PREVIEW_MODE arrives; decide() returns at once while it holds.
     */
    private boolean dataPending ;
    /**
     * Static, so every new instance replaces the monitor seen by the static tracking methods.
     */
    private static ScreenSnapshotMonitor uiTracker;

    public PromotionDecider()
    {
        // Broadcasts and decideAsync both run their work on this executor rather than on the
        // caller's thread.
        this.executor = ImpressionTracker.getInstance().getRealtimeData();
        registerBusEvents();
        // If the promotion list is already loaded, decisions can start without waiting for
        // DATA_FETCHED.
        dataPending = (PromotionManager.getInstance().getPromoList()== null);
        uiTracker = new ScreenSnapshotMonitor();
    }

    /**
     * Synchronized so that two threads cannot each build an instance.
     */
    public synchronized static PromotionDecider getInstance() {
        if(instance == null) {
            instance = new PromotionDecider();
        }
        return instance;
    }

    /**
     * Binds a step to views found on screen: a spotlight around the target view, plus the list,
     * scroll container, list type and wrapper. The step is then loaded as a promotion. The
     * previous step is removed unless the holder reports it is finished. Any exception is logged
     * and the step is not shown.
     */
    private void showWalkthroughWithViews(WalkthroughHolder steps, int initialStep, PromotionPojo.PromotionType source, ViewSearcher promotionView ) {
        try {
            View targetView = promotionView.getTargetView();
            ViewGroup list = promotionView.getList();
            ViewGroup cont = promotionView.getScrollContainer();
            int listType = promotionView.getListType();
            ElementInfo wrapper = promotionView.getWrapper();
            Activity activity = AppLifecycleTracker.getInstance().getCurrentActivity();

            JSONObject stepJson = steps.getStepJson(initialStep);
            PromotionPojo promotion = new PromotionPojo(stepJson, source);
            WalkthroughStep wiz = steps.getStepMeta(initialStep);
            SpotlightGeometry cutout = new SpotlightGeometry(activity, targetView);
            wiz.setTargetView(cutout);
            wiz.setOverlayView(list);
            wiz.setStepProgress(listType);
            wiz.setStepData(wrapper);
            wiz.setAnchorView(cont);
            wiz.setSkipped(steps.getStep(initialStep).isDismissed());
            boolean removePrevStep = !steps.isFinished();
            loadPromotion(promotion, steps, wiz, removePrevStep, source);
        } catch (Exception e) {
            SdkLog.logError(e.toString());
        }
    }

    /**
     * Binds a step to a web element: the spotlight is built from the element's frame inside the
     * screen's target view. Unlike the view path, the previous step is always removed. Exceptions
     * are logged and the step is skipped.
     */
    private void showWalkthroughWithElement(WalkthroughHolder steps, int initialStep, ElementInfo event, PromotionPojo.PromotionType source) {
        try {
            Activity activity = AppLifecycleTracker.getInstance().getCurrentActivity();
            JSONObject stepJson = steps.getStepJson(initialStep);
            WalkthroughStep wiz = steps.getStepMeta(initialStep);
            wiz.setHighlighted(steps.getStep(initialStep).hasTooltipStep());
            wiz.setViewMatcher(event);
            PromotionPojo promotion = new PromotionPojo(stepJson, source);
            WebElement webElement = event.getWebElement();
            wiz.setTargetView(new SpotlightGeometry(activity, event.getScreenInfo().getTargetView(), webElement.getElemFrame()));
            boolean removePrevStep = true ;
            loadPromotion(promotion, steps, wiz, removePrevStep, source);
        } catch (Exception e) {
            SdkLog.logError(e.toString());
        }
    }

    /**
     * Starts at the first step whose filter view matches the current screen, or at step 0; see
     * findStepIndex.
     */
    private void showWalkthrough(WalkthroughHolder steps, PromotionPojo.PromotionType source) {
        int initialStep = findStepIndex(steps);
        showWalkthroughAt(steps, initialStep, source);
    }

    private void setPromotionFragment(BasePromotionFragment currentFragment)
    {
        // Fragments are told apart only by their tag; any tag other than the launcher tag counts
        // as the current promotion.
        if(!currentFragment.getTag().equals(ABPromotionLoader.WALKME_FRAGMENT_LAUNCHER)) {
            this.currentFragment = currentFragment;
            this.currentFragment.setListener(this);
        } else {
            this.launcherFragment = currentFragment;
        }
    }

    @WorkerThread
    private synchronized void decide(boolean ignoreRunningState, ImpressionTracker.ImpressionState impressionState) {

        // Without the promotion list every later check would have nothing to evaluate, so this
        // returns before launchers are even tried.
        if (dataPending) {
            SdkLog.logVerbose("decide() stopped. data wasn't fetched yet.");
            return;
        }
        // Launchers are evaluated on every decision, independently of whether anything else is
        // shown.
        tryPresentLauncherCampaigns();
        // A parked walkthrough is played only when no promotion fragment is showing; otherwise the
        // chain below runs, and it stops at the first condition that holds.
        if (BasePromotionFragment.isShowing() || !hasPendingSteps()) {
            if (isWalkthroughRunning()) {
                SdkLog.logVerbose("decide() stopped. walkthrough running.");
            } else if (!screenStatic) {
                SdkLog.logVerbose("decide() stopped. screen is not static.");
            } else if (!BasePromotionFragment.isShowing() && hasSafeStartPending() && tryPresentSafeStart()) {
                SdkLog.logVerbose("Safe start pending promotion shown");
                // Cleared only after a successful presentation; on failure tryPresentSafeStart
                // clears it itself.
                pendingSafeStart = null;
            } else {
                if(configChanged) {
                    PromotionManager.getInstance().restoreState();
                    configChanged = false;
                }

                // In preview mode no campaign is chosen here at all.
                if(PromotionManager.getInstance().hasPreview())
                {
                    SdkLog.logVerbose("Preview Mode , skip decide");
                }
                else if (BasePromotionFragment.isShowing()) {
                    // Checked again because the launcher pass above may have changed what is on
                    // screen.
                    return;
                } else if (tryPresentStaticCampaigns()) {
                    SdkLog.logVerbose("Static promotion shown");
                }
                else if (tryPresentDynamicCampaigns(impressionState)) {
                    SdkLog.logVerbose("Dynamic promotion shown");
                }
            }
        } else {
            // Cleared after playing so the same walkthrough is not started again on the next
            // decision.
            showWalkthrough(pendingSteps, pendingSource);
            pendingSteps = null;
            pendingSource = null;
        }
    }

    // sessionType: 1 = static campaigns, 0 = dynamic (happy moment) campaigns
    private boolean isEligibleForSession(int sessionType, PromotionModel promo, ImpressionTracker.ImpressionState impressionState, PromotionPojo.PromotionType promotionType) {
        // Result starts true, so a blocked decider or an exception before the final assignment
        // both count as eligible. Types 1 and 6 pass when the session count is under its cap and
        // this promotion's count is under its per-promotion limit. For example, static with
        // staticCount 2, default cap 3 and 0 impressions gives 2<3 and 0<1, so true; staticCount 3
        // gives false. Type 4 uses isUnderSessionImpLimit. Every other type leaves test false and
        // is ineligible.
        boolean result = true;
        if (!blocked) {
            try {
                long sessionImpressions = 0;
                int promoImpressions;
                long maxPromotions = 1;
                long limitImpressions;
                boolean test = false;
                if (sessionType == 1) {
                    sessionImpressions = impressionState.getStaticCount();
                } else if (sessionType == 0) {
                    sessionImpressions = impressionState.getHappyCount();
                }
                // Impressions are keyed by promotion id; an id not yet present counts as zero.
                if(impressionState.getImpressionsByPromotion().containsKey(promo.getId())) {
                    promoImpressions = (Integer) impressionState.getImpressionsByPromotion().get(promo.getId());
                }
                else {
                    promoImpressions = 0;
                }

                JSONObject rules = AppLifecycleTracker.getInstance().getConfig().getCaps();
                if (promo.getType() == 1 || promo.getType() == 6) {
                    // By default a promotion shows once per session; APP_CODE sources get
                    // max_session_api_imps, defaulting to 100000.
                    limitImpressions = 1;
                    if (promotionType == PromotionPojo.PromotionType.APP_CODE) {
                        limitImpressions = rules.optInt("max_session_api_imps", 100000);
                    }
                    if (sessionType == 1) {
                        // The optInt defaults (3 static, 1 happy-moment) apply when the caps
                        // object lacks the key.
                        maxPromotions = rules.optInt("max_session_static_imps", 3);
                    } else if (sessionType == 0) {
                        maxPromotions = rules.optInt("max_session_happy_moment_imps", 1);
                    }

                    test = sessionImpressions < maxPromotions;
                    test = test && promoImpressions < limitImpressions ;
                } else if (promo.getType() == 4) {
                    test = isUnderSessionImpLimit(impressionState.getLastImpressionTimestamp(), impressionState.getStaticCount());
                }
                result = test;
            }catch (Exception e) {
                SdkLog.logError("error for promotion type: %s. error: %s" , promo.getType(), e.getMessage());
            }
        }

        return result;
    }

    /**
     * True only when both timestamps are non-zero and at least 1.5 units old. Because the
     * differences are whole numbers, that means at least 2. For example, t=100, eligible=98 and
     * sampling=99 give 2 and 1, so false.
     */
    private boolean hadActivityLongEnough(long lastSamplingTimestamp, long lastEligableTimestamp) {
        long t = ViewUtils.currentTimeSeconds();
        double sampleTime = 1.5;
        boolean res = false;
        if(0 != lastEligableTimestamp && 0 != lastSamplingTimestamp && t - lastEligableTimestamp >= sampleTime && (t - lastSamplingTimestamp) >= sampleTime) {
            res= true;
        }
        return res;
    }

    private boolean tryPresentDynamicCampaigns(ImpressionTracker.ImpressionState impressionState) {
        boolean result = false;
        try {
            // With more than one view root present, a dynamic promotion is not shown.
            int MAX_VIEWROOTS_ALLOWED = 1;

            // Each gate below must pass in order: no promotion or walkthrough fragment, a dynamic
            // promotion, happy-moment session caps, the timing check, the view-root count, the
            // evaluator, and user age or bypass.
            if (isPromotionOrWalkthroughShown()) {
                SdkLog.logDebug("decide() stopped. %s is set to true.", "ABPromotionFragment.isRunning()");
            } else {
                PromotionModel promotion = PromotionManager.getInstance().getDynamicPromo();
                if (promotion != null) {
                    if (!isEligibleForSession(0, promotion, impressionState, PromotionPojo.PromotionType.DEFAULT)) {
                        SdkLog.logVerbose("tryPresentingDynamicCampaigns() stopped. isLessThenMaxPromotionsAllowedInSession()='false'. pass conditions but exceeded position decide limit.");
                    } else {
                        // Despite its name, this holds the hadActivityLongEnough result; false
                        // stops the attempt.
                        boolean hadNoActivityAtAll = hadActivityLongEnough(impressionState.getLastSamplingTimestamp(), impressionState.getNextEligibleTimestamp());

                        if (!hadNoActivityAtAll) {
                            SdkLog.logVerbose("tryPresentingDynamicCampaigns() stopped. hadNoActivityAtAll=%s.", hadNoActivityAtAll);
                        } else {
                            int viewRootCount = AppLifecycleTracker.getInstance().countViewRootViews();
                            if (viewRootCount > MAX_VIEWROOTS_ALLOWED) {
                                SdkLog.logVerbose("tryPresentingDynamicCampaigns() stopped. viewRootCount=%s. max allowed is %s", viewRootCount, MAX_VIEWROOTS_ALLOWED);
                            } else {
                                boolean evalResult = PromotionEvaluator.getInstance().isPromotionEligible(String.valueOf(promotion.getId()));
                                if (!evalResult) {
                                    SdkLog.logVerbose("tryPresentingDynamicCampaigns() stopped. unsuccessful result.");
                                } else {
                                    // A user younger than cappingIntervalMs only sees dynamic
                                    // promotions when ImpressionTracker is bypassed.
                                    boolean didUserSpentEnoughTimeInApp = UserData.getInstance().getUserAgeMs() > ImpressionTracker.cappingIntervalMs;
                                    if (didUserSpentEnoughTimeInApp || ImpressionTracker.getInstance().isBypassed()) {
                                        // In debug mode every gate can pass and still nothing is
                                        // presented, and the result stays false.
                                        if (!AppLifecycleTracker.getInstance().isDebugMode()) {
                                            presentPromotion(promotion, PromotionPojo.PromotionType.DEFAULT);
                                            result = true;
                                        }
                                    } else {
                                        SdkLog.logDebug("startSampling() stopped before sampling. didUserSpentEnoughTimeInApp='false' && mShouldBypassAlgo='false'.");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLog.logError("tryPresentingDynamicCampaigns() error: " + e.getMessage());
        }
        return result;
    }

    private boolean hasLauncherFragment(Activity activity) {
        // A null activity counts as having no launcher.
        return activity != null
                && activity.getFragmentManager().findFragmentByTag(ABPromotionLoader.WALKME_FRAGMENT_LAUNCHER) != null;
    }

    /**
     * With the default cap of 10 and a session count of 25, the threshold is (25*2)/10 = 5 in
     * integer division, so the first argument must be below 5. A session count of 0 or a
     * non-numeric one is treated as 0, which passes the first test through the "< 1" branch. Both
     * tests must hold, and the second requires sessionImpressions below the cap.
     */
    private boolean isUnderSessionImpLimit(long lastSessionImpressionTimestamp, long sessionImpressions) {
        boolean result = true;
        if (!blocked) {
            RuleConfig config = AppLifecycleTracker.getInstance().getConfig();
            long MAX_LAUNCHER_SESSIONS = config.getCaps().optLong("max_session_imps", 10);
            long MIN_IMPRESSIONS_PER_LAUNCHER_SYSTEM_ACTION = 2;
            long ABSOLUTE_MIN_IMPRESSIONS_TO_APPEAR_IN_A_SESSION = 1;
            String sessionCount = PromotionManager.getInstance().getPromoConfig().getSessionCount();
            long currentSessionCount = UiHelper.isNumeric("" + sessionCount) ? Long.parseLong(sessionCount) : 0;

            boolean animationRatio =
                    currentSessionCount < ABSOLUTE_MIN_IMPRESSIONS_TO_APPEAR_IN_A_SESSION ||
                            lastSessionImpressionTimestamp < (currentSessionCount * MIN_IMPRESSIONS_PER_LAUNCHER_SYSTEM_ACTION) / MAX_LAUNCHER_SESSIONS;
            boolean overallImpressionsCap = sessionImpressions < MAX_LAUNCHER_SESSIONS;
            result = animationRatio && overallImpressionsCap;
        }

        return result;
    }

    /**
     * The first matching step wins; steps with no filter view are skipped. For example, filters
     * "A","B" with current view "B" give 1, and no match gives 0.
     */
    private int findStepIndex(WalkthroughHolder steps) {
        int result = 0;
        String activeViewName = ScreenTracker.getInstance().getCurrentView();
        for (int i = 0; i < steps.getStepCount(); i++) {
            WalkthroughData step = steps.getStep(i);
            if (step != null && step.getFilterView() != null && step.getFilterView().equals(activeViewName)) {
                result = i;
                break;
            }
        }
        return result;
    }

    static void stopTracking() {
        if (null != uiTracker ){
            uiTracker.startPolling();
        }
    }

    static void resumeTracking() {
        if (null != uiTracker ){
            uiTracker.stopPolling();
        }
    }

    private void registerBusEvents() {
        // Keys here should match the switch in onBroadcastEvent; FRAGMENTS_CHANGED has no case and
        // goes to the default branch, which runs decide().
        EventBus.getInstance().register(this, "walkme.sdk.PREVIEW_MODE", "walkme.sdk.UI_CHANGED", "walkme.sdk.FRAGMENTS_CHANGED",
                "walkme.sdk.WALKTHROUGH_CALL_DISMISS", "walkme.sdk.DATA_FETCHED",
                "walkme.sdk.BUS_KEY_SAFE_START_URL_EXECUTED", "walkme.sdk.BUS_KEY_FINISHED_TRANSITION",
                "walkme.sdk.BUS_KEY_CONFIGURATION_CHANGED", "walkme.sdk.ACTIVITY_PAUSED");
    }

    // force close any opened promotion
    private void dismissPromotionCall() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("walkme.sdk.IS_ACTION_PERFORMED", false);
        EventBus.getInstance().send("walkme.sdk.PROMOTION_CALL_DISMISS", bundle);
    }

    // region campaigns
    private boolean hasSafeStartPending() {
        return pendingSafeStart != null;
    }

    private boolean hasPendingSteps() {
        return pendingSteps != null;
    }

    /**
     * The promotion is looked up by the message's "id" (optLong gives 0 when it is absent). A null
     * lookup makes presentPromotion throw; the catch then drops the pending safe start and the
     * drawing flag so it is not retried forever.
     */
    private boolean tryPresentSafeStart() {
        boolean result = false;
        try {
            if(pendingSafeStart != null) {
                presentPromotion(PromotionManager.getInstance().getPromotion(pendingSafeStart.optLong("id")), PromotionPojo.PromotionType.APP_CODE);
                result = true;
            }
        } catch (Exception e) {
            SdkLog.logError("Error: " + e.getMessage());
            pendingSafeStart = null;
            drawingPromotion = false;
            result = false;
        }
        return result;
    }

    private boolean tryPresentStaticCampaigns() {
        try {
            PromotionList promoList = PromotionManager.getInstance().getPromoList();
            List<PromotionModel> promotions = promoList.getActivePromotions();

            // Checked before the walk so an empty list returns false without entering the loop.
            if (promotions.isEmpty()) {
                return false;
            }
            int size = promotions.size();
            // Active promotions are tried in list order; the first one that passes both the
            // session caps and the evaluator decides the outcome.
            for (int i = 0; i < size; i++) {
                final PromotionModel promotion = promotions.get(i);

                // Re-read on every iteration, so each candidate is checked against the current
                // counts.
                ImpressionTracker.ImpressionState impressionState = ImpressionTracker.getInstance().getImpressionState();
                // Despite its name, this holds static-session (type 1) eligibility.
                boolean dynamicPromotion = isEligibleForSession(1, promotion, impressionState, PromotionPojo.PromotionType.DEFAULT);

                if (!dynamicPromotion) {
                    SdkLog.logVerbose("tryPresentingStaticCampaigns() skip promotion. isLessThenMaxPromotionsAllowedInSession()='false'. pass conditions but exceeded position decide limit.");
                } else {
                    boolean eval = PromotionEvaluator.getInstance().isPromotionEligible(String.valueOf(promotion.getId()));

                    if (!eval) {
                        SdkLog.logDebug("tryPresentingStaticCampaigns() stopped. unsuccessful result.");
                        continue;
                    }

                    final boolean log = AppLifecycleTracker.getInstance().isDebugMode();
                    // An eligible promotion that cannot be shown now ends the whole walk with
                    // false, rather than trying the next one.
                    if (isPromotionOrWalkthroughShown() || log || drawingPromotion) {
                        SdkLog.logDebug("decide() stopped. %s is set to true.", ("ABPromotionFragment.isRunning()" + " || mIsKeyboardVisible = " + log + " || mIsInProcessOfDrawingPromotion = " + drawingPromotion));
                        return false;
                    } else {
                        // type 6 with "steps" is played as a walkthrough
                        if (promotion.getType() == 6 &&
                                promotion.getJson().has("steps")) {
                            currentWalkthrough = new WalkthroughHolder(promotion.getId(), promotion.getJson());
                            // A type-6 promotion whose steps list is empty falls through and the
                            // loop moves on to the next promotion.
                            if (currentWalkthrough.getStepCount() > 0) {
                                showWalkthrough(currentWalkthrough, PromotionPojo.PromotionType.DEFAULT);
                                // Removed from the returned list once started, then the method
                                // returns, so the shifted indices are never used.
                                promotions.remove(i);
                                return true;
                            }
                        } else {
                            // Set before presenting; it stays true across decisions until the
                            // loader reports not shown or the fragment is removed.
                            drawingPromotion = true;
                            presentPromotion(promotion, PromotionPojo.PromotionType.DEFAULT);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLog.logError("tryPresentingStaticCampaigns() error: "+e.getMessage());
        }
        return false;
    }

    /**
     * launcherOnScreen is recomputed from the fragment manager on each call. With no launcher
     * shown, a forced display loads the manager's active promotion directly; otherwise the first
     * eligible launcher is presented and its id remembered. With a launcher shown, its id is
     * re-evaluated, and once it is no longer eligible it is forgotten, marked pending and
     * destroyed by broadcast.
     */
    private void tryPresentLauncherCampaigns() {
        try {
            PromotionList promoList = PromotionManager.getInstance().getPromoList();
            List<PromotionModel> promotions = promoList.getLauncherPromotions();
            Activity activity = AppLifecycleTracker.getInstance().getCurrentActivity();

            launcherOnScreen = hasLauncherFragment(activity);
            if(!launcherOnScreen) {
                if (PromotionManager.getInstance().isForcedDisplay())
                    loadPromotion(PromotionManager.getInstance().getActivePromo(), null, null, false, null);
                else if (!promotions.isEmpty()) {
                    int size = promotions.size();
                    for (int i = 0; i < size; i++) {
                        final PromotionModel promotion = promotions.get(i);
                        SdkLog.logDebug("tryPresentingLauncherCampaigns() i = %d, launcher id = %d", i, promotion.getId());
                        boolean result = PromotionEvaluator.getInstance().isPromotionEligible(String.valueOf(promotion.getId()));
                        if (result) {
                            SdkLog.logDebug("decide() isSuccessful. promotion id = " + promotion.getId());
                            launcherPromotionId = promotion.getId();

                            presentPromotion(promotion, PromotionPojo.PromotionType.DEFAULT);
                            launcherOnScreen = true;
                            launcherStates.put(launcherPromotionId, true);
                            SdkLog.logDebug("tryPresentingLauncherCampaigns() Eval on launcher %d = true : draw launcher", promotion.getId());
                            break; //just draw the first one
                        }
                    }
                }
            } else {
                if(!PromotionManager.getInstance().isForcedDisplay()) {
                    boolean eval = PromotionEvaluator.getInstance().isPromotionEligible(String.valueOf(launcherPromotionId));
                    SdkLog.logVerbose("Launcher-Campaigns : Launcher is on screen %d", launcherPromotionId);
                    if (!eval) {
                        launcherOnScreen = false;
                        PromotionManager.getInstance().setPending(true);
                        launcherStates.remove(launcherPromotionId);
                        Bundle bundle = new Bundle();
                        bundle.putLong("PROMOTION_ID", launcherPromotionId);
                        EventBus.getInstance().send("walkme.sdk.DESTROY_LAUNCHER_PROMOTION", bundle);
                        // The activity is non-null here because hasLauncherFragment returned true
                        // for it.
                        SdkLog.logDebug("tryPresentingLauncherCampaigns() Eval on launcher %d = false : remove from screen: %s ", launcherPromotionId, activity.getClass().getSimpleName());
                    }
                }
            }

        } catch (Exception e) {
            SdkLog.logError("tryPresentingLauncherCampaigns() error: "+e.getMessage());
        }
    }


    private boolean isPromotionOrWalkthroughShown() {
        boolean res = false;
        // A null current activity throws here; both callers catch it and return false.
        Fragment fragment= AppLifecycleTracker.getInstance().getCurrentActivity().getFragmentManager().findFragmentByTag(ABPromotionLoader.WALKME_FRAGMENT_PROMOTION_OR_WALKTHROUGH);
        if(fragment != null) {
            SdkLog.logDebug("isPromotionOrWalkthroughShown = true");
            res = true;
        }
        return res;
    }
    // endregion

    // region walkthrough.. vs fragment listeners
    private void releaseRunners() {
        // Runs when the fragment detaches: the current promotion fragment is dismissed and the
        // walkthrough step is replayed, so the step can be shown again.
        if (currentFragment != null) {
            currentFragment.dismiss(true);
            currentFragment = null;
        }

        if (walkthroughRunner != null) {
            walkthroughRunner.replayCurrentStep();
        }
    }

    public void setWalkthroughListener(WalkthroughPlayer.WalkthroughListener listener) {
        // Does nothing when no walkthrough is playing, and the listener stays with that player
        // only; a player created later does not get it.
        if (walkthroughRunner != null) {
            walkthroughRunner.addListener(listener);
        }
    }
    // endregion

    public void handlePostActions(final PromotionModel promotion)
    {
        // Only "post_action" actions are handled, in list order. Each matching promotion-link or
        // safe-start action first clears the current promotion and walkthrough, then hands the URL
        // to StepActionHandler. A null promotion is ignored.
        if(promotion != null) {
            for (int i = 0; i < promotion.getActions().size(); i++) {
                if(((PromotionAction) promotion.getActions().get(i)).getType().equals("post_action")) {
                    String url = ((PromotionAction) promotion.getActions().get(i)).getCta();
                    if(url.startsWith("abbi://promotion")) {
                        clearPending();
                        StepActionHandler.handleClick(url, PromotionPojo.PromotionType.CONNECT);
                    } else if(StepActionHandler.isSafeStartUrl(url)) {
                        clearPending();
                        StepActionHandler.handleSafeStart(url);
                    }
                }
            }
        }
    }

    public void presentPromotion(final PromotionModel promotion, PromotionPojo.PromotionType promotionSource) {
        // True for every source except PREVIEW; it is passed to loadPromotion as removePrevStep.
        boolean isTest = promotionSource != PromotionPojo.PromotionType.PREVIEW;
        JSONObject json;

        // type 6 is played as a walkthrough
        if (promotion.getType() == 6) {
            json = promotion.getJson();
            WalkthroughHolder steps = new WalkthroughHolder((int) promotion.getId(), json);
            showWalkthrough(steps, promotionSource);
        } else {
            PromotionPojo promotionPojo = new PromotionPojo(promotion.getJson(), promotionSource);
            // Launchers update the manager's mode, and any other promotion is stored as the saved
            // promotion before loading.
            if (promotionPojo.isLauncher())
            {
                PromotionManager.getInstance().updateMode(promotionPojo, promotionSource);
            }
            else
                PromotionManager.getInstance().setSavedPromo(promotionPojo);
            loadPromotion(promotionPojo, null, null, isTest, promotionSource);
        }
    }

    public void loadPromotion(PromotionPojo promotion, final WalkthroughHolder steps, final WalkthroughStep wiz, boolean removePrevStep, PromotionPojo.PromotionType promotionSource) {
        // The callback keeps shared state in step with the loader: a promotion that is not shown
        // releases the drawing flag, and a shown one records its fragment and reports its id to
        // the promotion list.
        ABPromotionLoader.loadPromotionIfPossible(promotion, steps, wiz, removePrevStep, promotionSource,
                new ABPromotionLoader.PromotionCallback() {
                    @Override public void onNotShown() {
                        drawingPromotion = false;
                    }
                    @Override public void onShown(BasePromotionFragment basePromotionFragment, long promotionId) {
                        setPromotionFragment(basePromotionFragment);
                        PromotionManager.getInstance().getPromoList().triggerPromotion(promotionId);
                    }
                });
    }

    @Override
    public void onWalkthroughStarted(WalkthroughHolder walkthrough) {

    }

    public void showWalkthroughAt(WalkthroughHolder steps, int initialStep, PromotionPojo.PromotionType source) {
        // When a player already exists, the new steps are not played, though their source is still
        // recorded.
        if(!BasePromotionFragment.isShowing()) {
            if (walkthroughRunner == null) {
                walkthroughRunner = new WalkthroughPlayer(this);
                walkthroughRunner.playWalkthrough(steps, initialStep);
                currentWalkthrough = steps;
            }
            steps.setPromotionType(source);
        } else {
            // a promotion is on screen: keep the walkthrough for the next decide()
            clearPending();
            pendingSteps = steps;
            pendingSource = source;
        }
    }

    @Override
    public void onStepResult(final WalkthroughHolder steps, final int initialStep, final ElementInfo event) {
        // A null event is ignored. Web-element steps are shown after 300 ms on the main looper;
        // view steps are shown at once on the calling thread.
        if (event != null) {
            if (event.getWebElement() != null)
            {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showWalkthroughWithElement(steps, initialStep, event, steps.getPromotionType());
                    }
                }, 300L);
            } else if(event.getScreenInfo() != null ) {
                showWalkthroughWithViews(steps, initialStep, steps.getPromotionType(), event.getScreenInfo());
            } else{
                SdkLog.logError("onMoveToStepWithElement(): failed to play step !!!");
            }
        }
    }

    @Override
    public void onStepTick(WalkthroughHolder steps, WalkthroughData stepData) {

    }

    @Override
    public void onBroadcastEvent(final String key, final Bundle bundle) {
        // Handling moves to the executor, so decide() never runs on the broadcaster's thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SdkLog.logDebug("onBroadcastEvent() run() = called with key: %s", key);

                switch (key) {
                    case "walkme.sdk.PREVIEW_MODE":
                        // Preview mode and fetched data only unblock decide(); neither one starts
                        // a decision here.
                        dataPending = false;
                        break;
                    case "walkme.sdk.DATA_FETCHED":
                        dataPending = false;
                        break;
                    case "walkme.sdk.WALKTHROUGH_CALL_DISMISS":
                        SdkLog.logDebug("onBroadcastEvent() called with event: Events.BUS_KEY_WALKTHROUGH_CALL_DISMISS");
                        clearPending();
                        break;
                    case "walkme.sdk.BUS_KEY_SAFE_START_URL_EXECUTED":
                        SdkLog.logDebug("onBroadcastEvent() called with event: Events.BUS_KEY_SAFE_START_URL_EXECUTED");
                        // While false, decide() stops before showing anything new, until
                        // FINISHED_TRANSITION sets it back.
                        screenStatic = false;
                        break;
                    case "walkme.sdk.BUS_KEY_FINISHED_TRANSITION":
                        SdkLog.logDebug("onBroadcastEvent() called with event: Events.BUS_KEY_FINISHED_TRANSITION");
                        screenStatic = true;
                        if(null != uiTracker){
                            uiTracker.stopPolling();
                        }
                        break;
                    case "walkme.sdk.BUS_KEY_CONFIGURATION_CHANGED":
                        SdkLog.logDebug("onBroadcastEvent() called with event: Events.BUS_KEY_CONFIGURATION_CHANGE");
                        configChanged = true;
                        // A running walkthrough replays its step for the new configuration;
                        // without one, the manager's flags are reset instead.
                        if(walkthroughRunner != null) {
                            walkthroughRunner.replayCurrentStep();
                        } else {
                            PromotionManager.getInstance().resetFlags();
                        }
                        break;
                    case "walkme.sdk.ACTIVITY_PAUSED":
                        SdkLog.logDebug("onBroadcastEvent() called with event: Events.BUS_KEY_ACTIVITY_PAUSED");
                        // Only the flag is reset; the next launcher pass recomputes it from the
                        // fragment manager.
                        launcherOnScreen = false;
                        break;
                    case "walkme.sdk.UI_CHANGED":
                        // No break, so UI_CHANGED falls through to the default branch and triggers
                        // a decision.
                        SdkLog.logDebug("onBroadcastEvent() called with event: Events.BUS_KEY_UI_CHANGED");
                    default:
                        SdkLog.logDebug("onBroadcastEvent() called with event: Events.DEFAULT");
                        // Called here with ignoreRunningState true, while decideAsync passes
                        // false.
                        decide(true, ImpressionTracker.getInstance().getImpressionState());
                        break;
                }
            }
        });
    }

    public void setSafeStart(JSONObject msgObj) {
        // Clears the current promotion and walkthrough first. The message is then kept until a
        // decision reaches the safe-start branch, which needs no fragment showing, no walkthrough
        // running and a static screen.
        clearPending();
        pendingSafeStart = msgObj;
    }

    public void decideAsync() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Unlike the broadcast path, this passes ignoreRunningState false.
                decide(false, ImpressionTracker.getInstance().getImpressionState());
            }
        });
    }

    @Override
    public void onWalkthroughStopped(WalkthroughHolder walkthrough) {

    }

    public void resumeTrackingNow()
    {
        if (null != uiTracker ){
            uiTracker.stopPolling();
        }
    }

    @Override
    public void onWalkthroughTimedOut(WalkthroughHolder walkthrough) {
        // A timed-out walkthrough is torn down the same way as an explicit dismiss.
        clearPending();
    }

    public void clearPending() {
        // Broadcasts a dismiss first, then drops references. pendingSteps, pendingSafeStart and
        // the launcher fragment are not touched here.
        dismissPromotionCall();
        currentFragment = null;
        currentWalkthrough = null;
        if (walkthroughRunner != null) {
            // Stopped before being nulled so that isWalkthroughRunning turns false only after the
            // player has ended.
            walkthroughRunner.stop();
            walkthroughRunner = null;
        }
    }

    @Override
    public void onWalkthroughCompleted(WalkthroughHolder walkthrough) {
        try {
            // Nulled first so decisions may proceed even if the lookup below throws. A null
            // currentWalkthrough throws, and the error is logged without running post actions.
            walkthroughRunner = null;
            PromotionList promoList = PromotionManager.getInstance().getPromoList();
            handlePostActions(promoList.getPromotion(currentWalkthrough.getId()));
        }catch(Exception e) {
            SdkLog.logError(e.toString());
        }
    }

    public boolean isWalkthroughRunning() {
        return walkthroughRunner != null;
    }

    public WalkthroughHolder getCurrentWalkthrough() {
        return currentWalkthrough;
    }

    public PromotionPojo.PromotionType getCurrentSource() {
        // Null whenever no walkthrough is current.
        return currentWalkthrough != null ? currentWalkthrough.getPromotionType() : null;
    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onRemoved() {
        // Releasing the drawing flag lets tryPresentStaticCampaigns present again.
        currentFragment = null;
        drawingPromotion = false;
    }

    @Override
    public void onDismissed() {
        // Dismissing a step's fragment advances the playing walkthrough to its next step.
        if(walkthroughRunner !=null) {
            walkthroughRunner.playNext();
        }
    }

    @Override
    public void onDetached() {
        releaseRunners();
    }

}
