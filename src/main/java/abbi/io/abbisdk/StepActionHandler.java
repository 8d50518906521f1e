package abbi.io.abbisdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

import org.json.JSONObject;

public abstract class StepActionHandler {
    protected final CallToAction step;
    protected final WalkthroughStep spotlight;
    protected final PromotionPojo.PromotionType source;

    /**
     * Both trackers are fetched once at construction and shared with subclasses.
     */
    protected final ScreenTracker tracker;
    protected final ImpressionTracker recorder;

    protected StepActionHandler(PromotionPojo.PromotionType source, WalkthroughStep currentSpotlight, CallToAction step) {
        this.source = source;
        this.step = step;
        this.spotlight = currentSpotlight;

        tracker = ScreenTracker.getInstance();
        recorder = ImpressionTracker.getInstance();
    }

    /**
     * Shorthand for the case that is not a tooltip.
     */
    public static StepActionHandler create(View hitView, PromotionPojo.PromotionType source, CallToAction step, WalkthroughStep activeSpotlight, boolean fromSpotlight) {
        return create(hitView, source, step, activeSpotlight, fromSpotlight, false, false);
    }

    /**
     * Picks the handler for the hit view and attaches it when a view is given.
     */
    public static StepActionHandler create(View hitView, PromotionPojo.PromotionType source, CallToAction step, WalkthroughStep activeSpotlight, boolean fromSpotlight, boolean isToolTip, boolean onTooltipClick) {
        StepActionHandler result;
        // Order matters: with no spotlight a ButtonHandler is used even for an EditText, and an
        // EditText takes precedence over the tooltip flags. Otherwise the tooltip flags choose
        // click or target handling, and everything else gets a SpotlightTouchHandler.
        if (activeSpotlight == null) {
            result = new ButtonHandler(source, step);
        } else if (hitView instanceof EditText) {
            result = new EditTextHandler(source, step, activeSpotlight);
        } else {
            if (isToolTip) {
                if (onTooltipClick) {
                    result = new TooltipClickHandler(source, step, activeSpotlight);
                } else {
                    result = new TargetTouchHandler(source, step, activeSpotlight);
                }
            } else {
                result = new SpotlightTouchHandler(source, step, activeSpotlight, fromSpotlight);
            }
        }

        // With a null view the handler comes back unattached, and the caller must deliver events
        // to it.
        if (hitView != null) {
            result.attach(hitView);
        }

        return result;
    }

    abstract void attach(View attachedView);

    /**
     * Reads the action when called, so subclasses that set it to "ok" first change how
     * performAction routes and reports it.
     */
    public void dismiss(boolean hasFurtherSteps) {
        String stepAction = getStep().getAction();
        performAction(stepAction, hasFurtherSteps);
    }

    /**
     * Uses the event's raw screen coordinates. For a WebView it tests the matched web element's
     * frame and returns false when the matcher, element or frame is missing. For other views it
     * builds their on-screen rectangle. Example: a view at (100, 200) sized 50x40 covers x 100 to
     * 150 and y 200 to 240. RectF.contains includes the left and top edges but not the right and
     * bottom.
     */
    protected boolean isTouchInside(View view, MotionEvent event) {
        boolean isInside = false;
        if (view instanceof WebView) {
            if (spotlight.getViewMatcher() != null && spotlight.getViewMatcher().getWebElement() != null) {

                RectF webViewRect = spotlight.getViewMatcher().getWebElement().getElemFrame();

                if (webViewRect != null) {
                    isInside = webViewRect.contains(event.getRawX(), event.getRawY());
                }
            }
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            RectF rect = new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
            isInside = rect.contains(event.getRawX(), event.getRawY());
        }

        return isInside;
    }

    /**
     * The saved promotion is cleared and the dismiss event sent before the action runs. The click
     * event is sent in finally, so it still goes out when the action throws.
     */
    private void performAction(String actionType, boolean hasFurtherSteps) {
        Bundle extras = new Bundle();
        extras.putBoolean("walkme.sdk.IS_ACTION_PERFORMED", true);

        if (hasFurtherSteps) {
            extras.putBoolean("walkme.sdk.IS_WALKTHROUGH_STEP_DISMISS", true);
        }

        clearSavedPromotion();

        try {
            PromotionManager promoMgr = PromotionManager.getInstance();
            PromotionModel promotionModel = promoMgr.getPromotion(getStep().getPromotionId());

            // Launcher promotions get no dismiss event; a promotion the list does not know still
            // gets one.
            if (promotionModel != null) {
                String cls = promotionModel.getJson().optString("cls");
                if (cls != null && !cls.equals("LAUNCHER")) {
                    EventBus.getInstance().send("walkme.sdk.PROMOTION_CALL_DISMISS", extras);
                }
            } else {
                EventBus.getInstance().send("walkme.sdk.PROMOTION_CALL_DISMISS", extras);
            }

            VariableTestManager testMgr = VariableTestManager.getInstance();
            testMgr.resetStepIndex();

            if (isSettingsUrl(actionType)) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:" + ABBI.getApp().getPackageName()));

                // Opens this app's system details screen with request code 0.
                ABBI.getActivity().startActivityForResult(intent, 0);
            } else if (isScreenUrl(actionType)) {
                openScreen(actionType);
            } else if (isPromotionUrl(actionType)) {
                handleClick(actionType, PromotionPojo.PromotionType.LINKED_PROMOTION);
            } else if (isSafeStartUrl(actionType)) {
                handleSafeStart(actionType);
            } else if (isAbbiUrl(actionType)) {
                getStep().setAction(actionType.replace("abbi://", ""));
            } else if (!actionType.equals("CLOSE")) {
                openUrl(actionType);
            }
        } catch (Exception e) {
            SdkLog.logError("Could not process clk. error: %s", e.getMessage());
        } finally {
            if (!VariableTestManager.getInstance().isTestFinished()) {
                // Example: hasFurtherSteps true with "ok" gives false. With "CLOSE", or with
                // hasFurtherSteps false, it gives true.
                boolean isFinalStep;

                // only an "ok" that continues the walkthrough is not final
                if (hasFurtherSteps) {
                    isFinalStep = !actionType.equals("ok");
                } else {
                    isFinalStep = true;
                }

                PromotionLinkManager.getInstance().sendClickEvent(getStep(), isFinalStep);
            }
        }
    }

    static boolean isPromotionUrl(String actionType) {
        return actionType.startsWith("abbi://promotion");
    }

    static boolean isSafeStartUrl(String actionType) {
        return actionType.startsWith("abbi://safestart");
    }

    private void clearSavedPromotion() {
        PromotionManager.getInstance().setSavedPromo(null);
    }

    public static void openUrl(String clickType) {
        SdkLog.logDebug("url type: %s", clickType);

        try {
            Intent i = new Intent("android.intent.action.VIEW");
            i.setData(Uri.parse(clickType));
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            ABBI.getApp().startActivity(i);
        } catch (ActivityNotFoundException ex) {
            SdkLog.logDebug("ActivityNotFoundException. message: %s. stacktrace: %s", ex.getMessage(), ex.getStackTrace());
            if (clickType.startsWith("market://")) {
                // no store app: fall back to the web store
                if (clickType.startsWith("market://details")) {
                    clickType = clickType.replace("market://", "http://play.google.com/store/apps/");
                } else if (clickType.startsWith("market://search")) {
                    clickType = clickType.replace("market://", "http://play.google.com/store/");
                }

                Intent marketIntent = new Intent("android.intent.action.VIEW");
                marketIntent.setData(Uri.parse(clickType));
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                ABBI.getApp().startActivity(marketIntent);
            }
        }
    }

    /**
     * Parses the target first. A null result does nothing. Otherwise it stops tracking, signals
     * the safe-start event, opens the URL and records the promotion id with the SAFE_START source.
     * Errors are logged.
     */
    public static void handleSafeStart(String clickType) {
        try {
            SafeStartTarget target = parseSafeStart(clickType);
            if (target != null) {
                PromotionDecider.stopTracking();
                EventBus.getInstance().send("walkme.sdk.BUS_KEY_SAFE_START_URL_EXECUTED", null);
                openUrl(target.getUrl());

                // after opening the safestart url store the promotion id with the safestart source.
                JSONObject store = new JSONObject()
                        .put("id", target.getPromotionId())
                        .put("source", PromotionPojo.PromotionType.SAFE_START.label);

                PromotionDecider.getInstance().setSafeStart(store);
            }
        } catch (Exception e) {
            SdkLog.logDebug("ERR handlePendingPromotionAction. message: %s. stacktrace: %s", e.getMessage(), e.getStackTrace());
        }
    }

    /**
     * Decodes the text between the first "safestart/" and any later one as JSON carrying "url" and
     * "promotion_id". Returns null when that text is missing or on error, and resumes tracking on
     * error.
     */
    static SafeStartTarget parseSafeStart(String clickType) {
        try {
            String[] éventsAggArray = clickType.split("safestart/");
            if (éventsAggArray.length > 1) {
                JSONObject json = UiHelper.decodeJsonObject(éventsAggArray[1]);

                String url = json.optString("url");
                String promotion_id = json.optString("promotion_id");
                return new SafeStartTarget(url, promotion_id);
            }
        } catch (Exception ex) {
            SdkLog.logError("Error: %s", ex.getMessage());
            PromotionDecider.resumeTracking();
        }

        return null;
    }

    private static boolean isSettingsUrl(String actionType) {
        return actionType.startsWith("abbi://settings");
    }

    private static boolean isScreenUrl(String actionType) {
        return actionType.startsWith("abbi://screen");
    }

    private static boolean isAbbiUrl(String actionType) {
        return actionType.startsWith("abbi://");
    }

    private void openScreen(String clickType) {
        SdkLog.logDebug("click type: %s", clickType);
        try {
            String view;
            String[] éventsAggArray = clickType.split("screen/");
            if (éventsAggArray.length > 1) {

                StringBuilder sb = new StringBuilder();
                view = éventsAggArray[1];
                String[] views = view.split("\\.");
                if (views.length > 1) {
                    for (int i = 0; i < views.length - 1; i++) {
                        sb.append(views[i]).append(".");
                    }
                    sb.setLength(sb.length() - 1);
                }
                Intent intent = new Intent();
                intent.setClassName(ABBI.getActivity(), ABBI.getActivity().getPackageName() + "." + view);

                AppLifecycleTracker.getInstance().getCurrentActivity().startActivity(intent);
            }
        } catch (Exception ex) {
            SdkLog.logDebug("exception. message: %s. stacktrace: %s", ex.getMessage(), ex.getStackTrace());

        }
    }

    /**
     * Reads the id after "promotion/". A non-numeric id throws NumberFormatException, which
     * performAction catches. The promotion is presented only while the variable test is not ready,
     * after hiding the keyboard, clearing pending work and unfreezing the manager.
     */
    public static void handleClick(String clickType, PromotionPojo.PromotionType promotionType) {
        SdkLog.logDebug("click type: %s", clickType);

        String[] promoPath = clickType.split("promotion/");
        long pId;

        if (promoPath.length > 1) {
            pId = Long.valueOf(promoPath[1]);
            PromotionManager promotionManager = PromotionManager.getInstance();
            PromotionModel promotionModel = promotionManager.getPromotion(pId);

            if (promotionModel != null) {

                VariableTestManager variableTestManager = VariableTestManager.getInstance();

                if (!variableTestManager.isTestReady()) {
                    KeyboardVisibilityWatcher.hideActiveKeyboard();
                    PromotionDecider.getInstance().clearPending();

                    promotionManager.setFrozen(false);

                    PromotionDecider.getInstance().presentPromotion(promotionModel, promotionType);
                }
            } else {
                SdkLog.logError("Couldn't find promotion by id for linked promotion. click-type: %s", clickType);
            }
        }
    }

    CallToAction getStep() {
        return step;
    }

    /**
     * Sends an impression and a click carrying the fixed "DISMISS_602" action with this step's cta
     * and promotion ids.
     */
    protected void trackDismiss() {
        CallToAction event = new CallToAction(getStep().getCtaId(), "DISMISS_602", getStep().getPromotionId(), source);
        tracker.sendPromotionImpression(spotlight, true, source);
        tracker.sendPromotionClick(event);
    }

    /**
     * Needs a spotlight whose anchor is an EditText. It focuses that field and requests the
     * keyboard, forced in landscape and implicit otherwise. The view argument only supplies the
     * context for the orientation check.
     */
    protected void showKeyboard(View view) {
        EditText editText = (EditText) spotlight.getTargetView().getAnchorView();
        editText.requestFocus();
        Activity currentActivity = ViewUtils.getActivity(editText);
        if (currentActivity != null) {
            currentActivity.getWindow().getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
        }

        InputMethodManager mgr = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (ViewUtils.isLandscape(view.getContext())) {
            mgr.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } else {
            mgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
