/*
 * Lists every saved health-plan member from the ja_input table as a stack of label/value rows,
 * each with a delete button, and turns the whole list into a premium quote. Pressing the summary
 * button clears ja_result, prices each member against rate tables, writes one ja_result row per
 * member, stores projection details and commission for plan 904, and then opens the summary
 * screen. All database work goes through short-lived TestAdapter instances that are created,
 * opened and closed within each method. The counters set_ll_id and set_button_id are shared by
 * every row built in onCreate.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class HealthPlanCurrentQuote extends Activity{
	
	/**
	 * set_ll_id gives each member's outer layout a distinct view id starting at 1000, and
	 * set_button_id gives each delete button a distinct id starting at 1; both grow by one per
	 * row.
	 */
	int set_ll_id=1000,set_button_id=1,value_for_delete_row;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_plan_current_quote);
		
		// Container from the layout file; each member row and its grey separator are added to it
		// in cursor order.
		final LinearLayout dynamic_layout=(LinearLayout) findViewById(R.id.ll_CURRENT_QUOTE);
		
		LinearLayout.LayoutParams params_result=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Labels get a fixed width of 200 so the value column lines up across rows; values use
		// wrap_content.
		final LinearLayout.LayoutParams params_text=new LinearLayout.LayoutParams(200,LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params_space=new LinearLayout.LayoutParams(10,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		
		TestAdapter mDbHelper = new TestAdapter(HealthPlanCurrentQuote.this);
		mDbHelper.createDatabase();
		mDbHelper.open();
		
		String data_from_ja_input_table="select * from ja_input";
		// Column order relied on below: 0 member type, 1 name, 2 age, 3 gender code, 4 hcb, 6 dab
		// option, 7 trb option, 10 row id.
		final Cursor data_in_ja_input=mDbHelper.getTestData(data_from_ja_input_table, 0);
				
		data_in_ja_input.moveToFirst();
		while (data_in_ja_input.isAfterLast() == false) {
			
			final LinearLayout  outer_layout=new LinearLayout(HealthPlanCurrentQuote.this);
			outer_layout.setOrientation(LinearLayout.VERTICAL);
			// The per-row id lets the delete listener find this layout again after later rows have
			// been added.
			outer_layout.setId(set_ll_id);
			
			LinearLayout inner_layout=new LinearLayout(HealthPlanCurrentQuote.this);
			inner_layout.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView type=new TextView(HealthPlanCurrentQuote.this);
			type.setTextColor(Color.parseColor("#000000"));
			type.setText(getResources().getString(R.string.type));
			type.setLayoutParams(params_text);
			inner_layout.addView(type);
			
			TextView type_data=new TextView(HealthPlanCurrentQuote.this);
			type_data.setTextColor(Color.parseColor("#000000"));
			type_data.setText(data_in_ja_input.getString(0)+"\n");
			type_data.setLayoutParams(params_result);
			inner_layout.addView(type_data);
			
			
			LinearLayout  inner_layout2=new LinearLayout(HealthPlanCurrentQuote.this);
			inner_layout2.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView name=new TextView(HealthPlanCurrentQuote.this);
			name.setTextColor(Color.parseColor("#000000"));
			name.setText(getResources().getString(R.string.la_name));
			name.setLayoutParams(params_text);
			inner_layout2.addView(name);
			
			TextView name_data=new TextView(HealthPlanCurrentQuote.this);
			name_data.setTextColor(Color.parseColor("#000000"));
			name_data.setText(data_in_ja_input.getString(1)+"\n");
			name_data.setLayoutParams(params_result);
			inner_layout2.addView(name_data);
			
			
			LinearLayout  inner_layout3=new LinearLayout(HealthPlanCurrentQuote.this);
			inner_layout3.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView age=new TextView(HealthPlanCurrentQuote.this);
			age.setTextColor(Color.parseColor("#000000"));
			age.setText(getResources().getString(R.string.la_age));
			age.setLayoutParams(params_text);
			inner_layout3.addView(age);
			
			
			TextView age_data=new TextView(HealthPlanCurrentQuote.this);
			age_data.setTextColor(Color.parseColor("#000000"));
			age_data.setText(data_in_ja_input.getString(2)+"\n");
			age_data.setLayoutParams(params_result);
			inner_layout3.addView(age_data);
			
			
			LinearLayout inner_layout4=new LinearLayout(HealthPlanCurrentQuote.this);
			inner_layout4.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView gender=new TextView(HealthPlanCurrentQuote.this);
			gender.setTextColor(Color.parseColor("#000000"));
			gender.setText(getResources().getString(R.string.gender1));
			gender.setLayoutParams(params_text);
			inner_layout4.addView(gender);
			
			// A gender code of "1" shows as male; any other value, including an empty string,
			// shows as female.
			String gender_name="";
			if(data_in_ja_input.getString(3).equals("1"))
				gender_name=getResources().getString(R.string.male);
			else
				gender_name=getResources().getString(R.string.female);
			
			TextView gender_data=new TextView(HealthPlanCurrentQuote.this);
			gender_data.setTextColor(Color.parseColor("#000000"));
			gender_data.setText(gender_name+"\n");
			gender_data.setLayoutParams(params_result);
			inner_layout4.addView(gender_data);
			
			
			
			LinearLayout  inner_layout5=new LinearLayout(HealthPlanCurrentQuote.this);
			inner_layout5.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView hcb=new TextView(HealthPlanCurrentQuote.this);
			hcb.setTextColor(Color.parseColor("#000000"));
			hcb.setText(getResources().getString(R.string.hcb));
			hcb.setLayoutParams(params_text);
			inner_layout5.addView(hcb);
			
			TextView hcb_data=new TextView(HealthPlanCurrentQuote.this);
			hcb_data.setTextColor(Color.parseColor("#000000"));
			hcb_data.setText(data_in_ja_input.getString(4)+"\n");
			hcb_data.setLayoutParams(params_result);
			inner_layout5.addView(hcb_data);
			
			LinearLayout inner_layout6=new LinearLayout(HealthPlanCurrentQuote.this);
			inner_layout6.setOrientation(LinearLayout.HORIZONTAL);
			
			// A white, 10-pixel-wide text view that only pushes the delete button away from the
			// left edge.
			TextView space=new TextView(HealthPlanCurrentQuote.this);
			space.setTextColor(Color.parseColor("#FFFFFF"));
			space.setLayoutParams(params_space);
			inner_layout6.addView(space);
			
			Button btn_delete=new Button(HealthPlanCurrentQuote.this);
			btn_delete.setId(set_button_id);
			btn_delete.setText(getResources().getString(R.string.delete));
			btn_delete.setTextColor(Color.parseColor("#FFFFFF"));
			btn_delete.setBackgroundColor(Color.parseColor("#666666"));
			
			// These copies freeze this row's layout id and ja_input id (column 10) for the click
			// listener. The shared counters keep incrementing for later rows.
			final int ll_index=set_ll_id,delete_id=data_in_ja_input.getInt(10);
			
			btn_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{						
						// findViewById matches the view it is called on, so this returns
						// outer_layout itself, which is then removed from the container.
						LinearLayout row_layout=(LinearLayout)outer_layout.findViewById(ll_index);
				        dynamic_layout.removeView(row_layout);
				        // The id passed to the delete is this row's own ja_input id.
				        value_for_delete_row=delete_id;
					}
					catch(Exception e){
						
					}
					// Runs even if the removal above throws; in that case it uses whatever
					// value_for_delete_row held from an earlier click, or 0 if none.
					delete_current_row_in_healthplan_currentquote(value_for_delete_row);
				}
			});
			
			inner_layout6.addView(btn_delete);
			
			outer_layout.addView(inner_layout);
			outer_layout.addView(inner_layout2);
			outer_layout.addView(inner_layout3);
			outer_layout.addView(inner_layout4);
			outer_layout.addView(inner_layout5);
			outer_layout.addView(inner_layout6);
			
			// The grey 10-pixel separator is added before the row, so it sits above each member's
			// block.
			View v = new View(HealthPlanCurrentQuote.this);
	        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
	        v.setBackgroundColor(Color.parseColor("#e3e3e3"));
			dynamic_layout.addView(v);
			
			set_ll_id++;
			set_button_id++;
			
			dynamic_layout.addView(outer_layout);
			
			data_in_ja_input.moveToNext();
		}
		
		Button bt_view_current_quote=(Button) findViewById(R.id.bt_VIEW_SUMMARY);
		bt_view_current_quote.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				navigate_to_ja_view_summary();
			}
		});
		
		TextView logo_text=(TextView) findViewById(R.id.tv_LOGO_IMAGE);
		// Only a finger lift in the left 115 pixels of the logo reacts; returning true consumes
		// every touch event on it, so no other touch handling reaches the view.
		logo_text.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP && event.getX()<115)
				{
					Intent logo_action = new Intent(HealthPlanCurrentQuote.this, MainActivity.class);
					// MainActivity is first started with the "Exit me" extra and
					// FLAG_ACTIVITY_CLEAR_TOP, which drops activities stacked above it, and this
					// screen finishes.
					logo_action.putExtra("Exit me", true);
					logo_action.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			startActivity(logo_action);
	    			finish();
					
	    			// A second start of MainActivity follows immediately, carrying the "massage"
	    			// extra instead.
	    			Intent logo_action_new = new Intent(HealthPlanCurrentQuote.this, MainActivity.class);
					logo_action_new.putExtra("massage", true);
	    			startActivity(logo_action_new);
					}
				return true;
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added, so the menu is empty.
		return true;
	}
	
	public void delete_current_row_in_healthplan_currentquote(int id)
	{		
		TestAdapter mDbH = new TestAdapter(HealthPlanCurrentQuote.this);
		mDbH.createDatabase();
		mDbH.open();
		
		// The id comes from column 10 of ja_input, captured when the row was built.
		String sqlstatement="delete from ja_input where id="+id;
		
		mDbH.datainsert(sqlstatement);
		Toast.makeText(getApplicationContext(), getResources().getString(R.string.deleted), Toast.LENGTH_LONG).show();
		
		mDbH.close();
	}
	
	public void navigate_to_ja_view_summary()
	{
		TestAdapter mDbH=new TestAdapter(HealthPlanCurrentQuote.this);
		mDbH.createDatabase();
		mDbH.open();
		
		// Earlier results are wiped so that ja_result holds only the members of this run.
		String Sqlstatement="delete from ja_result";
		mDbH.datainsert(Sqlstatement);
		
		mDbH.close();
		
		calculate_result_for_jeevan_arogya_plan();
	}
	
	public void calculate_result_for_jeevan_arogya_plan()
	{
		float premium_without_tax=0,age_last=0,trb=0,trb_premium=0;
		int count_ja_pi;
		
		TestAdapter mDbHelper = new TestAdapter(HealthPlanCurrentQuote.this);
		mDbHelper.createDatabase();
		mDbHelper.open();
		
		// Exactly one principal insured is required; zero or several leads to the toast shown
		// further down. getScalar falls back to "0" on a failed read, which makes the count 0.
		count_ja_pi=Integer.parseInt(getScalar("select count(pi_type) from ja_input where pi_type='Principal Insured'"));
		
		String ja_input_sql="select * from ja_input";
		final Cursor get_data_from_ja_input_table=mDbHelper.getTestData(ja_input_sql, 0);
		
		get_data_from_ja_input_table.moveToFirst();
	    // An empty ja_input table skips everything and shows the no-plan toast.
	    if(get_data_from_ja_input_table.isAfterLast() == false)
		{	
	    	if(count_ja_pi==1)
			{	    		
				final Cursor principal_insured_row=mDbHelper.getTestData("select * from ja_input where pi_type='Principal Insured'", 0);
				principal_insured_row.moveToFirst();
				int principal_insured_age=Integer.parseInt(principal_insured_row.getString(2));
				// The plan term passed on to the projection is 80 minus the principal insured's
				// age. For example, age 30 gives 50.
				principal_insured_age=80-principal_insured_age;
				while(get_data_from_ja_input_table.isAfterLast() == false)
				{
					float tabular_premium,actual_premium,actual_premium_value,mode_rebate_value,mode_rebate,dab_premium,yly_return_premium,hly_return_premium,yly_return_premium_st,hly_return_premium_st;
					int age,gender_value,hcb,hcb_rebate,daboption,trboption,dab_value=0,min_age;
					
					// Rows whose type matches none of the checks below, such as "Principal
					// Insured", keep the ja_pi table and the hcb_for_pi column.
					String tablename="ja_pi";
					String column_name="hcb_for_pi";
					
					yly_return_premium=0;
					hly_return_premium=0;
					yly_return_premium_st=0;
					hly_return_premium_st=0;
					
					if(get_data_from_ja_input_table.getString(0).equals("Spouse"))
					{
						tablename="ja_adult";
						column_name="hcb_for_others";
					}
					if(get_data_from_ja_input_table.getString(0).equals("Parents/Parents-in-law"))
					{
						tablename="ja_adult";
						column_name="hcb_for_others";
					}
					if(get_data_from_ja_input_table.getString(0).equals("Children"))
					{
						tablename="ja_child";
						column_name="hcb_for_others";
					}
					
					age=Integer.parseInt(get_data_from_ja_input_table.getString(2));
					gender_value=Integer.parseInt(get_data_from_ja_input_table.getString(3));
					hcb=Integer.parseInt(get_data_from_ja_input_table.getString(4));

					// The child table is looked up by age alone; the other tables also filter on
					// the gender code.
					if(get_data_from_ja_input_table.getString(0).equals("Children"))
						tabular_premium=Float.parseFloat(getScalar("select tabular from "+tablename+" where age='"+age+"'"));
					else
						tabular_premium=Float.parseFloat(getScalar("select tabular from "+tablename+" where age='"+age+"' and gender='"+gender_value+"'"));
					
					hcb_rebate=Integer.parseInt(getScalar("select "+column_name+" from "+"ja_hcb"+" where hcb="+hcb));
					
					// Rates are per thousand of hcb, so hcb 2000 with a tabular rate of 5.0 gives
					// 2000 × 5.0 / 1000 = 10.0.
					actual_premium=hcb*tabular_premium/1000;
					daboption=Integer.parseInt(get_data_from_ja_input_table.getString(6));
					trboption=Integer.parseInt(get_data_from_ja_input_table.getString(7));
					
					// The sum assured is 100 times hcb, so 2000 becomes 200000. The trb and dab
					// values are filled only when their options are 1. dab_value takes the sum
					// assured whenever daboption is 1.
					float sum_assured=hcb*100,trb_value=0;
					if(trboption==1)
					{
						trb_value=sum_assured;
					}
					if(daboption==1)
					{
						dab_value=(int) sum_assured;
					}
					
					String ja_mode_rebate_sql="select rebate from ja_mode_rebate";
					final Cursor get_data_from_ja_mode_rebate_table=mDbHelper.getTestData(ja_mode_rebate_sql, 0);
					
					get_data_from_ja_mode_rebate_table.moveToFirst();
					// Each row of ja_mode_rebate prices the member once. actual_premium_value is
					// recomputed from scratch on every pass, so the trb and dab additions below
					// apply separately to each mode.
					while(get_data_from_ja_mode_rebate_table.isAfterLast() == false)
					{
						mode_rebate_value=Float.parseFloat(get_data_from_ja_mode_rebate_table.getString(0));
						mode_rebate=actual_premium*mode_rebate_value;
						// Continuing the example, with a rebate of 0.02 and an hcb rebate of 1,
						// round(10.0 − 0.2 − 1) = round(8.8) = 9.
						actual_premium_value=Math.round(actual_premium-mode_rebate-hcb_rebate);
						if(get_data_from_ja_input_table.getString(7).equals("1"))
						{
							// The trb term is the years left to 60, capped at 35: age 30 gives 30,
							// and age 20 gives 40, which is capped to 35.
							age_last=60-age;
							min_age=(int) (age_last>35 ? 35:age_last);
							Log.e("age", ""+age);
							Log.e("min_age", ""+min_age);
							trb=Float.parseFloat(getScalar("select rate from ja_trb where age='"+age+"' and term='"+min_age+"'"));
							Log.e("trb", ""+trb);
							// With a sum assured of 200000 and a rate of 2.0, this adds round(2.0
							// × 200000 / 1000) = 400.
							trb_premium=Math.round((trb*sum_assured)/1000);
							Log.e("trb_premium", ""+trb_premium);
							actual_premium_value += trb_premium;
							Log.e("actual_premium_value", ""+actual_premium_value);
						}
						
						if(get_data_from_ja_input_table.getString(6).equals("1"))
						{
							// The dab charge is 0.5 per thousand of sum assured, so 200000 adds
							// 100.
							dab_premium=Math.round((sum_assured * 0.5)/1000);
							actual_premium_value += dab_premium;
							Log.e("dab_premium", ""+dab_premium);
						}
						
						// A rebate of 0.01 selects the half-yearly figures and 0.02 the yearly
						// ones; a member whose rebates match neither keeps the zeros set at the
						// start of the loop.
						if(mode_rebate_value==0.01f)
						{
							// half-yearly instalment is half of the computed premium
							actual_premium_value /= 2;
							hly_return_premium=actual_premium_value;
							actual_premium_value=hly_return_premium;
							// The _st figure adds 18 percent and rounds: 4.5 becomes round(4.5 +
							// 0.81) = 5.
							hly_return_premium_st=Math.round(actual_premium_value + 18 * actual_premium_value / 100);
							// The plain figure is cut toward zero through a long, so 4.5 becomes
							// 4; the rounding on the next line leaves that whole number unchanged.
							hly_return_premium=(int) Double.valueOf(""+actual_premium_value).longValue();
							hly_return_premium=Math.round(hly_return_premium);
							
						}
						if(mode_rebate_value==0.02f)
						{
							
							yly_return_premium=actual_premium_value;
							actual_premium_value=yly_return_premium;
							// Same 18 percent step for the yearly instalment: 9 becomes round(9 +
							// 1.62) = 11.
							yly_return_premium_st=Math.round(actual_premium_value + 18 * actual_premium_value / 100);
							yly_return_premium=(int) Double.valueOf(""+actual_premium_value).longValue();
							yly_return_premium=Math.round(yly_return_premium);
							
						}
						get_data_from_ja_mode_rebate_table.moveToNext();
					}
					
					TestAdapter mDbH=new TestAdapter(HealthPlanCurrentQuote.this);
					mDbH.createDatabase();
					mDbH.open();
					
					// Single quotes in the member name are doubled so that the name stays inside
					// its SQL string; the gender field is stored as the literal text "gender".
					String Sqlstatement="insert into ja_result values('"+get_data_from_ja_input_table.getString(1).replace("'", "''")+"','"+hcb+"','"+(int)trb_value+"','"+dab_value+"','"+yly_return_premium+"','"+hly_return_premium+"','"+
												yly_return_premium_st+"','"+hly_return_premium_st+"','gender','"+get_data_from_ja_input_table.getString(0)+"')";
					mDbH.datainsert(Sqlstatement);
					
					mDbH.close();
					
					// Only the yearly premium before the 18 percent is summed over all members and
					// passed on as the commission base.
					premium_without_tax=premium_without_tax+yly_return_premium;
					
					get_data_from_ja_input_table.moveToNext();
					
				}
				
				PlanProjection ppj=new PlanProjection(HealthPlanCurrentQuote.this);
				
				// Commission and projection tables are cleared so that they describe only this
				// quote.
				mDbHelper.datainsert("delete from comission");
				mDbHelper.datainsert("delete from PROJECTION_DETAILS");
				
				// Plan number 904 is stored with the term of 80 minus the principal insured's age
				// as the ppt.
				String Sqlstatement_projection_details="insert into PROJECTION_DETAILS(plan_no,ppt) values('904','"
							+principal_insured_age+"')";
				mDbHelper.datainsert(Sqlstatement_projection_details);
				
				// Needs the PROJECTION_DETAILS row inserted above to exist before the commission
				// is calculated.
				ppj.comission_status("SINGLE PREMIUM",premium_without_tax,principal_insured_age,904,"nil");
				
				Intent health_plan_viewsummary_activity=new Intent(HealthPlanCurrentQuote.this,HealthPlanViewSummary.class);
				// The summary screen starts after all ja_result rows and the projection data are
				// written.
				startActivity(health_plan_viewsummary_activity);
				
				mDbHelper.close();
				
			}
	    	else
			{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.principal_insured_not_in_current_quote), Toast.LENGTH_LONG).show();
			}
		}
	    else
		{
	    	Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_plan_in_current_quote), Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * Returns the first column of the first row as text. If reading it throws, as it does when the
	 * query returns no rows, the result is "0", which the numeric parsers in the caller accept.
	 */
	public String getScalar(String SqlString)
	{
		TestAdapter mDbH=new TestAdapter(HealthPlanCurrentQuote.this);
		mDbH.createDatabase();
		mDbH.open();
		final Cursor cursor=mDbH.getTestData(SqlString, 0);
		
		String string;
		try{
			cursor.moveToFirst();
			mDbH.close();
			string=cursor.getString(0);
		}
		catch(Exception e){
			mDbH.close();
			string= "0";
		}
		return string;
	}
	
	public void insert_into_button_identification(int name)
	{
		TestAdapter mDbH = new TestAdapter(HealthPlanCurrentQuote.this);
		mDbH.createDatabase();
		mDbH.open();
		
		// The table is emptied first, so it holds only the single value written next.
		mDbH.datainsert("delete from BUTTON_IDENTIFICATION");
		
		String Sqlstatement="insert into BUTTON_IDENTIFICATION values('"+name+"')";
		
		mDbH.datainsert(Sqlstatement);
		mDbH.close();
		
	}
	
	@Override
	public void onBackPressed() {
		// Records 101 before going back, then opens the presentation screen; super.onBackPressed
		// finishes this activity.
		insert_into_button_identification(101);
		
		Intent myIntent = new Intent(HealthPlanCurrentQuote.this, HealthPlanPresentation.class);
		HealthPlanCurrentQuote.this.startActivity(myIntent);
		
		super.onBackPressed();
	}

}
