/*
 * Click handler for steps without an active spotlight. A click on the attached view runs the
 * step's action with no further steps.
 */
package abbi.io.abbisdk;

import android.view.View;

public class ButtonHandler extends StepActionHandler implements View.OnClickListener {

    protected ButtonHandler(PromotionPojo.PromotionType source, CallToAction step) {
        super(source, null, step);
    }

    @Override
    void attach(View attachedView) {
        attachedView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss(false);
    }

}
