// Stands in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry serves here:
// only the members this app calls. The axis of x labels, drawn above and/or below the chart.
package com.github.mikephil.charting.components;

public class XAxis {

    /**
     * TOP_INSIDE and BOTTOM_INSIDE from the library are absent.
     */
    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
