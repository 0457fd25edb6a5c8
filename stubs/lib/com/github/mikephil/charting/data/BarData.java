// Stands in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry serves here:
// only the members this app calls. The bar series of a chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarData {

    private final List<BarDataSet> dataSets = new ArrayList<BarDataSet>();

    public BarData() {
    }

    public void addDataSet(BarDataSet set) {
        dataSets.add(set);
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }
}
