package com.fenlelia.superplans;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

/**
 * Screen that lists summed commission per payment mode, the year-wise totals and the commission
 * rates per plan, all read from the local database when created.
 */
public class CommissionResult extends Activity {
	/**
	 * Running total of first-year commission over every mode group; only the fy sum feeds it, not
	 * sy, ty or suby.
	 */
	float commitionamount =0;
	LinearLayout inner_layout;
	/**
	 * Every dynamically built layout gets this same id, so ids here cannot tell rows apart and
	 * findViewById on them returns only the first match.
	 */
	int id_for_inner_linear_layout=1;
	
	/**
	 * Created during field initialisation, before onCreate, and used only for the
	 * projection_details query; it is never opened here, unlike mDbHelper.
	 */
	TestAdapter db = new TestAdapter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commission_status);
		TextView yly_fy = (TextView) findViewById(R.id.tv_YLY_FIRSTYEAR_DATA);
		TextView yly_sy = (TextView) findViewById(R.id.tv_YLY_SECONDYEAR_DATA);
		TextView yly_ty = (TextView) findViewById(R.id.tv_YLY_THIRDYEAR_DATA);
		TextView yly_suby = (TextView) findViewById(R.id.tv_YLY_SUBYEAR_DATA);
		TextView bonus = (TextView) findViewById(R.id.tv_BONUS_FIRSTYEAR_DATA);
		TextView commission_amount = (TextView) findViewById(R.id.tv_COMMISSION_DATA);
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_MODE_DETAILS);

		// layout parameters for the label and value text views in each row
		LayoutParams param_for_tv1 = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT);
		param_for_tv1.weight = 1;

		LayoutParams param_for_tv2 = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT);
		param_for_tv2.weight = 1;

		TestAdapter mDbHelper = new TestAdapter(this);
		mDbHelper.createDatabase();
		mDbHelper.open();
		// One row per distinct mode; columns 0 to 3 are the summed years and column 4 the mode
		// name used in the heading.
		String commission_by_mode_sql = "select sum(fy),sum(sy),sum(ty),sum(suby),mode from comission group by mode";
		Cursor commission_table = mDbHelper.getTestData(commission_by_mode_sql, 0);
		// On an empty table moveToFirst fails and isAfterLast is already true, so no mode sections
		// are added and the total stays 0.
		commission_table.moveToFirst();
		while (commission_table.isAfterLast() == false) {
			// Float.parseFloat throws on a null sum, so every group must have at least one
			// non-null fy.
			commitionamount = commitionamount + Float.parseFloat(commission_table.getString(0));
			// dynamically create a linear layout with vertical orientation
			inner_layout = new LinearLayout(this);
			inner_layout.setOrientation(LinearLayout.VERTICAL);
			inner_layout.setId(id_for_inner_linear_layout);
			// This same params object is shared by the section, its heading and each row.
			LayoutParams param_for_ll_design = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			inner_layout.setLayoutParams(param_for_ll_design);

			// dynamically create a mode label
			String textmode = commission_table.getString(4) + " MODE";
			TextView mode = new TextView(this);
			mode.setLayoutParams(param_for_ll_design);
			SpannableString content = new SpannableString(textmode);
			content.setSpan(new UnderlineSpan(), 0, textmode.length(), 0);
			mode.setText(content);
			mode.setTextColor(Color.parseColor("#000000"));
			inner_layout.addView(mode);
			
			View separator = new View(this);
			separator.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 5));
			separator.setBackgroundColor(Color.parseColor("#e3e3e3"));
			inner_layout.addView(separator);

			// dynamically create a linear layout with horizontal orientation
			LinearLayout inner_layout1 = new LinearLayout(this);
			inner_layout1.setOrientation(LinearLayout.HORIZONTAL);
			inner_layout1.setId(id_for_inner_linear_layout);
			inner_layout1.setLayoutParams(param_for_ll_design);

			// dynamically create a textview with some text
			TextView fy_text = new TextView(this);
			fy_text.setLayoutParams(param_for_tv1);
			fy_text.setText(getResources().getString(R.string.firstyear));
			fy_text.setTextColor(Color.parseColor("#000000"));

			// dynamically create a textview to display fy
			TextView fy = new TextView(this);
			fy.setLayoutParams(param_for_tv2);
			// Cast truncates toward zero, so 1234.9 shows as 1234, not 1235.
			fy.setText(String.valueOf((int)Float.parseFloat(commission_table
					.getString(0))));
			fy.setTextColor(Color.parseColor("#000000"));

			// add fy_text & first year to layout1 linear layout
			inner_layout1.addView(fy_text);
			inner_layout1.addView(fy);

			// dynamically create a linear layout with horizontal orientation
			LinearLayout inner_layout2 = new LinearLayout(this);
			inner_layout2.setOrientation(LinearLayout.HORIZONTAL);
			inner_layout2.setId(id_for_inner_linear_layout);
			inner_layout2.setLayoutParams(param_for_ll_design);

			// dynamically create a textview with some text
			TextView sy_text = new TextView(this);
			sy_text.setLayoutParams(param_for_tv1);
			sy_text.setText(getResources().getString(R.string.secondyear));
			sy_text.setTextColor(Color.parseColor("#000000"));

			// dynamically create a textview to display sy
			TextView sy = new TextView(this);
			sy.setLayoutParams(param_for_tv2);
			sy.setText(String.valueOf((int)Float.parseFloat(commission_table
					.getString(1))));
			sy.setTextColor(Color.parseColor("#000000"));

			// add sy_text & second year to layout2 linear layout
			inner_layout2.addView(sy_text);
			inner_layout2.addView(sy);

			// dynamically create a linear layout with horizontal orientation
			LinearLayout inner_layout3 = new LinearLayout(this);
			inner_layout3.setOrientation(LinearLayout.HORIZONTAL);
			inner_layout3.setId(id_for_inner_linear_layout);
			inner_layout3.setLayoutParams(param_for_ll_design);

			// dynamically create a textview with some text
			TextView ty_text = new TextView(this);
			ty_text.setLayoutParams(param_for_tv1);
			ty_text.setText(getResources().getString(R.string.thirdyear));
			ty_text.setTextColor(Color.parseColor("#000000"));

			// dynamically create a textview to display ty
			TextView ty = new TextView(this);
			ty.setLayoutParams(param_for_tv2);
			ty.setText(String.valueOf((int)Float.parseFloat(commission_table
					.getString(2))));
			ty.setTextColor(Color.parseColor("#000000"));

			// add ty_text & third year to layout3 linear layout
			inner_layout3.addView(ty_text);
			inner_layout3.addView(ty);

			// dynamically create a linear layout with horizontal orientation
			LinearLayout inner_layout4 = new LinearLayout(this);
			inner_layout4.setOrientation(LinearLayout.HORIZONTAL);
			inner_layout4.setId(id_for_inner_linear_layout);
			inner_layout4.setLayoutParams(param_for_ll_design);

			// dynamically create a textview with some text
			TextView suby_text = new TextView(this);
			suby_text.setLayoutParams(param_for_tv1);
			suby_text.setText(getResources().getString(R.string.subyear));
			suby_text.setTextColor(Color.parseColor("#000000"));

			// dynamically create a textview to display suby
			TextView suby = new TextView(this);
			suby.setLayoutParams(param_for_tv2);
			suby.setText(String.valueOf((int)Float.parseFloat(commission_table
					.getString(3))));
			suby.setTextColor(Color.parseColor("#000000"));

			// add suby_text & subsequent year to layout4 linear layout
			inner_layout4.addView(suby_text);
			inner_layout4.addView(suby);
			
			// add separator view between each year
			View separator0 = new View(this);
			separator0.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 5));
			separator0.setBackgroundColor(Color.parseColor("#e3e3e3"));
			
			View separator1 = new View(this);
			separator1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 5));
			separator1.setBackgroundColor(Color.parseColor("#e3e3e3"));
			
			View separator2 = new View(this);
			separator2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 5));
			separator2.setBackgroundColor(Color.parseColor("#e3e3e3"));
			
			View separator3 = new View(this);
			separator3.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 5));
			separator3.setBackgroundColor(Color.parseColor("#e3e3e3"));

			// add the year rows and separators to inner_layout
			inner_layout.addView(inner_layout1);
			// Separators go between rows in the order 1, 2, 3, then separator0 closes the section
			// after the fourth row.
			inner_layout.addView(separator1);	
			inner_layout.addView(inner_layout2);
			inner_layout.addView(separator2);
			inner_layout.addView(inner_layout3);
			inner_layout.addView(separator3);
			inner_layout.addView(inner_layout4);
			inner_layout.addView(separator0);
			// add inner_layout to outer linear layout
			ll.addView(inner_layout);
			commission_table.moveToNext();
		}

		// Shows the truncated whole of commitionamount; with fy sums 1500.7 and 200.6 the total
		// 1701.3 shows as 1701.
		commission_amount.setText(String.valueOf((int)commitionamount));
		
		// getScalar returns null when the sum is over no rows or only nulls, and
		// that is shown as 0.
		yly_fy.setText(sumText("select sum(yly_fy) from comission"));
		
		yly_sy.setText(sumText("select sum(yly_sy) from comission"));
		
		yly_ty.setText(sumText("select sum(yly_ty) from comission"));
		
		yly_suby.setText(sumText("select sum(yly_suby) from comission"));
		
		bonus.setText(sumText("select sum(bonuscomission) from comission"));
		
		LinearLayout ll_commission_rates = (LinearLayout) findViewById(R.id.ll_COMMISSION_RATES);
		String projection_info_sql = "select * from projection_details";
		Cursor get_data_from_projection_details_table = db.getTestData(
				projection_info_sql, 0);
		get_data_from_projection_details_table.moveToFirst();
		while (get_data_from_projection_details_table.isAfterLast() == false) {
			int plan_no = Integer.parseInt(get_data_from_projection_details_table
					.getString(0));
			// Column 28 holds the premium paying term; a null term is read as 1 and lands in the
			// years_1 bucket.
			String ppt_string = get_data_from_projection_details_table.getString(28);
			if(ppt_string==null){
				ppt_string = "1";
			}
			// A non-numeric or empty term throws NumberFormatException here.
			int ppt=Integer.parseInt(ppt_string);
			
			String column_name;
			// Bucket bounds: 15 and above, 10 to 14, 5 to 9, 2 to 4, otherwise years_1, which also
			// takes 0 and negative terms.
			if(ppt>=15){
				column_name="years_15_to_above";
			}
			else if(ppt>=10 && ppt<=14){
				column_name="years_10_to_14";
			}
			else if(ppt>=5 && ppt<=9){
				column_name="years_5_to_9";
			}
			else if(ppt>=2 && ppt<=4){
				column_name="years_2_to_5";
			}
			else{
				column_name="years_1";
			}
			
			// The column holds comma-separated rates, e.g. "25,7.5,5" gives first, second and
			// subsequent entries; a plan without a row gets "0", padded to three rates as
			// PlanProjection's comission_status reads it.
			String[] commissionrates = (getScalar("select "+column_name+" from commission_rates where plan_no="+ plan_no)+",0,0").split(",");
			// A null bonus is mapped to "0", which hides the bonus row further down.
			String bonus_rate=getScalar("select bonus from commission_rates where plan_no="+ plan_no);
			if(bonus_rate==null){
				bonus_rate="0";
			}
			
			// dynamically create a linear layout with vertical orientation
			inner_layout = new LinearLayout(this);
			inner_layout.setOrientation(LinearLayout.VERTICAL);
			inner_layout.setId(id_for_inner_linear_layout);
			LayoutParams param_for_ll_design = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			inner_layout.setLayoutParams(param_for_ll_design);

			// dynamically create a plan / ppt label
			String plan_ppt = "Plan / PPT  : "+ plan_no+ "  / "+ppt;
			TextView plan_ppt_tv = new TextView(this);
			plan_ppt_tv.setLayoutParams(param_for_ll_design);
			SpannableString content = new SpannableString(plan_ppt);
			content.setSpan(new UnderlineSpan(), 0, plan_ppt.length(), 0);
			plan_ppt_tv.setText(content);
			plan_ppt_tv.setTextColor(Color.parseColor("#000000"));
			inner_layout.addView(plan_ppt_tv);
			
			View separator = new View(this);
			separator.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 5));
			separator.setBackgroundColor(Color.parseColor("#e3e3e3"));
			inner_layout.addView(separator);

			// dynamically create a linear layout with horizontal orientation
			LinearLayout inner_layout1 = new LinearLayout(this);
			inner_layout1.setOrientation(LinearLayout.HORIZONTAL);
			inner_layout1.setId(id_for_inner_linear_layout);
			inner_layout1.setLayoutParams(param_for_ll_design);

			// dynamically create a textview with some text
			TextView fy_text = new TextView(this);
			fy_text.setLayoutParams(param_for_tv1);
			fy_text.setText(getResources().getString(R.string.firstyear));
			fy_text.setTextColor(Color.parseColor("#000000"));

			// dynamically create a textview to display the first year rate
			TextView fy = new TextView(this);
			fy.setLayoutParams(param_for_tv2);
			fy.setText(commissionrates[0]+"%");
			fy.setTextColor(Color.parseColor("#000000"));

			// add fy_text & first year to layout1 linear layout
			inner_layout1.addView(fy_text);
			inner_layout1.addView(fy);

			// dynamically create a linear layout with horizontal orientation
			LinearLayout inner_layout2 = new LinearLayout(this);
			inner_layout2.setOrientation(LinearLayout.HORIZONTAL);
			inner_layout2.setId(id_for_inner_linear_layout);
			inner_layout2.setLayoutParams(param_for_ll_design);

			// dynamically create a textview with some text
			TextView sy_text = new TextView(this);
			sy_text.setLayoutParams(param_for_tv1);
			sy_text.setText(getResources().getString(R.string.secondyear));
			sy_text.setTextColor(Color.parseColor("#000000"));

			// dynamically create a textview to display the second year rate
			TextView sy = new TextView(this);
			sy.setLayoutParams(param_for_tv2);
			sy.setText(commissionrates[1]+"%");
			sy.setTextColor(Color.parseColor("#000000"));

			// add sy_text & second year to layout2 linear layout
			inner_layout2.addView(sy_text);
			inner_layout2.addView(sy);

			// dynamically create a linear layout with horizontal orientation
			LinearLayout inner_layout3 = new LinearLayout(this);
			inner_layout3.setOrientation(LinearLayout.HORIZONTAL);
			inner_layout3.setId(id_for_inner_linear_layout);
			inner_layout3.setLayoutParams(param_for_ll_design);

			// dynamically create a textview with some text
			TextView ty_text = new TextView(this);
			ty_text.setLayoutParams(param_for_tv1);
			ty_text.setText(getResources().getString(R.string.thirdyear));
			ty_text.setTextColor(Color.parseColor("#000000"));

			// dynamically create a textview to display the third year rate
			TextView ty = new TextView(this);
			ty.setLayoutParams(param_for_tv2);
			ty.setText(commissionrates[1]+"%");
			ty.setTextColor(Color.parseColor("#000000"));

			// add ty_text & third year to layout3 linear layout
			inner_layout3.addView(ty_text);
			inner_layout3.addView(ty);

			// dynamically create a linear layout with horizontal orientation
			LinearLayout inner_layout4 = new LinearLayout(this);
			inner_layout4.setOrientation(LinearLayout.HORIZONTAL);
			inner_layout4.setId(id_for_inner_linear_layout);
			inner_layout4.setLayoutParams(param_for_ll_design);

			// dynamically create a textview with some text
			TextView suby_text = new TextView(this);
			suby_text.setLayoutParams(param_for_tv1);
			suby_text.setText(getResources().getString(R.string.subyear));
			suby_text.setTextColor(Color.parseColor("#000000"));

			// dynamically create a textview to display the subsequent year rate
			TextView suby = new TextView(this);
			suby.setLayoutParams(param_for_tv2);
			suby.setText(commissionrates[2]+"%");
			suby.setTextColor(Color.parseColor("#000000"));

			// add suby_text & subsequent year to layout4 linear layout
			inner_layout4.addView(suby_text);
			inner_layout4.addView(suby);
			
			// dynamically create a linear layout with horizontal orientation
			LinearLayout inner_layout5 = new LinearLayout(this);
			inner_layout5.setOrientation(LinearLayout.HORIZONTAL);
			inner_layout5.setId(id_for_inner_linear_layout);
			inner_layout5.setLayoutParams(param_for_ll_design);

			// dynamically create a textview with some text
			TextView bonus_text = new TextView(this);
			bonus_text.setLayoutParams(param_for_tv1);
			bonus_text.setText(getResources().getString(R.string.bonus_firstyear));
			bonus_text.setTextColor(Color.parseColor("#000000"));

			// dynamically create a textview to display the bonus rate
			TextView bonus1 = new TextView(this);
			bonus1.setLayoutParams(param_for_tv2);
			bonus1.setText(String.valueOf(bonus_rate+"%"));
			bonus1.setTextColor(Color.parseColor("#000000"));

			// add bonus_text & bonus rate to layout5 linear layout
			inner_layout5.addView(bonus_text);
			inner_layout5.addView(bonus1);
			
			// add separator view between each year
			View separator0 = new View(this);
			separator0.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 5));
			separator0.setBackgroundColor(Color.parseColor("#e3e3e3"));
			
			View separator1 = new View(this);
			separator1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 5));
			separator1.setBackgroundColor(Color.parseColor("#e3e3e3"));
			
			View separator2 = new View(this);
			separator2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 5));
			separator2.setBackgroundColor(Color.parseColor("#e3e3e3"));
			
			View separator3 = new View(this);
			separator3.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 5));
			separator3.setBackgroundColor(Color.parseColor("#e3e3e3"));
			
			View separator4 = new View(this);
			separator4.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 5));
			separator4.setBackgroundColor(Color.parseColor("#e3e3e3"));

			// add the year rows and separators to inner_layout
			inner_layout.addView(inner_layout1);
			inner_layout.addView(separator1);	
			inner_layout.addView(inner_layout2);
			inner_layout.addView(separator2);
			inner_layout.addView(inner_layout3);
			inner_layout.addView(separator3);
			inner_layout.addView(inner_layout4);
			inner_layout.addView(separator0);
			// The bonus row and its separator appear only when the rate is not the exact string
			// "0"; "0.0" or "0.00" still shows a row.
			if(!bonus_rate.equals("0")){
				inner_layout.addView(inner_layout5);
				inner_layout.addView(separator4);
			}
			
			// add inner_layout to outer linear layout
			ll_commission_rates.addView(inner_layout);
			get_data_from_projection_details_table.moveToNext();
		}

	}

	/**
	 * Returns the truncated whole of a summed value, or "0" when the sum is null.
	 */
	private String sumText(String sqlString) {
		String value = getScalar(sqlString);
		return value == null ? "0" : String.valueOf((int)Float.parseFloat(value));
	}

	/**
	 * Runs a query and returns the first column of the first row as a string; it starts as "0" and
	 * keeps that only if moveToFirst or getString throws.
	 */
	public String getScalar(String sqlString) {
		String returnval = "0";
		// Each call opens its own database helper, so one per year total plus two per projection
		// row are opened in onCreate.
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		Cursor testdata = mDbH.getTestData(sqlString, 0);
		try{
		testdata.moveToFirst();
		// The helper is closed before getString reads the cursor; reading after close relies on
		// the cursor still holding its data.
		mDbH.close();
		returnval = testdata.getString(0);
		}
		catch(Exception e){
			mDbH.close();
		}
		return returnval;
	}
}
