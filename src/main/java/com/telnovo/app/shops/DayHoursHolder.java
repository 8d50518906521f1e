package com.telnovo.app.shops;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Groups the views of one weekday's opening-hours row together with the day they belong to.
 */
public class DayHoursHolder {

    /**
     * Declared Sunday first, so ordinal() runs from 0 for SUNDAY to 6 for SATURDAY. Reordering the
     * constants changes those values.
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
    private TextView openTime;
    private TextView closeTime;
    private TextView breakStart;
    private TextView breakEnd;
    private DayOfWeek day;

    public DayHoursHolder(CheckBox checkBox, TextView openTime, TextView closeTime, TextView breakStart, TextView breakEnd, DayOfWeek day)
    {
        this.checkBox = checkBox;
        this.openTime = openTime;
        this.closeTime = closeTime;
        this.breakStart = breakStart;
        this.breakEnd = breakEnd;
        this.day = day;
    }

    public CheckBox getCheckBox() { return this.checkBox; }
    public TextView getOpenTime() { return this.openTime; }
    public TextView getCloseTime() { return this.closeTime; }
    public TextView getBreakStart() { return this.breakStart; }
    public TextView getBreakEnd() { return this.breakEnd; }
    public DayOfWeek getDay() { return this.day; }
}
