/*
 * Wires promotion views to call-to-action handling and reports clicks. renderLink tags a view with
 * a random key, creates its StepActionHandler, and for clickable non-launcher promotions installs
 * a back-key listener that dismisses the promotion and, outside previews, reports a click.
 * sendClickEvent drops repeats of the same CTA id and action within 300 ms, then forwards the
 * click to ImpressionTracker and ScreenTracker depending on the callback type and the
 * view-tracking flag. One eagerly created instance holds the shared click-time map.
 */
package abbi.io.abbisdk;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class PromotionLinkManager
{
    /**
     * Key under which renderLink stores each view's random UUID tag.
     */
    public static int promotionTagKey = 1440029076;
    private static final PromotionLinkManager instance = new PromotionLinkManager();
    /**
     * Maps the ctaId_action string to the time in ms of the last accepted click for that pair.
     */
    private final Map lastClickTimes = new HashMap();

    private PromotionLinkManager()
    {

    }

    public static PromotionLinkManager getInstance()
    {
        return instance;
    }

    /**
     * Accepts a click when the pair has no recorded time or its last accepted click is more than
     * 300 ms old, and records the new time only on acceptance. Clicks at 1000, 1200 and 1301 ms
     * give accept, reject (1300 is not below 1200), accept.
     */
    private boolean shouldProcessClick(CallToAction action)
    {
        String lastActionTimeKey = new StringBuilder()
                .append(action.getCtaId())
                .append("_")
                .append(action.getAction())
                .toString();
        boolean shouldProcess;

        if (lastClickTimes.get(lastActionTimeKey) == null || (Long)lastClickTimes.get(lastActionTimeKey) + 300l < System.currentTimeMillis())
        {
            lastClickTimes.put(lastActionTimeKey, System.currentTimeMillis());
            shouldProcess = true;
        }
        else
        {
            shouldProcess = false;
        }

        return shouldProcess;
    }

    /**
     * Defaults hideSelector and clickAndDismissOnFinish to false; the options variant passes them
     * through.
     */
    public StepActionHandler addLink(final WalkthroughController controller,CallToAction action, boolean control, View view, boolean clickable, PromotionPojo.PromotionType callback)
    {
        return renderLink(controller.getPromotion(),controller.getElementMeta(), control, action,  view,  clickable, callback,false,false);
    }

    public StepActionHandler addLinkWithOptions(final WalkthroughController controller, CallToAction action, boolean control, View view, boolean clickable, PromotionPojo.PromotionType callback, boolean hideSelector,boolean clickAndDismissOnFinish)
    {
        return renderLink(controller.getPromotion(),controller.getElementMeta(), control, action,  view,  clickable, callback,hideSelector,clickAndDismissOnFinish);
    }

    public StepActionHandler renderLink(final PromotionPojo promotion, final WalkthroughStep step, final boolean isRenderActions, @Nullable CallToAction action, final View view, boolean clickable, PromotionPojo.PromotionType callback, boolean hideSelector, boolean clickAndDismissOnFinish)
    {
        StepActionHandler actionHandler = null;

        if (action == null)
        {
            // With no action given, one is made from an empty JSON object, the promotion id and
            // the callback type.
            action = new CallToAction(new JSONObject(), promotion.getId(), callback);
        }

        try
        {
            String key = UUID.randomUUID().toString();
            final  long promotionId = promotion.getId();
            final CallToAction finalAction = action;
            finalAction.setPromotionId(promotionId);

            view.setTag(promotionTagKey, key);

            // An exception before this assignment completes makes the method log it and return
            // null.
            actionHandler = StepActionHandler.create(view, promotion.getType(), action, step, isRenderActions,hideSelector,clickAndDismissOnFinish);

            if (clickable && !promotion.isLauncher())
            {

                // Focus lets the view receive key events for the back-key listener below; with
                // hideSelector set the view is not given focus here.
                if (!hideSelector) {
                    view.setFocusableInTouchMode(true);
                    view.requestFocus();
                }

                View.OnKeyListener keyListener = new View.OnKeyListener()
                {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event)
                    {
                        boolean result = true;

                        if (keyCode == KeyEvent.KEYCODE_BACK)
                        {
                            // Only the key release acts; other back-key events are consumed so
                            // they go no further.
                            if (event.getAction() != KeyEvent.ACTION_UP)
                            {
                                return true;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("walkme.sdk.IS_ACTION_PERFORMED", false);

                            EventBus.getInstance().send("walkme.sdk.PROMOTION_CALL_DISMISS", bundle);

                            if (promotion.getType() == PromotionPojo.PromotionType.PREVIEW)
                            {
                                VariableTestManager.getInstance().resetStepIndex();
                            }
                            else
                            {
                                // Promotion ids of 1 or less skip click reporting.
                                if (promotionId > 1)
                                {
                                    PromotionLinkManager.getInstance().sendClickEvent(finalAction, true);
                                }
                            }
                        }
                        else
                        {
                            // Keys other than back are returned as unhandled.
                            result = false;
                        }

                        return result;
                    }
                };

                view.setOnKeyListener(keyListener);
            }
        }
        catch (Exception e)
        {
            SdkLog.logError("addLink() error: %s", e.getMessage());
        }
        return actionHandler;
    }

    /**
     * When needsViewTracking is false the click still passes through the 300 ms check and records
     * its time, but nothing is sent. A null callback throws inside the try and is only logged.
     */
    public void sendClickEvent(CallToAction action, boolean needsViewTracking)
    {
        try
        {
            if (shouldProcessClick(action))
            {
                if (!action.getCallback().equals(PromotionPojo.PromotionType.LINKED_PROMOTION)
                        && !action.getCallback().equals(PromotionPojo.PromotionType.APP_CODE)
                               && !action.getCallback().equals(PromotionPojo.PromotionType.CONNECT) && needsViewTracking
                        )
                {
                    ImpressionTracker.getInstance().handleClick(action);
                }

                if (needsViewTracking)
                {
                    ScreenTracker.getInstance().sendPromotionClick(action);
                }
            }
            else
            {
                SdkLog.logVerbose("sendClickEvent() stopped. event was already processed.");
            }
        }
        catch (Exception e)
        {
            SdkLog.logVerbose("sendClickEvent() stopped. something went wrong in action. error: %s", e.getMessage());
        }
    }
}
