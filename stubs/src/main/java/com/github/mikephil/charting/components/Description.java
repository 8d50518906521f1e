// Stand-in for MPAndroidChart's Description (com.github.philjay:MPAndroidChart, not served by the registries).
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
