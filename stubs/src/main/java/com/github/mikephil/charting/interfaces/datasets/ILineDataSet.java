/*
 * Stand-in for MPAndroidChart's (com.github.mikephil.charting, not served) line data set interface.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    boolean addEntry(Entry entry);

    int getColor();

    float getLineWidth();

    YAxis.AxisDependency getAxisDependency();
}
