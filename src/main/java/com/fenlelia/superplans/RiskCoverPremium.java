/*
 * Draws premium and risk cover on one combined chart over the same years. The series come from the
 * Combinechart helper: premium becomes bar data and risk cover becomes line data. Both are
 * attached to a CombinedData built on the year labels, so the bars and the line share one x axis.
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

public class RiskCoverPremium extends Activity {
	TestAdapter dbadapter = new TestAdapter(this);
	Combinechart chart = new Combinechart();

	int count_distinct_age;
	List<Float> loan_gp;
	List<Float> yly_premium_gp, riskcover_gp, yly_returns_gp, acc_riskcover_gp;
	CombinedChart mChart;
	ArrayList<String> year;
	String projection_table_sql;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_piechart);

		yly_premium_gp = chart.premium();
		riskcover_gp = chart.riskcover();
		// The year list is used both as the chart's x labels and as the line series' labels, so
		// its length should match both value lists.
		year = chart.year_alldata();

		mChart = (CombinedChart) findViewById(R.id.chart);
		mChart.setDescription("");
		mChart.setDrawGridBackground(true);

		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setDrawGridLines(true);

		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setDrawGridLines(true);

		XAxis xAxis = mChart.getXAxis();
		// BOTH_SIDED draws the year labels above and below the plot.
		xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);

		CombinedData data1 = new CombinedData(year);
		data1.setData(chart.generateBarData(yly_premium_gp, "Premium"));
		data1.setData(chart.generateLineData(riskcover_gp, "Risk Cover", year));

		mChart.setData(data1);

		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * finish() runs before the default back handling, so the activity closes either way.
	 */
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
