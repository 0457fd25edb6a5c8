/*
 * Shows a combined chart of yearly premium as bars against accumulated risk cover as a line, both
 * drawn over the same year labels. The three series come from a Combinechart helper created with
 * the activity. The year list serves both as the CombinedData x values and as the line data's
 * labels, so the series are expected to match it in length. The on-screen back button and the
 * system back key both close the screen.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;

import java.util.ArrayList;
import java.util.List;

public class AccRiskCoverPremium extends Activity{
    String projection_table_sql;
    List<Float> loan_gp;
    List<Float> riskcover_gp;
    List<Float> acc_riskcover_gp;
    List<Float> yly_premium_gp;
    List<Float> yly_returns_gp;
    TestAdapter dbadapter = new TestAdapter(this);
    int count_distinct_age;
    Combinechart chart = new Combinechart();
    CombinedChart mChart;
    ArrayList<String> year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piechart);

        // Premium feeds the bars and accumulated risk cover feeds the line; the year list must be
        // read before the CombinedData is built from it.
        yly_premium_gp = chart.premium();
        acc_riskcover_gp =chart.acc_riskcover();
        year = chart.year_alldata();

        mChart = (CombinedChart) findViewById(R.id.chart);

        mChart.setDescription("");
        mChart.setDrawGridBackground(true);
        YAxis y2 = mChart.getAxisRight();
        y2.setDrawGridLines(true);
        YAxis y = mChart.getAxisLeft();
        y.setDrawGridLines(true);
        XAxis x = mChart.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTH_SIDED);

        final CombinedData data = new CombinedData(year);
        data.setData(chart.generateBarData(yly_premium_gp, "Premium"));
        data.setData(chart.generateLineData(acc_riskcover_gp, "Risk Cover", year));


        mChart.setData(data);

        final Button back = (Button)findViewById(R.id.back);
        back.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
