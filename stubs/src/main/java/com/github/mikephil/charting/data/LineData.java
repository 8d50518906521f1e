// Stand-in for MPAndroidChart's LineData (com.github.philjay:MPAndroidChart, not served by the registries):
// the series of one chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets = new ArrayList<>();

    /** The set at the index, or null when there is none. */
    public ILineDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public void addDataSet(ILineDataSet set) {
        dataSets.add(set);
    }

    /** Adds the entry to the set at the index; an index with no set drops it. */
    public void addEntry(Entry entry, int index) {
        ILineDataSet set = getDataSetByIndex(index);
        if (set != null) {
            set.addEntry(entry);
        }
    }

    public int getDataSetCount() {
        return dataSets.size();
    }
}
