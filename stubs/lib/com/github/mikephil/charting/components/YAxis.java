// Stands in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry serves here:
// only the members this app calls. A value axis at one side of the chart.
package com.github.mikephil.charting.components;

public class YAxis {

    /**
     * Only LEFT, while the library also has RIGHT.
     */
    public enum AxisDependency {
        LEFT
    }

    private boolean drawGridLines = true;

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }
}
