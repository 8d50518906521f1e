/*
 * Handles a walkthrough step whose target is an EditText. Attaching focuses the field, asks for
 * the soft keyboard and listens for editor actions and touches. Submitting from the keyboard marks
 * the step "ok", runs it as continuing and reports an impression, plus a click on the final step.
 * Touches are only logged and never consumed.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextHandler extends StepActionHandler implements View.OnTouchListener, TextView.OnEditorActionListener {
    private EditText editText;

    public EditTextHandler(PromotionPojo.PromotionType source, CallToAction step, WalkthroughStep activeSpotlight) {
        super(source, activeSpotlight, step);
    }

    @Override
    public void attach(View attachedView) {
        editText = (EditText) attachedView;
        editText.requestFocus();

        editText.setOnEditorActionListener(this);
        editText.setOnTouchListener(this);

        // The cast assumes the field's context is an Activity; any other context throws
        // ClassCastException here.
        Activity currentActivity = (Activity) editText.getContext();
        currentActivity.getWindow().getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;

        InputMethodManager inputMan = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMan.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Passes a touch delivered from outside on to onTouch. Returns false so the event still
     * reaches the field. Needs attach first, since editText is set there.
     */
    public boolean handleTouch(MotionEvent event) {
        onTouch(editText, event);
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Setting the action to "ok" before dismiss(true) makes the click event sent by
        // performAction non-final.
        getStep().setAction("ok");
        dismiss(true);

        ScreenTracker.getInstance().sendPromotionImpression(spotlight, true, source);

        // In landscape the keyboard is hidden only for Done, Next or Go; in portrait it stays
        // shown.
        if (ViewUtils.isLandscape(v.getContext())) {
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_NEXT ||
                    actionId == EditorInfo.IME_ACTION_GO) {
                KeyboardVisibilityWatcher.hideKeyboard(v);
            }
        }

        if (spotlight.isFinalStep()) {
            ScreenTracker.getInstance().sendPromotionClick(getStep());
            ImpressionTracker.getInstance().handleClick(getStep());
        }

        // Returning false lets the editor still apply its default handling of the action.
        return false;
    }

    /**
     * Logs touches on the EditText; the touch is never intercepted.
     *
     * @param v     The touched view
     * @param event The motion event
     * @return always false
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            SdkLog.logInfo("onTouch doesn't work on EditTexts.");
        }

        return false;
    }
}
