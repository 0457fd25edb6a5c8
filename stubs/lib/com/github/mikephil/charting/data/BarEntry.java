// Stands in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry serves here:
// only the members this app calls. One bar's value at one position on the x axis.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
