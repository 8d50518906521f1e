package abbi.io.abbisdk;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class TargetTouchHandler extends StepActionHandler implements ViewTouchInterceptor.ScrollAwareCallback{
    private float touchDownX;
    private float touchDownY;
    private long touchDownTime;
    private View targetView;

    protected TargetTouchHandler(PromotionPojo.PromotionType source, CallToAction step, WalkthroughStep activeSpotlight) {
        super(source, activeSpotlight, step);

        // A missing spotlight target is logged and leaves targetView null, which makes
        // onTouchEvent ignore every tap.
        try {
            targetView = activeSpotlight.getTargetView().getAnchorView();
        } catch (Exception e) {
            SdkLog.logError(e.toString());
        }
    }

    private boolean isTouchInTarget(MotionEvent event) {
        boolean isInside;

        isInside = isTouchInside(targetView, event);

        if (isInside) {
            SdkLog.logDebug("TouchTest: touch was in target view");
        } else {
            SdkLog.logDebug("TouchTest: touch was not in target view");
        }

        return isInside;
    }

    /**
     * Returns true when the tap was handled, and false when it missed and the action is not a
     * walkthrough action.
     */
    private boolean handleTargetTouch(View hitView, MotionEvent event) {
        boolean consumed = false;

        if (isTouchInTarget(event) || getStep().getAction().startsWith("abbi://wt/")) {
            if (spotlight.getTargetView().getAnchorView() instanceof EditText && !getStep().getAction().startsWith("abbi://wt/step")) {
                SdkLog.logDebug("Clicked on spotlight target-view, but target is EditText so stopped.");

                showKeyboard(hitView);

            } else {
                proceed();
            }
            consumed = true;
        }
        return consumed;
    }

    /**
     * Setting "ok" makes the click event non-final. The step then runs as continuing, and an
     * impression is reported, plus a click on the final step.
     */
    private void proceed() {
        getStep().setAction("ok");
        dismiss(true);

        tracker.sendPromotionImpression(spotlight, true, source);

        if (spotlight.isFinalStep()) {
            tracker.sendPromotionClick(getStep());
            recorder.handleClick(getStep());
        }
    }

    @Override
    public void attach(View attachedView) {}

    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        // Move events change nothing, so the stored down point stays in place until release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
            touchDownX = event.getX();
            touchDownY = event.getY();

        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            // a short tap without much movement counts as a click on the target
            if (targetView != null && ViewUtils.calculateMotionDistance(touchDownX, touchDownY, event) < 20.0F && ViewUtils.isWithinTapTimeout(touchDownTime)) {
                // The distance is measured from the stored down point; anything under 20 counts as
                // a tap.
                result = handleTargetTouch(targetView, event);
            }
        }

        return result;
    }

    /**
     * Advances the step as if the target was tapped.
     *
     * @return always true
     */
    public boolean clearCurrentPromotion() {
        proceed();

        return true;
    }
}
