// Stand-in for MPAndroidChart's ILineDataSet (com.github.philjay:MPAndroidChart, not served by the registries).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    boolean addEntry(Entry entry);

    int getEntryCount();
}
