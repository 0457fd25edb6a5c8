/*
 * Reads projection_table grouped by age into five float series (yearly premium, yearly returns,
 * risk cover, accidental risk cover and loan) plus age labels. onCreate runs graph_data, which
 * walks the grouped rows and ends by calling set_graph_data to publish the lists to static fields,
 * so they outlive this activity instance. The accessor methods return whatever was last published,
 * and null before the first run. generateLineData and generateBarData turn one series into
 * MPAndroidChart data, using each value's list index as its x position.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class Combinechart extends Activity {


	/**
	 * graph_data declares a local of the same name, so this field keeps its default 0.
	 */
	int count_distinct_age;
	ArrayList<String> year;
	List<Float> yly_premium_gp;
    List<Float> yly_returns_gp;
    List<Float> riskcover_gp;
    List<Float> acc_riskcover_gp;
    List<Float> loan_gp;
	

    /**
     * Filled by set_graph_data with the same list objects as the instance fields; each graph_data
     * run replaces them.
     */
    static List<Float> yly_premium_gp_static;
    static List<Float> riskcover_gp_static;
    static List<Float> yly_returns_gp_static;
    static List<Float> acc_riskcover_gp_static;
    static List<Float> loan_gp_static;

    static ArrayList<String> year_static;


	
	CombinedChart mChart;
	
	String projection_table_sql;
	
	TestAdapter dbadapter = new TestAdapter(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graph_functions);
				
		
		Button bt_rs_pre = (Button)findViewById(R.id.bt_returns_premium);
		bt_rs_pre.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent res_pre = new Intent(Combinechart.this,ReturnsPremiumGraph.class);
				startActivity(res_pre);
			}
		});
		
		graph_data();
		Button bt_riskcover_pre = (Button)findViewById(R.id.bt_riskcover_premium);
		bt_riskcover_pre.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent riskcover_pre = new Intent(Combinechart.this,RiskCoverPremium.class);
				startActivity(riskcover_pre);
			}
		});
		
		
		Button bt_accriskcover_pre = (Button)findViewById(R.id.bt_accriskcover_premium);
		bt_accriskcover_pre.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent accriskcover_pre = new Intent(Combinechart.this,AccRiskCoverPremium.class);
				startActivity(accriskcover_pre);
			}
		});
		
		
		Button bt_loan = (Button)findViewById(R.id.bt_loan_premium);
		bt_loan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent loanpremium = new Intent(Combinechart.this,LoanPremium.class);
				startActivity(loanpremium);
			}
		});
		
		
		}
	
	
	
	public void graph_data() {

		// If tax_slab cannot be read, getScalar gives "0", so itrebate is 0, the tax terms in the
		// query vanish, and none of the slab branches below match.
		String tax_rebate = getScalar("select tax_slab from projection_details");
		
		float itrebate = Float.parseFloat(tax_rebate);
		
		// Column positions: 0 age, 1 risk cover, 2 accidental risk cover, 3 premium, 4 premium
		// times the slab percent, 5 the remaining premium per day, 6 cash value, 7 loan, 8 yearly
		// returns, 9 yearly returns less premium plus the tax part.
		String projection_table_sql = "select age, sum(risk_cover), sum(risk_cover_accidental), sum(premium), sum(premium*"+itrebate+"/100), sum((premium-(premium*"+itrebate+"/100))/365), sum(cash_value), sum(loan), sum(yly_returns), sum(yly_returns-premium+(premium*"+itrebate+"/100))" +
				"from projection_table group by age";
		
		// The loop below reads exactly this many rows and relies on the group by giving one row
		// per distinct age; a failed count gives "0", so there are no iterations and every list
		// stays empty.
		int count_distinct_age = Integer.parseInt(getScalar("select count(distinct age) from PROJECTION_TABLE;"));

		dbadapter.createDatabase();
		dbadapter.open();

		Cursor get_data_from_projection_table = dbadapter.getTestData(
				projection_table_sql, 0);

		get_data_from_projection_table.moveToFirst();


		float yly_premium = 0, yly_returns = 0, 
		total_yly_premium = 0, total_yly_returns = 0, tax_saved = 0,
		net_return = 0, total_net_return = 0, total_tax_saved = 0,
		cash_value = 0,  loan_value = 0, risk_cover = 0, acc_risk_cover = 0;
		
		int tax_saved_int = 0;

		int term_counter = 0;

		year = new ArrayList<String>();
		yly_premium_gp = new ArrayList<Float>();
		yly_returns_gp = new ArrayList<Float>();
		riskcover_gp = new ArrayList<Float>();
		acc_riskcover_gp = new ArrayList<Float>();
		loan_gp = new ArrayList<Float>();
		Log.e("count_distinct_age", "" + count_distinct_age);
		
		for (int i = 0; i < count_distinct_age; i++) {
			term_counter++;
			Log.e("loop", "" + i);
			// Math.round on a float returns an int, so each amount becomes a whole number before
			// being stored back as a float; 12345.6 becomes 12346.0.
			risk_cover = (float) Math.round(Float
					.parseFloat(get_data_from_projection_table.getString(1)));
			acc_risk_cover = (float) Math.round(Float.parseFloat(get_data_from_projection_table.getString(2)));
			yly_premium = (float) Math.round(Float
					.parseFloat(get_data_from_projection_table.getString(3)));
			cash_value = (float) Math.round(Float
					.parseFloat(get_data_from_projection_table
							.getString(6)));
			loan_value = (float) Math.round(Float.parseFloat(get_data_from_projection_table.getString(7)));
			yly_returns = (float) Math.round(Float.parseFloat(get_data_from_projection_table.getString(8)));

			
			// Matches only when tax_slab parses to exactly the float 10.3f, as the text "10.3"
			// does. Example: a premium of 200000 for an age gives 20600 in column 4, so tax_saved
			// is 15000; a premium of 100000 gives 10300.
			if (itrebate == 10.3f) {
				// If the saving is above 15000, 15000 is used. The 20.6 and 30.9 slabs are capped
				// at 30000 and 45000 in the same way.
				if ((int) Float.parseFloat(get_data_from_projection_table
						.getString(4)) > 15000) {
					tax_saved = 15000;
				} else {
					// The int cast drops the fraction, so 10300.7 becomes 10300.
					tax_saved_int = (int) Float
							.parseFloat(get_data_from_projection_table
									.getString(4));
					tax_saved = tax_saved_int;
				}
			}

			if (itrebate == 20.6f) {
				if ((int) Float.parseFloat(get_data_from_projection_table
						.getString(4)) > 30000) {
					tax_saved = 30000;
				} else {
					tax_saved_int = (int) Float
							.parseFloat(get_data_from_projection_table
									.getString(4));
					tax_saved = tax_saved_int;
				}
			}
			if (itrebate == 30.9f) {
				if ((int) Float.parseFloat(get_data_from_projection_table
						.getString(4)) > 45000) {
					tax_saved = 45000;
				} else {
					tax_saved_int = (int) Float
							.parseFloat(get_data_from_projection_table
									.getString(4));
					tax_saved = tax_saved_int;
				}
			}

			
			// tax_saved is declared outside the loop and stays 0 when no slab matches; net_return
			// and the totals are worked out for each row but go into no series.
			net_return = (int) (yly_returns + tax_saved
					- yly_premium);
			total_yly_premium = total_yly_premium	+ yly_premium;
			total_tax_saved = total_tax_saved + tax_saved;
			total_yly_returns = total_yly_returns +  yly_returns;
			total_net_return = total_yly_returns + total_tax_saved
					- total_yly_premium;

			yly_premium_gp.add(yly_premium);
			// Each point's x label is the age text from column 0.
			year.add(get_data_from_projection_table.getString(0));
			yly_returns_gp.add(yly_returns);
			riskcover_gp.add(risk_cover);
			acc_riskcover_gp.add(acc_risk_cover);
			loan_gp.add(loan_value);
			get_data_from_projection_table.moveToNext();
		}
		set_graph_data();
	}
	public String getScalar(String sqlString) {

		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();

		Cursor testdata = mDbH.getTestData(sqlString, 0);

		try {
			testdata.moveToFirst();
			mDbH.close();
			return testdata.getString(0);
		} catch (Exception e) {
			mDbH.close();

			return "0";
		}
	}

	/**
	 * Copies references rather than contents, so later changes to the instance lists show through
	 * the static fields.
	 */
	public void set_graph_data() {
		yly_premium_gp_static = yly_premium_gp;
		riskcover_gp_static = riskcover_gp;
		yly_returns_gp_static = yly_returns_gp;
		acc_riskcover_gp_static = acc_riskcover_gp;
		loan_gp_static = loan_gp;
		year_static = year;
	}
	
	public List<Float> premium(){
		return yly_premium_gp_static;
	}

	public List<Float> acc_riskcover(){
		return acc_riskcover_gp_static;
	}
	
	public List<Float> riskcover(){
		return riskcover_gp_static;
	}
	
	public List<Float> yly_returns(){
		return yly_returns_gp_static;
	}
	
	
	public List<Float> loan(){
		return loan_gp_static;
	}
	
	public ArrayList<String> year_alldata(){
		return year_static;
	}
	
	
	/**
	 * Wraps data as one red, cubic-smoothed line with hidden value labels on the left axis. Point
	 * i gets x index i and takes its label from year_data at the same index.
	 */
	public LineData generateLineData(List<Float> data, String function_message,
			ArrayList<String> year_data) {

		ArrayList<Entry> entries = new ArrayList<Entry>();

		for (int index = 0; index < data.size(); index++)
			entries.add(new Entry(data.get(index),
					index));

		LineDataSet set = new LineDataSet(entries, function_message);
		set.setLineWidth(3.5f);
		set.setCircleSize(4.5f);
		set.setHighLightColor(0xFFFF0000);
		set.setColor(0xFFFF0000);
		set.setValueTextColor(Color.BLACK);
		set.setCircleColor(0xFFFF0000);
		set.setDrawValues(false);
		set.setDrawCubic(true);
		set.setValueTextSize(10f);
		set.setAxisDependency(YAxis.AxisDependency.LEFT);

		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();

		sets.add(set);

		return new LineData(year_data, sets);
	}

	/**
	 * Wraps data as one blue bar set with hidden value labels; it carries no x labels of its own,
	 * and bar i gets x index i, the same as the line points.
	 */
	public BarData generateBarData(List<Float> data, String function_message) {

		BarData d = new BarData();

		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

		for (int index = 0; index < data.size(); index++) {

			entries.add(new BarEntry(data.get(index), index));
		}

		BarDataSet set = new BarDataSet(entries, function_message);

		set.setColor(Color.BLUE);

		set.setValueTextColor(Color.BLACK);
		set.setDrawValues(false);
		set.setValueTextSize(10f);

		d.addDataSet(set);

		return d;
	}
	
	@Override
	public void onBackPressed() {
		Combinechart.this.finish();
		super.onBackPressed();

	}
}
