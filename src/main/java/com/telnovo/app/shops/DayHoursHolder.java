/*
 * Bundles the widgets of one weekday's row (a check box, the day label, start and end time labels
 * and the dash between them) with the DayOfWeek it stands for, so code can keep one object per
 * day. Every field is set only by the constructor and read through getters.
 */
package com.telnovo.app.shops;

import android.widget.CheckBox;
import android.widget.TextView;

public class DayHoursHolder {

    /**
     * Declared order starts at SUNDAY, so ordinal() is 0 for Sunday through 6 for Saturday.
     */
    public enum DayOfWeek {
        SUNDAY,
        MONDAY,
        TUESDAY,
        WEDNESDAY,
        THURSDAY,
        FRIDAY,
        SATURDAY
    }

    private CheckBox checkBox;
    private TextView dayText;
    private TextView startTime;
    private TextView endTime;
    private TextView dash;
    private DayOfWeek dayOfWeek;

    public DayHoursHolder(CheckBox checkBox, TextView dayText, TextView startTime, TextView endTime, TextView dash, DayOfWeek dayOfWeek)
    {
        this.checkBox = checkBox;
        this.dayText = dayText;
        this.startTime = startTime;
        this.endTime = endTime;
        this.dash = dash;
        this.dayOfWeek = dayOfWeek;
    }

    public CheckBox getCheckBox() { return this.checkBox; }
    public TextView getDayText() { return this.dayText; }
    public TextView getStartTime() { return this.startTime; }
    public TextView getEndTime() { return this.endTime; }
    public TextView getDash() { return this.dash; }
    public DayOfWeek getDayOfWeek() { return this.dayOfWeek; }
}
