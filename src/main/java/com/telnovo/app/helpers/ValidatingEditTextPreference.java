/*
 * Makes the preference dialog's OK button check the text before closing. After the dialog appears,
 * the button's click listener is replaced, so a click runs validate; an error string is shown on
 * the field and the dialog stays open. A null result forwards a positive click and then dismisses.
 */
package com.telnovo.app.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/*
 * An EditTextPreference that validates the entered text before
 * accepting it and closing the dialog.
 */
public class ValidatingEditTextPreference extends EditTextPreference {

    public ValidatingEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ValidatingEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValidatingEditTextPreference(Context context) {
        super(context);
    }

    /*
     * Called when the positive button is clicked, should return
     * an error string, or null for OK.
     */
    public String validate(String newValue) {
        // an empty value is rejected
        if (newValue.isEmpty()) {
            // This message is shown as the field's error; subclasses can override validate for
            // other rules.
            return "invalid";
        }
        return null;
    }

    private void validateAndDismiss(View view) {
        String error = validate(getEditText().getText().toString());
        if (error == null) {
            getEditText().setError(null);
            // Recording the positive button before dismissing makes the dialog close count as OK,
            // so the new value is saved.
            onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
            getDialog().dismiss();
        }
        else {
            getEditText().setError(error);
        }
    }

    @Override
    protected void showDialog(Bundle state) {
        // The button exists only after the dialog is shown, so super must run first.
        super.showDialog(state);
        Button b = ((AlertDialog) getDialog()).getButton(
                DialogInterface.BUTTON_POSITIVE);
        // Clears any error left from an earlier opening.
        getEditText().setError(null);
        // Replacing the listener stops AlertDialog from closing the dialog on every click,
        // whatever the text.
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndDismiss(view);

            }
        });
    }
}
