/*
 * Shows a combined chart over a timeline of years, with yearly returns as bars and premiums as a
 * line. All three series come from a Combinechart helper. The on-screen back button and the system
 * back key both close the screen.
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

/**
 * To display returns Comparison graph between Premium and Yearly returns timeline
 * 
 */
public class ReturnsPremiumGraph extends Activity {
	TestAdapter dbadapter = new TestAdapter(this);
	String projection_table_sql;
	int count_distinct_age;
	List<Float> yly_premium_gp;
	List<Float> yly_returns_gp;
	List<Float> acc_riskcover_gp;
	List<Float> riskcover_gp;
	List<Float> loan_gp;

	CombinedChart mChart;
	ArrayList<String> year;
	/**
	 * Helper that supplies the year, premium and returns series and builds the bar and line data
	 * for the chart.
	 */
	Combinechart chart = new Combinechart();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_piechart);

		yly_premium_gp = chart.premium();
		yly_returns_gp = chart.yly_returns();
		year = chart.year_alldata();

		mChart = (CombinedChart) findViewById(R.id.chart);
		mChart.setDescription("");

		mChart.setDrawGridBackground(true);

		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setDrawGridLines(true);

		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setDrawGridLines(true);

		XAxis xAxis = mChart.getXAxis();
		// Draws x-axis labels above and below the plot.
		xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);

		// The same year labels feed both the combined data and the line data, so bars and line
		// points fall on the same x positions.
		CombinedData data1 = new CombinedData(year);
		data1.setData(chart.generateBarData(yly_returns_gp, "Returns"));
		data1.setData(chart.generateLineData(yly_premium_gp, "Premium", year));

		mChart.setData(data1);

		Button back = (Button) findViewById(R.id.back);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				finish();
			}
		});

	}

	@Override
	public void onBackPressed() {

		// Ends this screen so the back key returns to the previous one.
		finish();
		super.onBackPressed();

	}

}
