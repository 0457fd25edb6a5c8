// Stands in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry serves here:
// only the members this app calls. A labelled series of bars in one colour.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }
}
