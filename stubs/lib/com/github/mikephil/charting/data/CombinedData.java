// Stands in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry serves here:
// only the members this app calls. The x labels with the bar and line data drawn over them.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class CombinedData {

    private final List<String> xVals;
    private BarData barData;
    private LineData lineData;

    public CombinedData(List<String> xVals) {
        // Copies the labels, while MPAndroidChart keeps the given list.
        this.xVals = new ArrayList<String>(xVals);
    }

    public List<String> getXVals() {
        return xVals;
    }

    public void setData(BarData data) {
        this.barData = data;
    }

    public void setData(LineData data) {
        this.lineData = data;
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }
}
