// Stands in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry serves here:
// only the members this app calls. The line series of a chart; the x labels the chart draws are
// the CombinedData's, so the ones given here are not kept.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private final List<LineDataSet> dataSets;

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        this.dataSets = new ArrayList<LineDataSet>(dataSets);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
