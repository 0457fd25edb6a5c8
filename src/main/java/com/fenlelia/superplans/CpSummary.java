/*
 * Shows a combined summary of the plans saved in the local projection tables, and runs the actions
 * offered on it. onCreate reads the totals through getScalar and fills the first-year premium,
 * second-year premium, cover, returns-by-age and medical sections, hiding any section whose totals
 * are zero. It assembles the same figures into data_to_share for text sharing and email. Most
 * buttons check the license first. PDF generation, the summary tables and the pension conversion
 * run on a worker thread, bracketed by a progress dialog and by ui_update_after_thread_run, which
 * keeps the four output buttons disabled meanwhile. maturity_to_sumassured parses the returns and
 * age columns shown on screen into the fields that the age button, the percentage watcher and the
 * conversion later read.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CpSummary extends Activity
{
	/**
	 * Annuity option chosen in the annuity dialog, 1 to 3 in the order of its radio buttons. It
	 * starts at 1, and being static it belongs to the class rather than to one screen instance.
	 */
	static int jeevan_akshay_fun_id = 1;
	/**
	 * Pieces of the share text built in onCreate. Each piece is empty when its section is hidden,
	 * so data_to_share lists only the figures that are shown.
	 */
	String data_to_email, share_medical,share_f_yly_hly, share_f_qly_mly, share_f_sp, share_s_yly_hly, share_s_qly_mly, share_s_sp, share_dab;
	String share_all_s_premium, share_return, share_risk_cover, data_to_share;
	int id_for_inner_linear_layout = 1;
	/**
	 * Parallel arrays split from the returns and age columns on screen by maturity_to_sumassured,
	 * where the same index gives one age and its returns. They stay null until that method reaches
	 * its split.
	 */
	String[] returns_result;
	String[] current_age_value;

	private TestAdapter dbadapter;
	Button bt_SUMMARY,PensionOptions,bt_share;
	Utility license_active=new Utility(this);
	PlanProjection plan_projection=new PlanProjection(this);
	String la_age, la_name;

	/**
	 * True only while the email button runs generate_pdf_presentation, which then writes the PDF
	 * without opening a viewer. The export paths set it back to false.
	 */
	boolean flag_for_email_button = false;
	Utility license_validatation = new Utility(this);
	/**
	 * return_to_sum_assured_pension is the amount to convert. percentage_sumassured keeps the full
	 * maturity it was taken from, so the percentage watcher always scales the original amount, not
	 * its own last result.
	 */
	float return_to_sum_assured_pension, percentage_sumassured = 0;
	/**
	 * Age of the selected maturity, set together with returns_selected_age by
	 * maturity_to_sumassured. The conversion checks it against 30 and uses it as the new plan's
	 * entry age.
	 */
	int return_to_age_pension;
	TextView second_year_premium_lable, tv_maturity_age;
	/**
	 * One dialog shared by the three *_thread_massage methods; each hide dismisses whichever
	 * dialog the last show created.
	 */
	ProgressDialog progress;
	TestAdapter db = new TestAdapter(this);
	int returns_selected_age = 0;

	/**
	 * Builds the whole screen in one pass. Totals are read and converted first, then the sections
	 * are filled or hidden and the share text is assembled from the same values. Only then are the
	 * listeners and the maturity default set, so each listener reads fields that are already
	 * filled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cp_summary);
		hideSoftKeyboard();

		dbadapter = new TestAdapter(getApplicationContext());
		bt_SUMMARY = (Button) findViewById(R.id.bt_SUMMARY);
		PensionOptions=(Button)findViewById(R.id.PensionOptions);

		// Jeevan Akshay pension options
		PensionOptions.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				plan_projection.alert_box_jeevan_akshay_ui(CpSummary.this,"",1);
			}
		});
		bt_SUMMARY.setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				if(license_validatation.getlicensestatus())
				{
					// The worker posts the progress dialog before doing the work. Because the show
					// and the later dismiss are both posted to the UI thread in that order, the
					// dismiss never runs before the show.
					new Thread(new Runnable() {
						public void run() {

							runOnUiThread(new Runnable()
							{
								public void run()
								{
									summary_button_thread_massage(true);

								}
							});

							ui_update_after_thread_run(false);

							// Rewrites the solution tables and, given true, starts SummaryCard
							// when done.
							get_summary_solution(true);

							ui_update_after_thread_run(true);

							runOnUiThread(new Runnable() {
								public void run()
								{
									summary_button_thread_massage(false);

								}
							});
						}
					}).start();

				}
				else
				{
					alertdialogbox(getResources().getString(R.string.paid_version_message));
				}

			}
		});


		Utility gosocial=new Utility(this);
		// A failure in the connection check or in gosocial is ignored, so the summary still loads.
		try
		{
			if(gosocial.connectionAvailable()){
				gosocial.gosocial();
				Log.e("networkopen","no");
			}

		}
		catch(Exception e)
		{

		}
		tv_maturity_age=(TextView)findViewById(R.id.et_MATURITY_AGE_SELECTION);
		// Each getScalar call returns the first column of the first row. A sum over no rows gives
		// null rather than "0", which is why each total is checked for null further down.
		la_name = getScalar("select NAME_LA from PROJECTION_DETAILS ");
		String proposer_name = getScalar("select NAME_PROPOSER from PROJECTION_DETAILS ");
		la_age = getScalar("select AGE_LA from PROJECTION_DETAILS ");
		String proposer_age = getScalar("select AGE_PROPOSER from PROJECTION_DETAILS ");
		String term = getScalar("select max(Policy_term) from PROJECTION_DETAILS ");
		String ppt = getScalar("select max(ppt) from PROJECTION_DETAILS ");
		String mly_premium = getScalar("select sum(MLY_PREMIUM) from PROJECTION_DETAILS");
		String qly_premium = getScalar("select sum(QLY_PREMIUM) from PROJECTION_DETAILS");
		String hly_premium = getScalar("select sum(HLY_PREMIUM) from PROJECTION_DETAILS");
		String yly_premium = getScalar("select sum(YLY_PREMIUM) from PROJECTION_DETAILS");
		String single_premium = getScalar("select sum(SINGLE_PREMIUM) from PROJECTION_DETAILS");



		// Agent profile details
		LinearLayout ll_agent_details=(LinearLayout)findViewById(R.id.ll_AGENT_DETAILS);

		// A failure while loading the agent details is ignored so the rest of the screen still
		// fills.
		try
		{
			license_active.get_agent_details(ll_agent_details,this);
		}
		catch(Exception e)
		{

		}


		// Actual sum assured across all plans
		String projection_details_info_sql = "select * from projection_details";

		// Columns 0 and 21 are parsed as plan number and sum assured. Each row's figure goes
		// through Utility.actual_sumassured before being added, and the total becomes the risk
		// cover shown below.
		Cursor get_data_from_projection_details_table = db.getTestData(projection_details_info_sql, 0);
		get_data_from_projection_details_table.moveToFirst();
		float actual_sumassured = 0, each_plan_actual_sumassured, sumassured;
		int planno;
		while (!get_data_from_projection_details_table.isAfterLast())
		{
			planno = Integer.parseInt(get_data_from_projection_details_table.getString(0));
			sumassured = Float.parseFloat(get_data_from_projection_details_table.getString(21));
			each_plan_actual_sumassured = license_active.actual_sumassured(planno, sumassured);
			actual_sumassured = actual_sumassured + each_plan_actual_sumassured;
			get_data_from_projection_details_table.moveToNext();
		}

		String dab_cover = getScalar("select sum(DAB_COVER) from PROJECTION_DETAILS");
		String trb_cover = getScalar("select sum(TRB_COVER) from PROJECTION_DETAILS");
		String premium_data = getScalar("select sum(PREMIUM) from PROJECTION_DETAILS");
		
		
		getScalar("select MODE from PROJECTION_DETAILS");
		String mly_second_year_premium = getScalar("select sum(MLY_PREMIUM) from second_year_premium");
		String qly_second_year_premium = getScalar("select sum(QLY_PREMIUM) from second_year_premium");
		String hly_second_year_premium = getScalar("select sum(HLY_PREMIUM) from second_year_premium");
		String yly_second_year_premium = getScalar("select sum(YLY_PREMIUM) from second_year_premium");
		String single_second_year_premium = getScalar("select sum(SP_PREMIUM) from second_year_premium");

		second_year_premium_lable = (TextView) findViewById(R.id.MESSAGE2);

		



		// One row per age with positive returns, summed across plans. The loop builds three
		// strings: amounts one per line, ages one per line, and "age - amount" lines for sharing.
		// Rows (45, 50000.0) and (50, 75000.0) give "50000\n75000\n" and "45\n50\n".
		String rtns_sql = "select sum(yly_returns), age from projection_table where yly_returns>0 group by age";
 
		TestAdapter mDbHelper = new TestAdapter(CpSummary.this);
		mDbHelper.createDatabase();
		mDbHelper.open();
		Cursor projection_table = mDbHelper.getTestData(rtns_sql, 0);
		projection_table.moveToFirst();
	
		String returns = "";
		String returns_data = "";
		String age_returns = "";
		while (!projection_table.isAfterLast())
		{
			// Going through Double and longValue drops the fraction instead of rounding it, so
			// 50000.9 shows as 50000.
			returns_data = returns_data + (int) Double.valueOf(projection_table.getString(0) + "").longValue() + "\n";
			age_returns = age_returns + (int) Long.parseLong(projection_table.getString(1)) + "\n";
			returns = returns + "\n" + (int) Long.parseLong(projection_table.getString(1)) + " - " + (int) Double.valueOf(projection_table.getString(0) + "").longValue() + "";
			
			projection_table.moveToNext();
		}

		// A null total means no rows were summed. Using "0" lets the parse below succeed and lets
		// the zero checks hide the section.
		if (mly_premium == null)
		{
			mly_premium = "0";
		}

		// The value is truncated toward zero, and Math.round on the widened whole number leaves it
		// unchanged, so 1234.9 ends up as 1234.
		long mly_premium_long = (int) Double.valueOf(mly_premium + "").longValue();
		int mly_premium_value = Math.round(mly_premium_long);

		if (qly_premium == null)
		{
			qly_premium = "0";
		}

		long qly_premium_long = (int) Double.valueOf(qly_premium + "").longValue();
		int qly_premium_value = Math.round(qly_premium_long);

		if (hly_premium == null)
		{
			hly_premium = "0";
		}
		long hly_premium_long = (int) Double.valueOf(hly_premium + "").longValue();
		int hly_premium_value = Math.round(hly_premium_long);

		if (yly_premium == null)
		{
			yly_premium = "0";
		}

		long yly_premium_long = (int) Double.valueOf(yly_premium + "").longValue();
		int yly_premium_value = Math.round(yly_premium_long);

		if (single_premium == null)
		{
			single_premium = "0";
		}
		long single_premium_long = (int) Double.valueOf(single_premium + "").longValue();
		int single_premium_value = Math.round(single_premium_long);

		// Second year calculation

		if (mly_second_year_premium == null)
		{
			mly_second_year_premium = "0";
		}

		long mly_second_year_premium_long = (int) Double.valueOf(mly_second_year_premium + "").longValue();
		int mly_second_year_premium_value = Math.round(mly_second_year_premium_long);

		if (qly_second_year_premium == null)
		{
			qly_second_year_premium = "0";
		}

		long qly_second_year_premium_long = (int) Double.valueOf(qly_second_year_premium + "").longValue();
		int qly_second_year_premium_value = Math.round(qly_second_year_premium_long);

		if (hly_second_year_premium == null)
		{
			hly_second_year_premium = "0";
		}
		long hly_second_year_premium_long = (int) Double.valueOf(hly_second_year_premium + "").longValue();
		int hly_second_year_premium_value = Math.round(hly_second_year_premium_long);

		if (yly_second_year_premium == null)
		{
			yly_second_year_premium = "0";
		}

		
		long yly_second_year_premium_long = (int) Double.valueOf(yly_second_year_premium + "").longValue();
		int yly_second_year_premium_value = Math.round(yly_second_year_premium_long);

		if (single_second_year_premium == null)
		{
			single_second_year_premium = "0";
		}

		long single_second_year_premium_long = (int) Double.valueOf(single_second_year_premium + "").longValue();
		int single_second_year_premium_value = Math.round(single_second_year_premium_long);

		// The risk cover is the float total from the plan loop, truncated the same way as the
		// premiums.
		long risk_cover_long = (int) Double.valueOf(actual_sumassured).longValue();
		int risk_cover_value = Math.round(risk_cover_long);

		if (trb_cover == null)
		{
			trb_cover = "0";
		}

		long trb_cover_long = (int) Double.valueOf(trb_cover + "").longValue();
		int trb_cover_value = Math.round(trb_cover_long);

		if (dab_cover == null)
		{
			dab_cover = "0";
		}

		long dab_cover_long = (int) Double.valueOf(dab_cover + "").longValue();
		// DAB cover adds the DAB total, the TRB total and the risk cover; for 100000, 50000 and
		// 500000 it shows 650000.
		int dab_cover_value = Math.round(dab_cover_long) + trb_cover_value + risk_cover_value;

		if (premium_data == null)
		{
			premium_data = "0";
		}

		long premium_data_long = (int) Double.valueOf(premium_data + "").longValue();
		Math.round(premium_data_long);

		LinearLayout ll_yly_hly = (LinearLayout) findViewById(R.id.ll_PREMIUM_DETAIL);
		LinearLayout ll_qly_ecs = (LinearLayout) findViewById(R.id.ll_QUARTERLY_DETAILS);
		LinearLayout ll_sp = (LinearLayout) findViewById(R.id.ll_SINGLE_PREMIUM);
		LinearLayout ll_risk_cover = (LinearLayout) findViewById(R.id.ll_INSURANCE_RISKCOVER);
		LinearLayout ll_acc_risk_cover = (LinearLayout) findViewById(R.id.ll_ACC_RISKCOVER);

		TextView name_la = (TextView) findViewById(R.id.tv_NAME_DATA);
		TextView name_proposer = (TextView) findViewById(R.id.tv_PROPOSER_NAME_DATA);
		TextView yearly_premium = (TextView) findViewById(R.id.tv_YEARLY_DATA);
		TextView half_premium = (TextView) findViewById(R.id.tv_HALF_YEARLY_DATA);
		TextView quarterlt_premium = (TextView) findViewById(R.id.tv_QUARTERLY_DATA);
		TextView ecs_premium = (TextView) findViewById(R.id.tv_ECS_DATA);
		TextView single_pre = (TextView) findViewById(R.id.tv_SINGLE_PREMIUM_DATA);
		TextView term_ppt = (TextView) findViewById(R.id.tv_TERM_PPT_DATA);
		TextView risk = (TextView) findViewById(R.id.tv_RISKCOVER_DATA);
		TextView dab = (TextView) findViewById(R.id.tv_ACC_RISKCOVER_DATA);
		TextView returnsvalue = (TextView) findViewById(R.id.tv_RETURNS_DATA);
		TextView age = (TextView) findViewById(R.id.tv_RETURN_AGE_DATA);

		LinearLayout ll_second_yly_hly = (LinearLayout) findViewById(R.id.ll_PREMIUM_DETAIL2);
		LinearLayout ll_second_qly_ecs = (LinearLayout) findViewById(R.id.ll_QUARTERLY_DETAILS2);
		LinearLayout ll_second_sp = (LinearLayout) findViewById(R.id.ll_SINGLE_PREMIUM2);

		TextView yearly_second_premium = (TextView) findViewById(R.id.tv_YEARLY_DATA2);
		TextView half_second_premium = (TextView) findViewById(R.id.tv_HALF_YEARLY_DATA2);
		TextView quarterlt_second_premium = (TextView) findViewById(R.id.tv_QUARTERLY_DATA2);
		TextView ecs_second_premium = (TextView) findViewById(R.id.tv_ECS_DATA2);
		TextView single_second_premium = (TextView) findViewById(R.id.tv_SINGLE_PREMIUM_DATA2);

		// Age of entry of the life assured
		
		boolean firstageofentry=true;
		// Stays 0 when no counted row is read, and 0 selects the youngest band of the minor table
		// below.
		int age_of_entry = 0;
		
		
		// Medical details
		try
		{
			LinearLayout inner_layout_heading;
			LinearLayout.LayoutParams param_for_ll_design;
			TextView tv1_heading;
			// Sum assured total that picks the medical requirement row; it is built in the loop
			// below.
			float suc=0;
			LinearLayout layout=(LinearLayout)findViewById(R.id.ll_MEDICAL_ALL_IN_ONE);
			LinearLayout ll_medical_details_heading = (LinearLayout) findViewById(R.id.ll_MEDICAL_DETAILS);
			
			
			
				inner_layout_heading = new LinearLayout(this);
				inner_layout_heading.setOrientation(LinearLayout.VERTICAL);
				param_for_ll_design = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				inner_layout_heading.setLayoutParams(param_for_ll_design);
				tv1_heading = new TextView(this);
				tv1_heading.setTextColor(Color.parseColor("#000000"));
				tv1_heading.setLayoutParams(new LinearLayout.LayoutParams((LinearLayout.LayoutParams.MATCH_PARENT), (LinearLayout.LayoutParams.WRAP_CONTENT)));
				
				

				// Total sum assured used for the medical requirements
				String projection_details_sql = "select * from projection_details";
				Cursor projection_details_cursor = db.getTestData(projection_details_sql, 0);
				projection_details_cursor.moveToFirst();
				while (!projection_details_cursor.isAfterLast())
				{
					int plan_id = Integer.parseInt(projection_details_cursor.getString(0));
					// Plan 189 rows, the plan the conversion inserts, are left out of both the
					// entry age and the medical total.
					if(!(plan_id==189))
					{
						float sum_assured = Float.parseFloat(projection_details_cursor.getString(21));
						float trb_sum_assured = Float.parseFloat(projection_details_cursor.getString(24));
						int planno_medical = Integer.parseInt(projection_details_cursor.getString(0));


						// Age at entry of the life assured, taken from the first plan
						
						if(firstageofentry)
						{
							// Column 16 gives the entry age, or column 17 for plan 832. Only the
							// first counted row is read, so later plans cannot change it.
							age_of_entry=Integer.parseInt(projection_details_cursor.getString(16));
							
							if(planno_medical==832)
								age_of_entry=Integer.parseInt(projection_details_cursor.getString(17));
							
							Log.e("age entry", age_of_entry+"");
							 
							firstageofentry=false;
						}
						

						
						// These five plans count 1.25 times their sum assured plus TRB, plans 844
						// and 843 add nothing, and all others add sum assured plus TRB. Under plan
						// 815, a sum assured of 400000 with TRB of 100000 adds 600000.
						if(planno_medical==815||planno_medical==820||planno_medical==821||planno_medical==832||planno_medical==830)
						{
							suc = (float) ((1.25) * sum_assured) + suc + trb_sum_assured;												
						}
						else if(planno_medical==844 || planno_medical==843)
						{
							suc=suc+(0*sum_assured)+0;
						}
						else
						{
							suc=suc+sum_assured+trb_sum_assured;	
						}												
					}
					projection_details_cursor.moveToNext();
				}

				
				
				// Medical requirement by age band and total sum assured
				
				String medical_report="";
				
				
				// Adults read their age-band column from medical_business1 and minors from
				// medical_minor, taking the row whose sum assured range contains the total. Ages
				// above 100 keep the default first-band column.
				if (age_of_entry >= 18)
				{
					String age_column_name = "age_0to35";
					if (age_of_entry <= 35)
					{
						age_column_name = "AGE_0TO35";
					}
					else if (age_of_entry >= 36 && age_of_entry <= 45)
					{
						age_column_name = "AGE_36TO45";
					} else if (age_of_entry >= 46 && age_of_entry <= 50)
					{
						age_column_name = "AGE_46TO50";
					} else if (age_of_entry >= 51 && age_of_entry <= 55)
					{
						age_column_name = "AGE_51TO55";
					}
					else if (age_of_entry >= 56 && age_of_entry <= 100)
					{
						age_column_name = "AGE_56TO100";
					}
					// The float total is joined into the query as text. When no range contains it,
					// the query has no rows, so getScalar returns "0" and that is shown.
					medical_report = getScalar("select " + age_column_name + " from medical_business1 where min_sumassured<=" + suc + " and max_sumassured>=" + suc + "");
					
				}
				else
				{
					String age_column_name = "age_0to4";
					if (age_of_entry <= 4)
					{
						age_column_name = "age_0to4";
					}
					else if (age_of_entry >= 5 && age_of_entry <= 9)
					{
						age_column_name = "age_5to9";
					}
					else if (age_of_entry >= 10 && age_of_entry <= 17)
					{
						age_column_name = "age_10to17";
					}
					medical_report = getScalar("select " + age_column_name + " from medical_minor where min_sumassured<=" + suc + " and max_sumassured>=" + suc + "");
				}

				tv1_heading.setText(medical_report);
				inner_layout_heading.addView(tv1_heading);
				

				

					ll_medical_details_heading.addView(inner_layout_heading);

				
				// Medical line for the share text, taken from the text just shown on screen.
				share_medical="\n\nMedical Requirements: "+tv1_heading.getText().toString();


			
		}
		catch(Exception e1)
		{

		}
		
		
		name_la.setText(la_name + "(" + la_age + " Yrs)");
		name_proposer.setText(proposer_name+"(" +proposer_age + " Yrs)");
		term_ppt.setText(term + " / " + ppt);

	
		// Yearly and half-yearly share one row, which is hidden only when both totals are zero.
		// Quarterly and monthly follow the same rule, in both years.
		if (yly_premium_value == 0 && hly_premium_value == 0)
		{
			share_f_yly_hly = "";

			ll_yly_hly.setVisibility(View.GONE);

		}
		else
		{
			share_f_yly_hly = "\n\nYly - " + yly_premium_value + "\nHly - " + hly_premium_value + "";

			yearly_premium.setText(String.valueOf(yly_premium_value));
			half_premium.setText(String.valueOf(hly_premium_value));
		}

		if (qly_premium_value == 0 && mly_premium_value == 0)
		{
			share_f_qly_mly = "";

			ll_qly_ecs.setVisibility(View.GONE);
		}
		else
		{
			share_f_qly_mly = "\nQly - " + qly_premium_value + "\nMly - " + mly_premium_value + "";

			quarterlt_premium.setText(String.valueOf(qly_premium_value));
			ecs_premium.setText(String.valueOf(mly_premium_value));
		}

		if (single_premium_value == 0)
		{
			share_f_sp = "";

			ll_sp.setVisibility(View.GONE);
		}
		else
		{
			share_f_sp = "\nSP - " + single_premium_value + "";

			single_pre.setText(String.valueOf(single_premium_value));
		}

		if (risk_cover_value == 0)
		{
			share_risk_cover = "";
			ll_risk_cover.setVisibility(View.GONE);
		}
		else
		{
			share_risk_cover = "\nSum Assured - " + risk_cover_value + "";
			// The on-screen figure adds the TRB cover to the risk cover, while the share line
			// gives the risk cover alone.
			risk.setText(String.valueOf(risk_cover_value + trb_cover_value));
		}

		if (dab_cover_value == 0)
		{
			share_dab = "";
			ll_acc_risk_cover.setVisibility(View.GONE);
		}
		else
		{
			share_dab = "\nDAB - " + dab_cover_value + "";
			dab.setText(String.valueOf(dab_cover_value));
		}

		if (yly_second_year_premium_value == 0 && hly_second_year_premium_value == 0)
		{
			share_s_yly_hly = "";

			ll_second_yly_hly.setVisibility(View.GONE);
		}
		else
		{
			share_s_yly_hly = "\n\nYly - " + yly_second_year_premium_value + "\nHly - " + hly_second_year_premium_value + "";

			yearly_second_premium.setText(String.valueOf(yly_second_year_premium_value));
			half_second_premium.setText(String.valueOf(hly_second_year_premium_value));
		}

		if (qly_second_year_premium_value == 0 && mly_second_year_premium_value == 0)
		{
			share_s_qly_mly = "";
			ll_second_qly_ecs.setVisibility(View.GONE);
		}
		else
		{
			share_s_qly_mly = "\nQly - " + qly_second_year_premium_value + "\nMly - " + mly_second_year_premium_value + "";

			quarterlt_second_premium.setText(String.valueOf(qly_second_year_premium_value));
			ecs_second_premium.setText(String.valueOf(mly_second_year_premium_value));
		}

		if (single_second_year_premium_value == 0)
		{
			share_s_sp = "";
			ll_second_sp.setVisibility(View.GONE);
		}
		else
		{
			share_s_sp = "\nSP - " + single_second_year_premium_value + "";
			single_second_premium.setText(String.valueOf(single_second_year_premium_value));
		}

		// The second-year heading and its share block appear only when at least one second-year
		// total is non-zero.
		if (yly_second_year_premium_value == 0 && hly_second_year_premium_value == 0 && qly_second_year_premium_value == 0 && mly_second_year_premium_value == 0 && single_second_year_premium_value == 0)
		{
			share_all_s_premium = "";
			second_year_premium_lable.setVisibility(View.GONE);
		}
		else
		{
			share_all_s_premium = "\n\n" + getResources().getString(R.string.share_premium_for_second_year) + share_s_yly_hly + share_s_qly_mly + share_s_sp;
			second_year_premium_lable.setVisibility(View.VISIBLE);
		}

		
		returnsvalue.setText(returns_data);
		age.setText(age_returns);

		// returns_data is empty only when the grouped query gave no rows, and then the share text
		// leaves out the returns block.
		if (returns_data.equals(""))
		{
			share_return = "";
		}
		else
		{
			share_return = "\n\n" + getResources().getString(R.string.share_return) + "\n\nAge - Returns : " + returns + "";
		}

		// The share and email text is fixed here, so later changes on this screen, such as the
		// maturity amount, do not alter it.
		data_to_share = getResources().getString(R.string.share_plan_details) + "\nDear " + la_name + ", your premium under combined plan for" + "\nTerm/PPT - " + term + " / " + ppt + ""+share_risk_cover+share_dab+"\n\n" + getResources().getString(R.string.share_premium_for_first_year) + share_f_yly_hly + share_f_qly_mly + share_f_sp + share_all_s_premium + share_return + share_medical;

		data_to_email = data_to_share;
		Button bt_followup = (Button) findViewById(R.id.bt_FOLLOW_UP);
		bt_followup.setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				if (license_active.getlicensestatus())
				{

					Intent followup = new Intent(CpSummary.this, FollowUpInput.class);

					// Passes the life assured's name and age as read from the first
					// projection_details row.
					followup.putExtra("name", la_name);
					followup.putExtra("age", la_age);

					startActivity(followup);
				}
				else
				{
					alertdialogbox(getResources().getString(R.string.paid_version_message));
				}
			}
		});

		Button bt_send_email = (Button) findViewById(R.id.bt_SEND_EMAIL);
		bt_send_email.setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				if (license_active.getlicensestatus())
				{
					// Sets the flag first so generate_pdf_presentation only writes the file, which
					// is then attached. Unlike the export path, both steps run on the UI thread
					// here.
					flag_for_email_button = true;
					generate_pdf_presentation();
					sendemailaction();
				}
				else
				{
					alertdialogbox(getResources().getString(R.string.paid_version_message));
				}
			}
		});

		Button bt_agentcopy = (Button) findViewById(R.id.bt_AGENTCOPY);
		bt_agentcopy.setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				if (license_active.getlicensestatus())
				{

					Intent cs = new Intent(CpSummary.this, CommissionResult.class);
					startActivity(cs);
				}
				else
				{
					alertdialogbox(getResources().getString(R.string.paid_version_message));
				}
			}
		});

		Button bt_exportpdf = (Button) findViewById(R.id.bt_EXPORT_PDF);
		bt_exportpdf.setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The free-space check comes before the license check. On low space, the dialog's
				// OK button still generates the PDF.
				if (license_validatation.getFreeSpaceMemory() > 3)
				{
					if (license_active.getlicensestatus())
					{
						// Refills the solution tables on the UI thread, without opening the
						// summary screen, before the PDF is generated on the worker thread.
						get_summary_solution(false);

						new Thread(new Runnable() {
							public void run() {

								runOnUiThread(new Runnable() {
									public void run() {
										exportpdf_button_thread_massage(true);

									}
								});

								ui_update_after_thread_run(false);

								// Cleared so generate_pdf_presentation opens the file in a viewer
								// after writing it.
								flag_for_email_button = false;
								generate_pdf_presentation();

								ui_update_after_thread_run(true);

								runOnUiThread(new Runnable() {
									public void run() {
										exportpdf_button_thread_massage(false);

									}
								});
							}
						}).start();

					}

					else
					{
						alertdialogbox(getResources().getString(R.string.paid_version_message));
					}
				}
				else
				{

					alert_dialogbox_for_low_space();
				}
			}
		});

		Button bt_share;
		bt_share = (Button) findViewById(R.id.bt_SHARE);
		bt_share.setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				if (license_active.getlicensestatus())
				{
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Insurance Proposal");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, data_to_share);

					startActivity(Intent.createChooser(sharingIntent, "Share via"));
				}
				else
				{
					alertdialogbox(getResources().getString(R.string.paid_version_message));
				}

			}
		});
		Button bt_mturity_age = (Button) findViewById(R.id.bt_CONVERT_TO_PENSION_AGE);
		bt_mturity_age.setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The typed age must exactly match an entry of current_age_value, which
				// maturity_to_sumassured(101) fills at the end of onCreate. The matching index
				// then picks the returns at the same position.
				int element_pos=-1;
				String age_val=tv_maturity_age.getText().toString();
				if(!age_val.equals(""))
				{
					for(int zz=0;zz<current_age_value.length;zz++)
					{
						if(age_val.equals(current_age_value[zz]))
						{
							element_pos=zz;
							break;
						}
					}
					if(element_pos!=-1)
					{
						maturity_to_sumassured(element_pos);
					}
					else
					{
						showToast("There is no Maturity for Selected Age");
					}
				}
				else
				{
					showToast("Please enter the maturity age");
				}
			}
		});

		Button bt_favourites = (Button) findViewById(R.id.bt_ADD_TO_FAV);
		bt_favourites.setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				if (license_active.getlicensestatus())
				{
					navigate_to_add_plans_to_favourites();
				}
				else
				{
					alertdialogbox(getResources().getString(R.string.paid_version_message));
				}

			}
		});

		Button bt_graph = (Button) findViewById(R.id.bt_GRAPH);
		bt_graph.setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				if (license_active.getlicensestatus())
				{
					Intent graph = new Intent(CpSummary.this, Combinechart.class);
					startActivity(graph);
				}
				else
				{
					alertdialogbox(getResources().getString(R.string.paid_version_message));
				}
			}
		});

		TextView logo_text = (TextView) findViewById(R.id.tv_LOGO_IMAGE);
		logo_text.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{

				// Only a release within the first 115 pixels of the logo acts. It clears back to
				// MainActivity with "Exit me", finishes this screen and starts MainActivity again
				// with "massage". Returning true consumes every touch on the logo.
				if (event.getAction() == MotionEvent.ACTION_UP && event.getX() < 115)
				{
					Intent logo_action = new Intent(CpSummary.this, MainActivity.class);
					logo_action.putExtra("Exit me", true);
					logo_action.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(logo_action);
					finish();
					Intent logo_action_new = new Intent(CpSummary.this, MainActivity.class);
					logo_action_new.putExtra("massage", true);
					startActivity(logo_action_new);

				}

				return true;

			}
		});

		TextView note = (TextView) findViewById(R.id.tv_NOTE);
		note.setText(getResources().getString(R.string.disclaimer) + "");

		LinearLayout ll_convert_maturity_to_pension = (LinearLayout) findViewById(R.id.ll_CONVERT_MATURITY_TO_PENSION);

		Button bt_convert_to_pension = (Button) findViewById(R.id.bt_CONVERT_TO_PENSION);
		bt_convert_to_pension.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				if (license_active.getlicensestatus())
				{
					// The same progress and button bracket as the summary button, placed around
					// the conversion, which may start CpViewSummary from this worker thread.
					new Thread(new Runnable()
					{
						public void run()
						{

							runOnUiThread(new Runnable() {
								public void run()
								{
									viewsummary_button_thread_massage(true);

								}
							});

							ui_update_after_thread_run(false);
							convert_to_pension_plan_jeevan_akshay();
							ui_update_after_thread_run(true);
							runOnUiThread(new Runnable() {
								public void run()
								{
									viewsummary_button_thread_massage(false);

								}
							});
						}
					}).start();

				}
				else
				{
					alertdialogbox(getResources().getString(R.string.paid_version_message));
				}
			}
		});

		int no_of_installments;

		try
		{
			// The conversion section shows only when store_current_quote gives exactly one yearly
			// installment. A null or non-numeric value is caught as 0 and hides it.
			no_of_installments = Integer.parseInt(getScalar("select no_of_yearly_installment from store_current_quote"));
		}
		catch (Exception e)
		{
			no_of_installments = 0;
		}

		if (no_of_installments != 1)
		{

			ll_convert_maturity_to_pension.setVisibility(View.GONE);

		}
		else
		{
			ll_convert_maturity_to_pension.setVisibility(View.VISIBLE);
		}

		// Position 101 asks for the default maturity. It must run after the returns and age
		// columns are filled above, because it parses their text.
		maturity_to_sumassured(101);

		final EditText et_percentage=(EditText)findViewById(R.id.et_MATURITY_INPUT_PERCENTAGE);
		et_percentage.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s)
			{

				try
				{
					float percentage_value;
					// Every non-digit is stripped before parsing, and an empty result counts as 0.
					// With a full maturity of 200000 and 40 typed, 80000 is shown.
					String percentagenumber= et_percentage.getText().toString().replaceAll("\\D+","");
					if(percentagenumber.equals(""))
					{
						percentage_value=0;
					}
					else
					{
						percentage_value=Float.parseFloat(percentagenumber);
					}
					EditText et_maturity_to_sumassured=(EditText)findViewById(R.id.et_MATURITY_INPUT_SUMASSURED);
					// Clearing the key listener makes the amount field read-only, so it changes
					// only through this watcher and maturity_to_sumassured.
					et_maturity_to_sumassured.setKeyListener(null);
					return_to_sum_assured_pension=percentage_sumassured*percentage_value/100;
					et_maturity_to_sumassured.setText(""+(int)return_to_sum_assured_pension);
				}
				catch(Exception e1)
				{

				}
			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
			{

			}

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}
		});

		LinearLayout ll_agent_details_main=(LinearLayout)findViewById(R.id.ll_AGENT_DETAILS_MAIN);
		LinearLayout medical_main=(LinearLayout)findViewById(R.id.ll_MEDICAL_ALL_IN_ONE);

		// Agent details and the medical section are shown only with an active license.
		if(license_active.getlicensestatus())
		{

			ll_agent_details_main.setVisibility(View.VISIBLE);
			medical_main.setVisibility(View.VISIBLE);
		}
		else
		{
			ll_agent_details_main.setVisibility(View.GONE);
			medical_main.setVisibility(View.GONE);
		}



		}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}
	public void navigate_to_add_plans_to_favourites()
	{

		Intent addplanstofavourites = new Intent(CpSummary.this, AddPlanstoFavourites.class);
		startActivity(addplanstofavourites);
	}

	
	
/**
 * Writes the PDF to superplans/<life assured name>.pdf on external storage, using the pension
 * generator when button_identification holds 6 and the general one otherwise. Without the email
 * flag it then toasts and opens the file through the app's FileProvider. Any exception on the way,
 * a missing viewer included, ends in the reader dialog. It also runs on worker threads, which is
 * why the toast and the dialog post to the UI thread.
 */
public void generate_pdf_presentation()
{
	try
	{
		int main_activity_buttons_id = Integer.parseInt(getScalar("select bt_id from button_identification"));
		String name_la=getScalar("select name_la from projection_details");
		File	file = new File(Environment.getExternalStorageDirectory() + File.separator + "superplans" + File.separator +name_la +".pdf");
		if (!flag_for_email_button)
		{

			Uri path = FileProvider.getUriForFile(this, "com.fenlelia.superplans.provider",
					file);


			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(path, "application/pdf");
			if (main_activity_buttons_id == 6)
			{
				PensionPlanPdfGenerate pdf1 = new PensionPlanPdfGenerate(CpSummary.this);
				pdf1.generatepresentation();
			}

			else
			{
				PdfGeneration pdf = new PdfGeneration(CpSummary.this);
				pdf.generatepresentation();
			}
			showToast(getResources().getString(R.string.pdf_generated));

			startActivity(intent);

		}
		else
		{
			if (main_activity_buttons_id == 6)
			{

				PensionPlanPdfGenerate pdf1 = new PensionPlanPdfGenerate(CpSummary.this);
				pdf1.generatepresentation();
			}
			else
			{
				PdfGeneration pdf = new PdfGeneration(CpSummary.this);
				pdf.generatepresentation();
			}

		}
	}
	catch(Exception e)
	{
		alertdialogbox_no_pdf_reader(getResources().getString(R.string.pdf_reader_msg));
	}

}

/**
 * Opens a fresh adapter on each call and returns the first column of the first row as text. A
 * query with no rows, or any other failure, yields "0", while an aggregate over no rows yields
 * null. Also called for DELETE and INSERT statements, whose result is ignored.
 */
public String getScalar(String sqlString)
{
	TestAdapter mDbH = new TestAdapter(CpSummary.this);
	mDbH.createDatabase();
	mDbH.open();
	String val;
	Cursor testdata = mDbH.getTestData(sqlString, 0);

	try
	{
		testdata.moveToFirst();
		mDbH.close();
		val = testdata.getString(0);
	}
	catch (Exception e)
	{
		mDbH.close();
		val = "0";
	}

	return val;
}

public void sendemailaction()
{

	// Must name the same file that generate_pdf_presentation wrote; both take the name from the
	// life assured name in projection_details.
	String myPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/superplans/" + la_name + ".pdf";

	Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
	sharingIntent.setType("application/pdf");

	Uri uri = FileProvider.getUriForFile(this, "com.fenlelia.superplans.provider", new File(myPath));
	sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
	sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Insurance Proposal");
	sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, data_to_email);
	// The type is replaced after the stream is attached, so the chooser targets email apps while
	// the PDF stays as the stream extra.
	sharingIntent.setType("message/rfc822");
	startActivity(Intent.createChooser(sharingIntent, "Send email"));

}

/**
 * Shows or dismisses the shared progress dialog. A false call must follow a true one, since it
 * dismisses whatever progress holds.
 */
public void exportpdf_button_thread_massage(boolean yesno_condition)
{
	if (yesno_condition)
	{
		progress = ProgressDialog.show(CpSummary.this, getResources().getString(R.string.pdf_generating), getResources().getString(R.string.please_wait), true);
	}
	else
	{
		progress.dismiss();
	}
}

/**
 * Same show and dismiss pairing as the export dialog, used around the pension conversion.
 */
public void viewsummary_button_thread_massage(boolean yesno_condition)
{
	if (yesno_condition)
	{
		progress = ProgressDialog.show(CpSummary.this, getResources().getString(R.string.calculating), getResources().getString(R.string.please_wait), true);
	}
	else
	{
		progress.dismiss();
	}
}

/**
 * Posts to the UI thread because it is called from worker threads. False disables the export,
 * email, share and favourites buttons, and true enables them again.
 */
public void ui_update_after_thread_run(final boolean ui_enable)
{
	runOnUiThread(new Runnable() {
		public void run()
		{
			Button export_to_pdf = (Button) findViewById(R.id.bt_EXPORT_PDF);
			Button email = (Button) findViewById(R.id.bt_SEND_EMAIL);
			Button share = (Button) findViewById(R.id.bt_SHARE);
			Button add_to_fav = (Button) findViewById(R.id.bt_ADD_TO_FAV);

			if (ui_enable == false)
			{
				export_to_pdf.setEnabled(false);
				email.setEnabled(false);
				share.setEnabled(false);
				add_to_fav.setEnabled(false);

			}
			else
			{
				export_to_pdf.setEnabled(true);
				email.setEnabled(true);
				share.setEnabled(true);
				add_to_fav.setEnabled(true);
			}
		}
	});
}

/**
 * Posts the toast so it can be called from worker threads, as generate_pdf_presentation and the
 * conversion do.
 */
public void showToast(final String toast)
{
	runOnUiThread(new Runnable() {
		public void run()
		{
			Toast.makeText(CpSummary.this, toast, Toast.LENGTH_LONG).show();
		}
	});
}

public void hideSoftKeyboard()
{
	if (getCurrentFocus() != null)
	{
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
}

/**
 * Builds and shows the dialog directly, so it must be called on the UI thread; every caller here
 * is a click handler.
 */
public void alertdialogbox(String msg)
{
	AlertDialog alertDialog = new AlertDialog.Builder(CpSummary.this).create();

	alertDialog.setTitle(getResources().getString(R.string.notification));
	alertDialog.setMessage(msg);
	alertDialog.setIcon(R.drawable.ic_launcher);
	alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which)
		{
			return;
		}
	});

	alertDialog.show();
}

/**
 * The dialog cannot be cancelled, so one of its two buttons must close it. The negative button
 * opens the store listing of a PDF reader.
 */
public void alertdialogbox_no_pdf_reader(final String msg)
{
	runOnUiThread(new Runnable() {
		public void run()
		{
			AlertDialog alertDialog = new AlertDialog.Builder(CpSummary.this).create();

			alertDialog.setTitle(getResources().getString(R.string.notification));

			alertDialog.setMessage(msg);
			alertDialog.setCancelable(false);
			alertDialog.setIcon(R.drawable.ic_launcher);

			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.later), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which)
				{
					return;
				}
			});

			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.download_now), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.adobe.reader"));
					startActivity(intent);
				}
			});

			alertDialog.show();
		}
	});
}

/**
 * Renders the share area to a bitmap, replaces ViewSummary.png at the root of external storage,
 * and offers the image through the chooser via the app's FileProvider. Any exception, an
 * unmeasured view included, is shown as a toast of its message.
 */
public void Whatsup_click(View v)
{
		try
		{
		if (license_active.getlicensestatus())
		{
			Bitmap bitmap = loadBitmapFromView(findViewById(R.id.ll_DATA_FOR_SHARE));

			String extranal_source = Environment.getExternalStorageDirectory().getAbsolutePath();

			String image_name = extranal_source + "/ViewSummary.png";
			File file = new File(image_name);

			if (file.exists())
				file.delete();
			FileOutputStream fileoutputstream1 = new FileOutputStream(image_name);

			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileoutputstream1);

			if (fileoutputstream1 != null)
			{
				try
				{
					fileoutputstream1.close();

				}
				catch (IOException ioexception2)
				{
					ioexception2.printStackTrace();
				}
			}

			Uri path = FileProvider.getUriForFile(this, "com.fenlelia.superplans.provider",
					file);

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


			intent.setType("image/*");

			intent.putExtra(Intent.EXTRA_STREAM, path);
			startActivity(Intent.createChooser(intent, "Share image using"));

		}
		else
		{
			alertdialogbox(getResources().getString(R.string.paid_version_message));
		}
		}
		catch(Exception e)
		{
			showToast(e.getMessage());
		}

}

/**
 * Draws the view at its current laid-out size; a view with zero width or height makes createBitmap
 * throw.
 */
public static Bitmap loadBitmapFromView(View v)
{


	Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
	Canvas c = new Canvas(b);
	v.draw(c);
	return b;
}



	/**
	 * Splits the on-screen returns and age columns into returns_result and current_age_value;
	 * split drops the empty entry the final newline would leave. It then stores and shows the
	 * chosen age and amount. Any failure, such as empty columns, is swallowed and leaves the age
	 * and amount fields as they were.
	 */
	public void maturity_to_sumassured(int position)
    {
      try
      {
    	  EditText et_maturity_to_sumassured=(EditText)findViewById(R.id.et_MATURITY_INPUT_SUMASSURED);
		 et_maturity_to_sumassured.setKeyListener(null);
		 TextView returnsvalue_result = (TextView) findViewById(R.id.tv_RETURNS_DATA);
		 returns_result = returnsvalue_result.getText().toString().split("\\n");
		 TextView age_result = (TextView) findViewById(R.id.tv_RETURN_AGE_DATA);
		 current_age_value = age_result.getText().toString().split("\\n");
		 String lastyearage = current_age_value[current_age_value.length-1];
		 String lastyeaesumassured=returns_result[returns_result.length-1];
	  
		 
		 
		 // 101 selects the last maturity age below 100
		 if (position==101)
		 {
			// When the last age is 100, the entry before it is used, so ages "45\n50\n100" give 50
			// and its returns. With only that one row, the read before it throws and nothing is
			// set.
			if(lastyearage.equals("100"))
			{
				lastyearage=current_age_value[current_age_value.length-2];
				lastyeaesumassured=returns_result[returns_result.length-2];
			}
	 	 }
		 else
		 {
			 // Any other position is an index into both arrays, as found by the maturity age
			 // button.
			 lastyearage=current_age_value[position];
			 lastyeaesumassured=returns_result[position];
		 }
		 String age_str = lastyearage.replaceAll("\\D+","");
		 return_to_age_pension=Integer.parseInt(age_str);
		 returns_selected_age=return_to_age_pension;
		 return_to_sum_assured_pension=Float.parseFloat(lastyeaesumassured);
		 percentage_sumassured=return_to_sum_assured_pension;
		 et_maturity_to_sumassured.setText(""+(int)return_to_sum_assured_pension);
		 tv_maturity_age.setText(age_str);
	  
		 
      }
      catch(Exception e)
      {
    	  
      }
      
    }

	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String sql_escape(String value)
	{
		// For example, it's becomes it''s, and null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Replaces any earlier plan 189 with a new single-premium plan bought with the selected
	 * maturity amount at the selected age, then opens CpViewSummary. It reads the fields set by
	 * maturity_to_sumassured. It runs on a worker thread, which is why its messages go through
	 * showToast.
	 */
	public void convert_to_pension_plan_jeevan_akshay()
    {
    	PlanProjection calculate_pension_plan=new PlanProjection(this);
    	// Set through the class name, so the value is shared by every PlanProjection, including
    	// the local instance used below.
    	PlanProjection.convert_pension_flag = 1;
    	
    	
    	float sum_assured=return_to_sum_assured_pension;
    	
    	
    	int pension_validate=plan_projection.getpension();
		int age_la=return_to_age_pension;

		// Jeevan Akshay needs an age above 30 and a purchase price of at least 1 lakh
		if(age_la>30)
		{
			if (sum_assured >= 100000)
			{
				TestAdapter mDbHelper = new TestAdapter(CpSummary.this);
				mDbHelper.createDatabase();
				mDbHelper.open();
			
	
	
			Log.e("Pension Validate",pension_validate+"");
			// These deletes clear an earlier conversion, so converting again does not add a second
			// plan 189. The projection rows removed have no cash value and yearly returns equal to
			// pension_validate, and only when that is not zero.
			mDbHelper.datainsert("delete from projection_details where plan_no=189");
		
			mDbHelper.datainsert("delete from projection_table where cash_value=0 and yly_returns="+pension_validate+" and yly_returns!=0");
		
			mDbHelper.datainsert("delete from store_current_quote where plan_no=189");

				
				String get_data_from_current_quote = "select * from store_current_quote";
			
				int projection_details_increment = 1;
				int priority = 1;
				try
				{
					// Both values default to 1 when a parse fails. If only the second parse fails,
					// the first value already read is kept.
					projection_details_increment = Integer.parseInt(getScalar("select max(age_joint) from projection_details"));
					priority = Integer.parseInt(getScalar("select max(priority) from projection_table")) + 1;
				}
				catch (Exception e)
				{
				}
	

				Cursor data_from_current_quote = mDbHelper.getTestData(get_data_from_current_quote, 0);
				data_from_current_quote.moveToFirst();
				// Only the first store_current_quote row serves as the template for the new plan's
				// personal and display fields. With no rows nothing is inserted, but CpViewSummary
				// still opens.
				if (!data_from_current_quote.isAfterLast())
				{

				
						String planname="189-Jeevan Akshay";
						int planno=189;
						String la_name = data_from_current_quote.getString(4);
						String la_gender = data_from_current_quote.getString(6);
						String proposer_name = data_from_current_quote.getString(7);
						int proposer_age = Integer.parseInt(data_from_current_quote.getString(8));
						String mode="SINGLE PREMIUM";
						int actual_age_la = Integer.parseInt(data_from_current_quote.getString(5));
						// The term runs to age 100, so a selected age of 60 gives a term of 40
						// with one premium payment.
						int term = 100-age_la;
						int ppt = 1;
						int bonus_rate = 0;
						int step_rate = 0;
						int fab = 0;
						float tax = Float.parseFloat(data_from_current_quote.getString(17));
						String dab=data_from_current_quote.getString(18);
						float dabrate=0;
						float pwb=0;
						float cir=0;
						float trb=0;
						// The pension starts in the year the selected maturity is paid: the quote's
						// year plus the selected age less the entry age, as the date below.
						int year = Integer.parseInt(data_from_current_quote.getString(0))+returns_selected_age-actual_age_la;
						int no_of_installment = 0;
						int rate_of_interest = 0;
						
						int agentcopy = Integer.parseInt(data_from_current_quote.getString(25));
						int plandetails = Integer.parseInt(data_from_current_quote.getString(26));
						int irr_display = Integer.parseInt(data_from_current_quote.getString(27));
						String doc=data_from_current_quote.getString(3);
						// doc is cut at fixed positions as day, month and year, so it must be in
						// dd/mm/yyyy form. The year moves forward by the selected age less the
						// entry age, which is 25 for 60 and 35. Day and month lose leading zeros,
						// so 05 becomes 5.
						int maturity_date=Integer.parseInt(doc.substring(0,2));
						int maturity_month=Integer.parseInt(doc.substring(3, 5));
						int maturity_year=Integer.parseInt(doc.substring(6,10))+returns_selected_age-actual_age_la;
						doc=maturity_date+"/"+maturity_month+"/"+ maturity_year;
						// The new id is one above the highest id; a null maximum, from an empty
						// table, starts the ids at 1.
						String id = getScalar("select max(id) from store_current_quote");
						if (id == null)
						{
							id = "0";
						}
						int id_value = Integer.parseInt(id) + 1;
					
						// Thirty values in the table's column order. The text fields taken from
						// the quote are escaped, and the bonus, step rate, rider and installment
						// fields are zero.
						String Sqlstatement = "insert into STORE_CURRENT_QUOTE values('" + year + "','" + dabrate + "','" + planno + "','" + doc + "','" + sql_escape(la_name) + "','" + age_la + "','" + sql_escape(la_gender) + "','" + sql_escape(proposer_name) + "','" + proposer_age + "','" + planname + "','" + mode + "','" + term + "','" + ppt + "','" + sum_assured + "','" + bonus_rate + "','" + step_rate + "','" + fab + "','" + tax + "','" + sql_escape(dab) + "','" + pwb + "','" + cir + "','" + trb + "','" + id_value + "','" + no_of_installment + "','" + rate_of_interest + "','" + agentcopy + "','" + plandetails + "','" + irr_display + "','" + "nil" + "','" + "nil" + "')";

						
						
						mDbHelper.datainsert(Sqlstatement);
						// Builds the projection rows for the new plan from the same values, using
						// the priority computed above.
						calculate_pension_plan.Table_189(planname, planno, la_name, age_la, la_gender, proposer_name, proposer_age, mode, term,ppt,sum_assured,bonus_rate, step_rate, fab, tax, dab,dabrate,pwb,cir,trb, year, no_of_installment, rate_of_interest, projection_details_increment, priority,doc);
					
				

			}
			
			
	
		mDbHelper.close();
		Intent view_summary = new Intent(CpSummary.this, CpViewSummary.class);
		startActivity(view_summary);
			}
			else
			{
				showToast(getResources().getString(R.string.pension_minimum_purchase_price));
			}
		}
		else
		{
			showToast(getResources().getString(R.string.pension_plan_msg));
		}
    }
	
	
			/**
			 * Clears the four solution tables and refills solution_premium and solution_returns
			 * from projection_table, one row per age with a non-zero total. Each total is rounded
			 * half up, so 1234.5 becomes 1235. The final_solution tables are only emptied here.
			 */
			public void get_summary_solution(boolean goToSummary)
			{
					
				int premiums;
				int tax_savings ;
				
				getScalar("DELETE FROM solution_premium");
				getScalar("DELETE FROM solution_returns");
				getScalar("DELETE FROM final_solution_returns");
				getScalar("DELETE FROM final_solution_premium");

				// The slab is read from the first projection_details row. With no rows it is "0",
				// so every tax saved is 0.
				float tax_value = Float.parseFloat(getScalar("Select TAX_SLAB from PROJECTION_DETAILS"));
				Log.e("tax_value", tax_value + "");

				String query_premium = "select AGE, YEAR, SUM(PREMIUM) FROM  PROJECTION_TABLE where not PREMIUM = 0 GROUP BY AGE";
				Cursor cursor_premium = dbadapter.getTestData(query_premium, 0);
				dbadapter.createDatabase();
				dbadapter.open();
				cursor_premium.moveToFirst();
				while (!cursor_premium.isAfterLast())
				{
					int age = cursor_premium.getInt(0);
					int year = cursor_premium.getInt(1);
					float premium = cursor_premium.getFloat(2);
					float tax_saved;
					tax_saved = premium;
					// Tax saved is the slab percentage of the premium, raised to a fixed amount
					// for the 5, 20 and 30 slabs once it passes their cap. For example, a
					// premium of 200000 at slab 5 gives 10000, which is above 7500, so 7500 is
					// stored.
					tax_saved = tax_value * (tax_saved / 100);
					if (tax_value == 5 && tax_saved > 7500)
					{
						tax_saved = 7500;
					}
					if (tax_value == 20 && tax_saved > 30000)
					{
						tax_saved = 30000;
					}
					if (tax_value == 30 && tax_saved > 45000)
					{
						tax_saved = 45000;
					}
					
					Log.e("premium", premium + "");
					
					
					premiums= Math.round(premium);

					
					tax_savings= Math.round(tax_saved);
					
					String insert_into_solution_premium = "insert into solution_premium (age, year, premium, tax_saved) values ('" + age + "','" + year+ "','" + premiums + "','" + tax_savings + "')";
					Log.e("solution_premium", insert_into_solution_premium + "");
					getScalar(insert_into_solution_premium);
					cursor_premium.moveToNext();
				}

				String query_returns = "select AGE, YEAR, SUM(YLY_RETURNS) FROM  PROJECTION_TABLE where not YLY_RETURNS = 0 GROUP BY AGE";
				Cursor cursor_returns = dbadapter.getTestData(query_returns, 0);
				dbadapter.createDatabase();
				dbadapter.open();
				cursor_returns.moveToFirst();
				int returns_value;
				while (!cursor_returns.isAfterLast())
				{
					int age = cursor_returns.getInt(0);
					int year = cursor_returns.getInt(1);
					float returns = cursor_returns.getFloat(2);
					Log.e("returns", returns + "");
					returns_value =Math.round(returns);

					String insert_into_solution_returns = "insert into solution_returns (age, year, returns) values ('" + age + "','" + year + "','" + returns_value + "')";
					Log.e("solution_returns", insert_into_solution_returns + "");
					getScalar(insert_into_solution_returns);
					cursor_returns.moveToNext();

				}
				
				// The PDF export passes false, since it needs the tables but stays on this screen.
				if(goToSummary)
				{
					Intent intent = new Intent(getApplicationContext(), SummaryCard.class);
					startActivity(intent);
				}
			}
	
			// For Display the progress dialog box
			public void summary_button_thread_massage(boolean yesno_condition)
			{
				if (yesno_condition)
				{
					progress = ProgressDialog.show(CpSummary.this, "Generating Summary", getResources().getString(R.string.please_wait), true);
				}
				else
				{
					progress.dismiss();
				}
			}
	
	/**
	 * Reports low space, but pressing OK still generates and opens the PDF inside the same
	 * progress and button bracket as the export button. The dialog closes right after the thread
	 * starts.
	 */
	public void alert_dialogbox_for_low_space()
		{
			final Dialog dialog = new Dialog(CpSummary.this);
	
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_box);
			TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
			TextView msg_body = (TextView) dialog.findViewById(R.id.alert_msg_body);
			textview.setText("Notification");
			msg_body.setText(getResources().getString(R.string.no_space_memory));
			Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
			Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);
			alert_button1.setText("OK");
			alert_button2.setVisibility(View.GONE);
			alert_button1.setOnClickListener(new View.OnClickListener()
			{
	
				public void onClick(View v)
				{
	
					new Thread(new Runnable() {
						public void run()
						{
	
							runOnUiThread(new Runnable()
							{
								public void run()
								{
									exportpdf_button_thread_massage(true);
								}
							});
	
							ui_update_after_thread_run(false);
							flag_for_email_button = false;
							generate_pdf_presentation();
							ui_update_after_thread_run(true);
							runOnUiThread(new Runnable() {
								public void run()
								{
									exportpdf_button_thread_massage(false);
								}
							});
						}
					}).start();
	
					dialog.dismiss();
				}
			});

			dialog.show();
		}

	/**
	 * Offers the three annuity options and stores the number of the chosen one through the setter
	 * below. The dialog cannot be cancelled. Pressing Done with nothing selected throws on the
	 * null view, the exception is swallowed, and the dialog stays open.
	 */
	public void alert_box_jeevan_akshay_ui()
		{
			final Dialog dialog = new Dialog(CpSummary.this);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.jeevan_akshay_annuities);
			dialog.setCancelable(false);
			TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
			RadioButton rb1 = (RadioButton) dialog.findViewById(R.id.radio1);
			RadioButton rb2 = (RadioButton) dialog.findViewById(R.id.radio2);
			RadioButton rb3 = (RadioButton) dialog.findViewById(R.id.radio3);
			final RadioGroup rg = (RadioGroup) dialog.findViewById(R.id.radioGroup1);
			rb1.setText("Annuity for life with return of purchase price on death of the annuitant\n");
			rb2.setText("Annuity payable for life at a uniform rate\n");
			rb3.setText("Annuity payable for life increasing at a simple rate of 3% p.a\n");
			TextView view1 = (TextView) dialog.findViewById(R.id.alert_msg_body);
			textview.setText("Annuity Options");
			Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
			alert_button1.setText("Done");
			alert_button1.setOnClickListener(new View.OnClickListener()
			{

				public void onClick(View v)
				{
					try
					{
						int selectedId = rg.getCheckedRadioButtonId();
						RadioButton value = (RadioButton) dialog.findViewById(selectedId);
						Log.e("value", value.getText().toString());
						// Labels are compared after trim because each was set above with a
						// trailing newline; changing a label means changing its comparison too.
						if (value.getText().toString().trim().equals("Annuity for life with return of purchase price on death of the annuitant"))
						{
							set_jeevan_akshay_fun_id(1);
						}
						if (value.getText().toString().trim().equals("Annuity payable for life at a uniform rate"))
						{
							set_jeevan_akshay_fun_id(2);
						}
						if (value.getText().toString().trim().equals("Annuity payable for life increasing at a simple rate of 3% p.a"))
						{
							set_jeevan_akshay_fun_id(3);
						}
						dialog.dismiss();
					}
					catch (Exception e)
					{

					}
				}
			});

			dialog.show();
		}

	/**
	 * Writes the static field, so the choice outlasts both the dialog and this screen.
	 */
	public void set_jeevan_akshay_fun_id(int id)
		{
			Log.e("id_value", "" + id);
			jeevan_akshay_fun_id = id;
		}
	}
