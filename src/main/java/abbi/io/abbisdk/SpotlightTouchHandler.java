/*
 * Touch listener for a spotlight step, attached to the overlay or to a promotion view. Only
 * ACTION_DOWN is examined, and the returned flag tells the platform whether the touch is consumed.
 * A touch outside the target dismisses the walkthrough when it hits a promotion control; otherwise
 * it is consumed, except a touch outside the builder layout of a promotion view. On the target, an
 * EditText gets the keyboard and the touch is consumed, while input matchers and ordinary targets
 * let it pass; ordinary targets also advance the step.
 */
package abbi.io.abbisdk;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class SpotlightTouchHandler extends StepActionHandler implements View.OnTouchListener {

    /**
     * True when create was called with fromSpotlight, so a touch outside the target counts as a
     * background touch.
     */
    private final boolean isBackground;

    protected SpotlightTouchHandler(PromotionPojo.PromotionType source, CallToAction step, WalkthroughStep activeSpotlight, boolean isOutsideClick) {
        super(source, activeSpotlight, step);
        this.isBackground = isOutsideClick;
    }

    /**
     * Returns whether the touch is consumed. On the promotion-control path the same flag, still
     * true, is passed to dismiss as hasFurtherSteps.
     */
    private boolean handleSpotlightTouch(View hitView, MotionEvent event) {
        boolean hasFurtherSteps = true;

        boolean insideTarget = isTouchInside(spotlight.getTargetView().getAnchorView(), event);

        if (!insideTarget && !getStep().getAction().startsWith("abbi://wt/step")) {
            // Controls are recognised by simple class name only.
            if (isPromotionControl(hitView.getClass().getSimpleName())) {
                dismiss(hasFurtherSteps);

                Bundle extras = new Bundle();
                extras.putLong("walkme.sdk.WALKTHROUGH_CALL_DISMISS", spotlight.getPromotionId());
                EventBus.getInstance().send("walkme.sdk.WALKTHROUGH_CALL_DISMISS", extras);

                trackDismiss();
            } else {

                if (!isBackground) {
                    // On a promotion view the touch is consumed only when it lands inside the
                    // builder layout; outside it, the touch passes through.
                    View v = hitView.findViewById(R.id.walk_me_promotion_builder_layout_id);
                    SdkLog.logVerbose("spotlight click on promotion view");

                    hasFurtherSteps = isTouchInside(v, event);
                } else {
                    SdkLog.logVerbose("spotlight click on background");
                }
            }
        } else if (spotlight.getTargetView().getAnchorView() instanceof EditText && !getStep().getAction().startsWith("abbi://wt/step")) {
            SdkLog.logDebug("Clicked on spotlight target-view, but target is EditText so stopped.");

            showKeyboard(hitView);

        } else if (spotlight.hasViewMatcher() && spotlight.getViewMatcher().isInput()) {
            // Input matcher targets are not consumed, so the touch reaches the real input.
            hasFurtherSteps = false;
        } else {
            SdkLog.logDebug("Clicked on 'next step' button.");
            getStep().setAction("ok");
            dismiss(true);

            tracker.sendPromotionImpression(spotlight, true, source);

            if (spotlight.isFinalStep()) {
                tracker.sendPromotionClick(getStep());
                recorder.handleClick(getStep());
            }
            // Returns false so the touch also reaches the target after the step advances.
            hasFurtherSteps = false;
        }
        return hasFurtherSteps;
    }

    private boolean isPromotionControl(String simplename) {
        return (simplename.equals(CenteredButton.class.getSimpleName())) || simplename.equals(PromoImageView.class.getSimpleName()) || simplename.equals(PromoLayout.class.getSimpleName());
    }

    /**
     * Handler method for touch events
     *
     * @param v     The spotlight view
     * @param event The motion event
     * @return true if touch was intercepted, false otherwise
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean hasFurtherSteps = true;

        // Only the down event is judged; the rest of the gesture is never consumed.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        hasFurtherSteps = handleSpotlightTouch(v, event);

        return hasFurtherSteps;
    }

    @Override
    void attach(View attachedView) {
        attachedView.setOnTouchListener(this);
    }
}
