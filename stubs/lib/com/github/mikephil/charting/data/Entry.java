// Stands in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry serves here:
// only the members this app calls. One value at one position on the x axis.
package com.github.mikephil.charting.data;

public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
