// Stand-in for MPAndroidChart's YAxis (com.github.philjay:MPAndroidChart, not served by the registries):
// only the axis a data set depends on.
package com.github.mikephil.charting.components;

public class YAxis {
    public enum AxisDependency {
        LEFT, RIGHT
    }
}
