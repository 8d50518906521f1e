// Stand-in for MPAndroidChart's Entry (com.github.philjay:MPAndroidChart, not served by the registries):
// one point of a series.
package com.github.mikephil.charting.data;

public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
