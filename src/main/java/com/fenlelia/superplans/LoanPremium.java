/*
 * Shows a combined chart with the yearly premium values as bars and the loan values as a line,
 * both plotted against the same year labels. All three series are read from a Combinechart
 * instance in onCreate, and the same instance builds the bar and line data. Both the on-screen
 * back button and the system back key finish the activity.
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

public class LoanPremium extends Activity {

	List<Float> acc_riskcover_gp, riskcover_gp, loan_gp, yly_returns_gp,
			yly_premium_gp;
	ArrayList<String> year;
	TestAdapter dbadapter = new TestAdapter(LoanPremium.this);
	Combinechart chart = new Combinechart();
CombinedChart mChart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_piechart);
		
		// The series and labels are loaded before the chart view is set up, so they are ready when
		// the combined data is built below.
		yly_premium_gp = chart.premium();
		loan_gp = chart.loan();
		year = chart.year_alldata();

		mChart = (CombinedChart) findViewById(R.id.chart);
		mChart.setDescription("");

		mChart.setDrawGridBackground(true);

		YAxis rightAxis = mChart.getAxisRight();

		rightAxis.setDrawGridLines(true);

		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setDrawGridLines(true);

		// BOTH_SIDED draws the year labels both above and below the plot area.
		XAxis xAxis = mChart.getXAxis();
		// Change x-axis label position

		xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);

		

		// Bar data is set before line data, and both are drawn against the year labels passed
		// here, so each series needs one value per year for the bars and points to line up.
		CombinedData data1 = new CombinedData(year); //all data is set to one object

		data1.setData(chart.generateBarData(yly_premium_gp,"Premium"));
		data1.setData(chart.generateLineData(loan_gp,"Loan",year));
		
		mChart.setData(data1);

		Button back = (Button) findViewById(R.id.back);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Calling the function when back button is pressed
	 */
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
