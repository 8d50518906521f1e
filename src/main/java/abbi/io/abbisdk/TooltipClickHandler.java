package abbi.io.abbisdk;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

class TooltipClickHandler extends StepActionHandler implements View.OnClickListener {
    protected TooltipClickHandler(PromotionPojo.PromotionType source, CallToAction step, WalkthroughStep activeSpotlight) {
        super(source, activeSpotlight, step);
    }

    @Override
    public void attach(View attachedView) {
        attachedView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (spotlight.getTargetView().getAnchorView() instanceof EditText) {
            SdkLog.logDebug("Clicked on tooltiped target-view, but target is EditText so stopped.");
            showKeyboard(v);
        } else {

            if (!getStep().getAction().equals("abbi://wt/step/next")) {
                Bundle extras = new Bundle();
                extras.putLong("walkme.sdk.WALKTHROUGH_CALL_DISMISS", spotlight.getPromotionId());
                EventBus.getInstance().send("walkme.sdk.WALKTHROUGH_CALL_DISMISS", extras);

                trackDismiss();
            }
            // Runs on both the next-step and dismiss paths.
            dismiss(true);
        }
    }
}
