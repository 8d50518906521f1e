/*
 * Stand-in for NumberPadTimePicker's dialog (com.philliphsu.numberpadtimepicker, not served), used by the
 * shop form's opening hours: a platform TimePickerDialog in the given theme, starting at the current time,
 * that reports the picked time to the same OnTimeSetListener.
 */
package com.philliphsu.numberpadtimepicker;

import android.app.TimePickerDialog;
import android.content.Context;

import java.util.Calendar;

public class NumberPadTimePickerDialog extends TimePickerDialog {

    public NumberPadTimePickerDialog(Context context, int themeResId, OnTimeSetListener listener, boolean is24HourMode) {
        super(context, themeResId, listener, Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                Calendar.getInstance().get(Calendar.MINUTE), is24HourMode);
    }
}
