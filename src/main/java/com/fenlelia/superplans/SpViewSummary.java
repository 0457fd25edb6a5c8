/*
 * Builds a quote summary screen from projection tables in the local database and offers actions on
 * it: plain-text share, email and PDF export, a summary card, a ready reckoner PDF, follow-up,
 * graph and commission screens, favourites, a video quotation request, and conversion of a
 * maturity amount into a plan 189 pension quote. onCreate reads values through getScalar, rounds
 * them, fills the views and assembles data_to_share from share_ fragments that are empty when
 * their amount is 0. Long actions run on a worker thread that posts a progress dialog, disables
 * the action buttons through ui_update_after_thread_run and does the work. It then re-enables the
 * buttons and dismisses the dialog held in the shared progress field. Most actions first check
 * getlicensestatus and otherwise show the paid-version alert. The percentage box and
 * maturity_to_sumassured both parse the displayed returns and age columns into the fields that
 * convert_to_pension_plan_jeevan_akshay reads.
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

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields are shared between onCreate, the click listeners it installs and the worker threads
 * those listeners start; the share_ fragments are all written in onCreate before data_to_share is
 * assembled from them.
 */
public class SpViewSummary extends Activity {

	Button PensionOptions;

	Button bt_share;

	AQuery aq;
	/**
	 * Progress dialog used only by send_video_quotation, which creates a new one for each request
	 * and hands it to AQuery; the thread helpers use the separate progress field instead.
	 */
	ProgressDialog prgDialog;
	/**
	 * Plain-text summary assembled at the end of onCreate; the Share button sends it as
	 * EXTRA_TEXT, and data_to_email is a copy of it used as the email body.
	 */
	String data_to_share;
	String data_to_email;
	/**
	 * Plan number taken from the first three characters of PLAN_NAME in onCreate; many branches,
	 * including the percentage watcher and maturity_to_sumassured, choose rows or labels by it,
	 * and it stays 0 until that parse runs.
	 */
	int plan_no = 0;
	private TestAdapter dbadapter;
	/**
	 * getlicensestatus on this instance gates most actions; the same instance also fills the agent
	 * details, reports free space and adjusts the sum assured.
	 */
	Utility license_validatation = new Utility(this);
	Button bt_SUMMARY;
	/**
	 * Tells generate_pdf_presentation whether to only write the PDF (true, for the email
	 * attachment) or also open it in a viewer (false); every caller sets it immediately before the
	 * call.
	 */
	boolean flag_for_email_button = false;
	/**
	 * Used only by the ready reckoner action, which calls call_plans_for_calculate on it before
	 * opening the ready reckoner PDF.
	 */
	ReadyReckoner class_call = new ReadyReckoner(this);
	/**
	 * Adapter for the select * reads of projection_details in onCreate and in the video quotation
	 * listener; scalar reads go through getScalar's own adapter instead.
	 */
	TestAdapter db = new TestAdapter(this);

	String la_name;
	String la_age;
	/**
	 * Each share_ fragment starts with its own line breaks and is set to an empty string when the
	 * amount it reports is 0, so the concatenation that builds data_to_share skips it without
	 * extra checks.
	 */
	String share_f_yly_hly;
	String share_f_qly_mly;
	String share_f_sp;
	String share_s_yly_hly;
	String share_s_qly_mly;
	String share_s_sp;
	String share_all_s_premium;
	String share_risk_cover;
	String share_medical;
	String share_dab;
	String share_return;
	/**
	 * Heading of the second-year premium block; it is hidden when all five second-year amounts
	 * round to 0.
	 */
	TextView second_year_premium_lable;
	/**
	 * Provides the annuity options dialog for the PensionOptions button and the minimum sum
	 * assured flag checked at the end of onCreate.
	 */
	PlanProjection plan_projection = new PlanProjection(this);

	/**
	 * Reads the quote once from the database, fills the views and builds the share text; the
	 * screen is not redrawn later, so an action that changes the tables, such as the pension
	 * conversion, opens another screen instead.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_view_summary);
		// Reused by get_summary_solution for its grouped queries on PROJECTION_TABLE.
		dbadapter = new TestAdapter(getApplicationContext());
		PensionOptions = (Button) findViewById(R.id.PensionOptions);
		bt_SUMMARY = (Button) findViewById(R.id.bt_SUMMARY);
		Utility gosocial = new Utility(this);
		hideSoftKeyboard();
		try {
			// gosocial runs only when a connection is available, and any exception from either
			// call is swallowed so the summary still loads without a network.
			if (gosocial.connectionAvailable() == true) {
				gosocial.gosocial();
				Log.e("networkopen", "no");
			}
		} catch (Exception e) {

		}
		
		bt_SUMMARY.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (license_validatation.getlicensestatus() == true) {

					// Runs get_summary_solution(true) off the UI thread; the dialog show and
					// dismiss are posted with runOnUiThread, and six action buttons are disabled
					// in between.
					new Thread(new Runnable() {

						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									summary_button_thread_massage(true);
								}
							});
							ui_update_after_thread_run(false);

							get_summary_solution(true);

							ui_update_after_thread_run(true);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									summary_button_thread_massage(false);
								}
							});
						}
					}).start();

				} else {
					alertdialogbox(getResources().getString(
							R.string.paid_version_message));
				}

			}
		});
		PensionOptions.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Opens PlanProjection's annuity options dialog with an empty string and option 1;
				// unlike most buttons here, this one has no license check.
				plan_projection.alert_box_jeevan_akshay_ui(SpViewSummary.this,
						"", 1);
			}
		});

		// Variables for show Details
		String plan_name = getScalar("select PLAN_NAME from PROJECTION_DETAILS ");
		// getScalar returns column 0 of the first row, "0" when the query has no row or fails, and
		// null when the value itself is NULL; these name and age values are used exactly as
		// returned.
		la_name = getScalar("select NAME_LA from PROJECTION_DETAILS ");
		String proposer_name = getScalar("select NAME_PROPOSER from PROJECTION_DETAILS ");
		la_age = getScalar("select AGE_LA from PROJECTION_DETAILS ");
		String proposer_age = getScalar("select AGE_PROPOSER from PROJECTION_DETAILS ");
		// Term and ppt take max() across all PROJECTION_DETAILS rows, whereas the single-column
		// selects around them read the first row only.
		String term = getScalar("select max(Policy_term) from PROJECTION_DETAILS ");
		String ppt = getScalar("select max(ppt) from PROJECTION_DETAILS ");

		String mly_premium = getScalar("select MLY_PREMIUM from PROJECTION_DETAILS");
		String qly_premium = getScalar("select QLY_PREMIUM from PROJECTION_DETAILS");
		String hly_premium = getScalar("select HLY_PREMIUM from PROJECTION_DETAILS");
		String yly_premium = getScalar("select YLY_PREMIUM from PROJECTION_DETAILS");
		String single_premium = getScalar("select SINGLE_PREMIUM from PROJECTION_DETAILS");

		// The second-year amounts come from a separate second_year_premium table, whose single
		// premium column is SP_PREMIUM rather than SINGLE_PREMIUM.
		String mly_second_year_premium = getScalar("select MLY_PREMIUM from second_year_premium");
		String qly_second_year_premium = getScalar("select QLY_PREMIUM from second_year_premium");
		String hly_second_year_premium = getScalar("select HLY_PREMIUM from second_year_premium");
		String yly_second_year_premium = getScalar("select YLY_PREMIUM from second_year_premium");
		String single_second_year_premium = getScalar("select SP_PREMIUM from second_year_premium");

		// Stays 0 when the agent details or the first projection_details row can't be read, which
		// later hides the risk cover row and drops it from the share text.
		float actual_sumassured = 0;
		LinearLayout ll_agent_details = (LinearLayout) findViewById(R.id.ll_AGENT_DETAILS);
		try {
			license_validatation.get_agent_details(ll_agent_details, this);

			String projection_details_info_sql = "select * from projection_details";
			Cursor get_data_from_projection_details_table = db.getTestData(
					projection_details_info_sql, 0);
			get_data_from_projection_details_table.moveToFirst();
			// Column 0 of projection_details is parsed as the plan number and column 21 as the sum
			// assured; Utility.actual_sumassured turns that pair into the figure shown as risk
			// cover.
			int plan_num = Integer.parseInt(get_data_from_projection_details_table.getString(0));
			float sumassured = Float
					.parseFloat(get_data_from_projection_details_table
							.getString(21));
			actual_sumassured = license_validatation.actual_sumassured(
					plan_num, sumassured);
		} catch (Exception e) {

		}

		// sum() over an empty table yields NULL, which getScalar hands back as null; the null
		// checks further down turn each of these into "0".
		String dab_cover = getScalar("select sum(DAB_COVER) from PROJECTION_DETAILS");
		String trb_cover = getScalar("select sum(TRB_COVER) from PROJECTION_DETAILS");
		String premium_data = getScalar("select sum(PREMIUM) from PROJECTION_DETAILS");
		String modes = getScalar("select MODE from PROJECTION_DETAILS");

		second_year_premium_lable = (TextView) findViewById(R.id.MESSAGE2);

		// One row per age with a positive yearly return, holding that age's total; each row
		// becomes one line in the returns column and one in the age column.
		String rtns_sql = "select sum(yly_returns), age from projection_table where yly_returns>0 group by age";
		Log.e("Returns SQl", rtns_sql);
		TestAdapter mDbHelper = new TestAdapter(this);
		// createDatabase and open come before getTestData on a new TestAdapter, in the same order
		// getScalar uses.
		mDbHelper.createDatabase();
		mDbHelper.open();
		Cursor projection_table = mDbHelper.getTestData(rtns_sql, 0);
		projection_table.moveToFirst();
		String returns = "";
		String returns_data = "";
		String age_returns = "";
		// PLAN_NAME is expected to begin with a three-digit number, e.g. a name starting "818-"
		// gives 818; a shorter or non-numeric name throws here and onCreate stops.
		plan_no = Integer.parseInt(plan_name.substring(0, 3));
		// Builds three strings in step: returns_data and age_returns hold one value per line for
		// the two on-screen columns, and returns holds "age - amount" lines, each preceded by a
		// newline, for the share text.
		while (!projection_table.isAfterLast()) {

			// Plan 818 suffixes each amount with an asterisk to match the footnote view added
			// further down; the percentage watcher and maturity_to_sumassured strip it before
			// parsing.
			if (plan_no == 818) {
				returns_data = returns_data
						+ ((int) Double.valueOf(""
								+ projection_table.getString(0)).longValue())
						+ "*" + "\n";
			} else {
				returns_data = returns_data
						+ ((int) Double.valueOf(""
								+ projection_table.getString(0)).longValue())
						+ "\n";
			}
			// Plan 189 shows the age as a range ending at 100, e.g. age 60 becomes "60-100".
			if (plan_no == 189) {
				age_returns = age_returns
						+ (int) Long.parseLong(projection_table.getString(1))
						+ "-100" + "\n";
			} else {

				age_returns = age_returns
						+ (int) Long.parseLong(projection_table.getString(1))
						+ "\n";
			}
			returns = returns + "\n"
					+ (int) Long.parseLong(projection_table.getString(1))
					+ " - "
					+ ((int) Double.valueOf("" + projection_table.getString(0))
							.longValue());

			// Stopping here leaves returns with a single "\nage - amount" line, which the share
			// text later cuts with substring(4).
			if (plan_no == 189) {
				// Jeevan Akshay shows only the first returns row
				break;
			}
			projection_table.moveToNext();
		}

		// Every amount below goes through the same steps: null becomes "0", Double.valueOf parses
		// it, the (int) cast of longValue truncates, and Math.round on the long (widened to float)
		// gives an int. So "4567.89" ends as 4567, not 4568, and a non-numeric value throws.
		if (mly_premium == null)
			mly_premium = "0";
		mly_premium = "" + mly_premium;
		long mly_premium_amount = ((int) Double.valueOf(mly_premium)
				.longValue());
		int mly_premium_value = Math.round(mly_premium_amount);
		if (qly_premium == null)
			qly_premium = "0";
		qly_premium = "" + qly_premium;
		long qly_premium_amount = ((int) Double.valueOf(qly_premium)
				.longValue());
		int qly_premium_value = Math.round(qly_premium_amount);
		if (hly_premium == null)
			hly_premium = "0";
		hly_premium = "" + hly_premium;
		long hly_premium_amount = ((int) Double.valueOf(hly_premium)
				.longValue());
		int hly_premium_value = Math.round(hly_premium_amount);
		if (yly_premium == null)
			yly_premium = "0";
		yly_premium = "" + yly_premium;
		long yly_premium_amount = ((int) Double.valueOf(yly_premium).longValue());
		int yly_premium_value = Math.round(yly_premium_amount);
		if (single_premium == null)
			single_premium = "0";
		single_premium = "" + single_premium;
		long single_premium_amount = ((int) Double.valueOf(single_premium)
				.longValue());
		int single_premium_value = Math.round(single_premium_amount);

		if (mly_second_year_premium == null)
			mly_second_year_premium = "0";
		mly_second_year_premium = "" + mly_second_year_premium;
		long mly_second_year_amount = ((int) Double.valueOf(
				mly_second_year_premium).longValue());
		int mly_second_year_premium_value = Math.round(mly_second_year_amount);
		if (qly_second_year_premium == null)
			qly_second_year_premium = "0";
		qly_second_year_premium = "" + qly_second_year_premium;
		long qly_second_year_amount = ((int) Double.valueOf(
				qly_second_year_premium).longValue());
		int qly_second_year_premium_value = Math.round(qly_second_year_amount);
		if (hly_second_year_premium == null)
			hly_second_year_premium = "0";
		hly_second_year_premium = "" + hly_second_year_premium;
		long hly_second_year_amount = ((int) Double.valueOf(
				hly_second_year_premium).longValue());
		int hly_second_year_premium_value = Math.round(hly_second_year_amount);
		if (yly_second_year_premium == null)
			yly_second_year_premium = "0";
		yly_second_year_premium = "" + yly_second_year_premium;
		long yly_second_year_amount = ((int) Double.valueOf(
				yly_second_year_premium).longValue());
		int yly_second_year_premium_value = Math.round(yly_second_year_amount);
		if (single_second_year_premium == null)
			single_second_year_premium = "0";
		single_second_year_premium = "" + single_second_year_premium;
		long single_second_year_amount = ((int) Double.valueOf(
				single_second_year_premium).longValue());
		int single_second_year_premium_value = Math
				.round(single_second_year_amount);

		// actual_sumassured is already a float, so this only truncates it, e.g. 250000.6 becomes
		// 250000.
		long risk_cover_amount = ((int) Double.valueOf(actual_sumassured)
				.longValue());
		int risk_cover_value = Math.round(risk_cover_amount);

		if (trb_cover == null) {
			trb_cover = "0";
		}

		trb_cover = "" + trb_cover;
		long trb_cover_amount = ((int) Double.valueOf(trb_cover).longValue());
		int trb_cover_value = Math.round(trb_cover_amount);

		if (dab_cover == null) {
			dab_cover = "0";
		}
		dab_cover = "" + dab_cover;
		long dab_cover_amount = ((int) Double.valueOf(dab_cover).longValue());
		int dab_cover_value = Math.round(dab_cover_amount);
		// The accidental figure shown is DAB cover plus risk cover plus TRB cover, e.g. 500000 +
		// 500000 + 0 = 1000000; plan 833 leaves the risk cover out.
		dab_cover_value = (Math.round(dab_cover_amount) + risk_cover_value + trb_cover_value);
		if (plan_no == 833) {
			dab_cover_value = (Math.round(dab_cover_amount) + trb_cover_value);
		}

		if (premium_data == null) {
			premium_data = "0";
		}
		premium_data = "" + premium_data;
		long premium_amount = ((int) Double.valueOf(premium_data).longValue());
		int premium_value = Math.round(premium_amount);

		// declaring Variables for show details
		LinearLayout ll_yly_hly = (LinearLayout) findViewById(R.id.ll_PREMIUM_DETAIL);
		LinearLayout ll_qly_ecs = (LinearLayout) findViewById(R.id.ll_QUARTERLY_DETAILS);
		LinearLayout ll_sp = (LinearLayout) findViewById(R.id.ll_SINGLE_PREMIUM);
		LinearLayout ll_risk_cover = (LinearLayout) findViewById(R.id.ll_INSURANCE_RISKCOVER);
		LinearLayout ll_acc_risk_cover = (LinearLayout) findViewById(R.id.ll_ACC_RISKCOVER);

		TextView prem_information = (TextView) findViewById(R.id.tv_PREMIUM_INFO);

		TextView medicalrequirement = (TextView) findViewById(R.id.tv_MEDICAL_REQUIREMENTS_DATA);
		// Both medical views start hidden and become visible only when the block below reads a
		// first row whose plan is not 189.
		medicalrequirement.setVisibility(View.GONE);

		TextView medicalinfo = (TextView) findViewById(R.id.tv_MEDICAL_INFO);
		medicalinfo.setVisibility(View.GONE);
		
		TextView name_la = (TextView) findViewById(R.id.tv_NAME_DATA);
		TextView name_proposer = (TextView) findViewById(R.id.tv_PROPOSER_NAME_DATA);
		TextView plans = (TextView) findViewById(R.id.tv_PLAN_NAME_DATA);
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
		// Only the first projection_details row sets age_of_entry; later rows still add to the
		// sum-at-risk total.
		boolean firstageofentry = true;
		int age_of_entry = 0;

		// Medical requirements by age of entry and total sum assured
		try {
			// Totals the sum at risk over all projection_details rows for the medical table
			// lookup. Any failure here, such as an empty cursor or an unparsable column, is
			// swallowed and leaves the medical views and share_medical as they were at that point.
			float suc = 0;
			String projection_details_sql = "select * from projection_details";
			Cursor projection_details_cursor = db.getTestData(
					projection_details_sql, 0);
			projection_details_cursor.moveToFirst();
			int plan_name_number = Integer.parseInt(projection_details_cursor.getString(0));
			if(plan_name_number != 189){
				medicalinfo.setVisibility(View.VISIBLE);
				medicalrequirement.setVisibility(View.VISIBLE);
				while (!projection_details_cursor.isAfterLast()) {
					// Column 21 holds the sum assured, 24 the TRB sum assured and 0 the plan
					// number; column 16 gives the age of entry, or column 17 when the first row is
					// plan 832.
					float sum_assured = Float.parseFloat(projection_details_cursor.getString(21));
					float trb_sum_assured = Float.parseFloat(projection_details_cursor.getString(24));
					int planno_medical = Integer.parseInt(projection_details_cursor.getString(0));
					if(firstageofentry){
						age_of_entry  = Integer.parseInt(projection_details_cursor.getString(16));
						if(planno_medical == 832){
							age_of_entry  = Integer.parseInt(projection_details_cursor.getString(17));
						}
					firstageofentry = false;
					}
					
					// Plans 815, 820, 821, 830, 832 and 834 count the sum assured at 125 percent,
					// e.g. 400000 with TRB 100000 adds 600000; plans 843 and 844 reset the running
					// total to 0, which also discards rows already added.
					if(planno_medical == 815 || planno_medical == 820 || planno_medical == 821 || planno_medical == 832 ||
					 planno_medical == 830 || planno_medical == 834){
						suc = (float) (sum_assured*1.25) + suc + trb_sum_assured;
					}else if(planno_medical == 843 || planno_medical == 844){
						suc=0;
					}else{
						suc = sum_assured + suc + trb_sum_assured;
					}
					
					projection_details_cursor.moveToNext();
				}
				// Picks the age-band column of medical_business1 for adults; an adult age above
				// 100 matches no band and keeps the age_0to35 default.
				String  age_column_namee = "age_0to35";
			//------------------For Adult
			String  medical_report = "";
			if(age_of_entry>=18){
				age_column_namee  = "age_0to35";
				//------for 0-35--
				if(age_of_entry<=35){
					age_column_namee  = "AGE_0TO35";
				//------for 36-45--
				}else if(age_of_entry>=36 && age_of_entry<=45){
					age_column_namee  = "AGE_36TO45";
				//------for 46-50--
				}else if(age_of_entry>=46 && age_of_entry<=50){
					age_column_namee  = "AGE_46TO50";
				//------for 51-55--
				}else if(age_of_entry>=51 && age_of_entry<=55){
					age_column_namee  = "AGE_51TO55";
				//------for 56-100--
				}else if(age_of_entry>=56 && age_of_entry<=100){
					age_column_namee  = "AGE_56TO100";
				}
				// Reads the row whose min_sumassured to max_sumassured range contains the total;
				// with no matching row getScalar returns "0", and that text is what the
				// requirement view shows.
				medical_report = getScalar("select "+age_column_namee+" from medical_business1 " +
						"where min_sumassured<="+suc+" and max_sumassured>="+suc);
			//------------------For Kids
			}else{		
							
				// Entry ages under 18 use medical_minor with bands 0-4, 5-9 and 10-17; a negative
				// age falls through with the age_0to4 column.
				age_column_namee  = "age_0to4";
				//------for 0-4--
				if(age_of_entry<=4){
					age_column_namee  = "age_0to4";
				//------for 5-9--
				}else if(age_of_entry>=5 && age_of_entry<=9){
					age_column_namee  = "age_5to9";
				//------for 10-17--
				}else if(age_of_entry>=10 && age_of_entry<=17){
					age_column_namee  = "age_10to17";
				}
				medical_report = getScalar("select "+age_column_namee+" from medical_minor " +
						"where min_sumassured<="+suc+" and max_sumassured>="+suc);
			}
			medicalrequirement.setText(medical_report);
			// Reads the text back from the view so the share line matches what is displayed.
			share_medical = "\n"	+ "\n"	+  "Medical Requirements: "  + medicalrequirement.getText().toString();
			
			
		}else{
			medicalinfo.setVisibility(View.GONE);
			medicalrequirement.setVisibility(View.GONE);
			share_medical ="";
		}
			
		} catch (Exception e) {

		}

		TextView tv_riskcover = (TextView) findViewById(R.id.tv_RISKCOVER);
		// Plan 833 relabels the risk cover row as a yearly death benefit and adds a Term Insurance
		// line only when TRB cover is non-zero.
		if (plan_no == 833) {
			String plan833_term_insurance_label = "";
			if (trb_cover_value != 0) {
				plan833_term_insurance_label = "" + "\n" + "Term Insurance";
			}
			tv_riskcover.setText("Yly payable" + "\n" + "death benefit" + "\n" + plan833_term_insurance_label);
		} else {
			tv_riskcover.setText("Risk Cover");
		}

		// declaring second year premium views
		LinearLayout ll_second_yly_hly = (LinearLayout) findViewById(R.id.ll_PREMIUM_DETAIL2);
		LinearLayout ll_second_qly_ecs = (LinearLayout) findViewById(R.id.ll_QUARTERLY_DETAILS2);
		LinearLayout ll_second_sp = (LinearLayout) findViewById(R.id.ll_SINGLE_PREMIUM2);
		TextView yearly_second_premium = (TextView) findViewById(R.id.tv_YEARLY_DATA2);
		TextView half_second_premium = (TextView) findViewById(R.id.tv_HALF_YEARLY_DATA2);
		TextView quarterlt_second_premium = (TextView) findViewById(R.id.tv_QUARTERLY_DATA2);
		TextView ecs_second_premium = (TextView) findViewById(R.id.tv_ECS_DATA2);
		TextView single_second_premium = (TextView) findViewById(R.id.tv_SINGLE_PREMIUM_DATA2);

		// setting Strings
		name_la.setText(la_name + "(" + la_age + " " + "Yrs)");
		name_proposer.setText(proposer_name + "(" + proposer_age + " " + "Yrs)");
		plans.setText(plan_name);
		// A premium row is hidden and its share fragment emptied only when both of its amounts are
		// 0. The daily figure uses integer division by 365, e.g. a yearly premium of 36500 gives
		// 100 and 36499 gives 99.
		if (yly_premium_value == 0 && hly_premium_value == 0) {
			ll_yly_hly.setVisibility(View.GONE);
			share_f_yly_hly = "";
		} else {
			share_f_yly_hly = "\n\n" + "Yly - " + yly_premium_value + "\n" + "Hly - " + hly_premium_value;
			yearly_premium.setText(String.valueOf(yly_premium_value));
			half_premium.setText(String.valueOf(hly_premium_value));
			prem_information.setText("Premium Info" + " "+ "(Daily Prem : Rs." +(yly_premium_value/365)+")");
		}
		if (qly_premium_value == 0 && mly_premium_value == 0) {
			share_f_qly_mly = "";
			ll_qly_ecs.setVisibility(View.GONE);
		} else {
			share_f_qly_mly = "\n" + "Qly - " + qly_premium_value + "\n" + "Mly - " + mly_premium_value;
			quarterlt_premium.setText(String.valueOf(qly_premium_value));
			ecs_premium.setText(String.valueOf(mly_premium_value));
		}
		if (single_premium_value == 0) {
			share_f_sp = "";
			ll_sp.setVisibility(View.GONE);
		} else {
			share_f_sp = "\n" + "SP - " + single_premium_value;
			single_pre.setText(String.valueOf(single_premium_value));
		}

		// 2nd Year premium
		if (yly_second_year_premium_value == 0 && hly_second_year_premium_value == 0) {
			share_s_yly_hly = "";
			ll_second_yly_hly.setVisibility(View.GONE);
		} else {
			share_s_yly_hly = "\n\n" + "Yly - " + yly_second_year_premium_value + "\n" + "Hly - " + hly_second_year_premium_value;
			yearly_second_premium.setText(String.valueOf(yly_second_year_premium_value));
			half_second_premium.setText(String.valueOf(hly_second_year_premium_value));
		}
		if (qly_second_year_premium_value == 0 && mly_second_year_premium_value == 0) {
			share_s_qly_mly = "";
			ll_second_qly_ecs.setVisibility(View.GONE);
		} else {
			share_s_qly_mly = "\n" + "Qly - " + qly_second_year_premium_value + "\n" + "Mly - " + mly_second_year_premium_value;

			quarterlt_second_premium.setText(String.valueOf(qly_second_year_premium_value));
			ecs_second_premium.setText(String.valueOf(mly_second_year_premium_value));
		}
		if (single_second_year_premium_value == 0) {
			share_s_sp = "";
			ll_second_sp.setVisibility(View.GONE);
		} else {
			share_s_sp = "\n" + "SP - " + single_second_year_premium_value;
			single_second_premium.setText(String.valueOf(single_second_year_premium_value));
		}
		// The second-year heading and share block appear when any of the five second-year amounts
		// is non-zero; share_all_s_premium then joins the three second-year fragments under the
		// heading string.
		if (yly_second_year_premium_value == 0 && hly_second_year_premium_value == 0 && qly_second_year_premium_value == 0 && mly_second_year_premium_value == 0 && single_second_year_premium_value == 0) {
			share_all_s_premium = "";
			second_year_premium_lable.setVisibility(View.GONE);
		} else {
			share_all_s_premium = "\n\n"+ getResources().getString(R.string.share_premium_for_second_year)+ share_s_yly_hly + share_s_qly_mly + share_s_sp;
			second_year_premium_lable.setVisibility(View.VISIBLE);
		}

		// term - ppt
		term_ppt.setText(term + " / " + ppt);
		// Risk Cover Amount
		if (risk_cover_value == 0) {
			// A zero risk cover drops the row and its share line even when TRB cover is non-zero,
			// since the TRB amount is only added in the else branch.
			share_risk_cover = "";
			ll_risk_cover.setVisibility(View.GONE);
		} else {
			String trb_string = "";
			if (plan_no == 833) {
				// Plan 833 shows a tenth of the risk cover as the yearly death benefit, e.g.
				// 1000000 gives 100000, with the TRB amount on its own line; other plans show risk
				// cover plus TRB cover as one figure.
				risk_cover_value = (int) (risk_cover_value * 0.1f);
				if (trb_cover_value != 0) {
					trb_string = "" + "\n" + "\n" + " " + String.valueOf(trb_cover_value);
				}
				risk.setText(String.valueOf(risk_cover_value) + trb_string);
			}else{
				risk_cover_value = risk_cover_value + trb_cover_value;
				risk.setText(String.valueOf(risk_cover_value));
			}

			// The share line reuses the risk_cover_value changed just above, so for plan 833 it
			// reports the tenth paid yearly and adds the TRB amount as a sum paid on death when it
			// is positive.
			if (plan_no == 833) {
				share_risk_cover = "\n" + "Death Benefit" + "\n" + "Rs." + risk_cover_value + " payable every year till maturity";
				if (trb_cover_value > 0) {
					share_risk_cover = share_risk_cover + "\nRs."+ trb_cover_value + " is paid immediately on Death";
				}				
			} else {
				share_risk_cover = "\n" + "Sum Assured - " + risk_cover_value + " ";
			}

		}
		// ACCIDEANTAL risk cover
		if (dab_cover_value == 0) {
			share_dab = "";
			ll_acc_risk_cover.setVisibility(View.GONE);
		} else {
			share_dab = "\n" + "DAB - " + dab_cover_value;
			dab.setText(String.valueOf(dab_cover_value));
		}

		returnsvalue.setText(returns_data);
		age.setText(age_returns);

		// Plan 818 appends a footnote text view from the fund_available_for_annuty string under
		// the returns, matching the asterisks added to each amount.
		if (plan_no == 818) {
			TextView return_info = new TextView(this);
			return_info.setTextColor(Color.parseColor("#000000"));
			return_info.setText(getResources().getString(
					R.string.fund_available_for_annuty));
			LinearLayout returns_ll = (LinearLayout) findViewById(R.id.ll_RETURS_MASSAGE);
			returns_ll.addView(return_info);

		}

		// returns_data is empty when projection_table has no positive yearly returns, and then the
		// returns part of the share text is left out.
		if (returns_data.equals("")) {
			share_return = "";
		} else {
			if (plan_no != 189) {
				share_return = "\n\n" + getResources().getString(R.string.share_return) + "\n\n" + "Age-Returns : " + returns;
			} else {
				// returns holds one "\nage - amount" line here; substring(4) drops the newline, a
				// two-digit age and the space, e.g. "\n60 - 12000" leaves "- 12000".
				share_return = "\n\n" + "Pension till age 100 :" + returns.substring(4);
				
			}

				
		}

		// plan_name.substring(4) drops the number and dash, e.g. "818-X" gives "X"; the fragments
		// follow in the order risk cover, DAB, first-year premiums, second-year block, returns and
		// medical requirements.
		data_to_share = getResources().getString(R.string.share_plan_details) + "\n" + "Dear " + la_name
				+ ", your premium under" + "\n" + "Plan name - " + plan_no + "(" + plan_name.substring(4) + ")"
				+ "\n" + "Term/PPT - " + term + " / " + ppt + share_risk_cover + share_dab + "\n\n"
				+ getResources().getString(R.string.share_premium_for_first_year)
				+ share_f_yly_hly + share_f_qly_mly + share_f_sp
				+ share_all_s_premium + share_return+share_medical;

		data_to_email = data_to_share;
		Button bt_send_email = (Button) findViewById(R.id.bt_SEND_EMAIL);
		// Email writes the PDF with flag_for_email_button set so it is not opened, then attaches
		// it; both steps run on the UI thread, unlike the export button.
		bt_send_email.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (license_validatation.getlicensestatus() == true) {
					flag_for_email_button = true;
					generate_pdf_presentation();
					sendemailaction();

				} else {

					alertdialogbox(getResources().getString(
							R.string.paid_version_message));
				}

			}
		});
		Button bt_followup = (Button) findViewById(R.id.bt_FOLLOW_UP);
		bt_followup.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (license_validatation.getlicensestatus() == true) {
					Intent followup = new Intent(SpViewSummary.this,
							FollowUpInput.class);

					// Passes the life assured's name and age as extras to FollowUpInput.
					followup.putExtra("name", la_name);
					followup.putExtra("age", la_age);
					startActivity(followup);

				} else {

					alertdialogbox(getResources().getString(
							R.string.paid_version_message));
				}

			}
		});
		Button bt_graph = (Button) findViewById(R.id.bt_GRAPH);
		bt_graph.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (license_validatation.getlicensestatus() == true) {
					Intent graph = new Intent(SpViewSummary.this,
							Combinechart.class);
					startActivity(graph);

				} else {

					alertdialogbox(getResources().getString(
							R.string.paid_version_message));
				}

			}
		});
		Button bt_agentcopy = (Button) findViewById(R.id.bt_AGENTCOPY);
		bt_agentcopy.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (license_validatation.getlicensestatus() == true) {
					Intent cs = new Intent(SpViewSummary.this,
							CommissionResult.class);
					startActivity(cs);

				} else {

					alertdialogbox(getResources().getString(
							R.string.paid_version_message));
				}

			}
		});
		// Export requires getFreeSpaceMemory above 3; otherwise the low-space dialog is shown, and
		// its OK button still exports.
		final Button bt_exportpdf = (Button) findViewById(R.id.bt_EXPORT_PDF);
		bt_exportpdf.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (license_validatation.getFreeSpaceMemory() > 3) {
					if (license_validatation.getlicensestatus() == true) {

						// Rebuilds the solution tables on the UI thread without opening the
						// summary card, then the PDF is built on a worker thread.
						get_summary_solution(false);
						new Thread(new Runnable() {

							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										exportpdf_button_thread_massage(true);
									}
								});
								ui_update_after_thread_run(false);
								flag_for_email_button = false;
								generate_pdf_presentation();
								ui_update_after_thread_run(true);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										exportpdf_button_thread_massage(false);
									}
								});
							}
						}).start();
					} else {
						alertdialogbox(getResources().getString(R.string.paid_version_message));
					}
				}else{
					alert_dialogbox_for_low_space();
				}

			}
		});
		Button bt_share = (Button) findViewById(R.id.bt_SHARE);
		bt_share.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (license_validatation.getlicensestatus() == true) {
					// Shares data_to_share as plain text through the system chooser.
					Intent sharingIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
							"Insurance Proposal");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, data_to_share);
					startActivity(Intent.createChooser(sharingIntent,
							"Share via"));

				} else {

					alertdialogbox(getResources().getString(
							R.string.paid_version_message));

				}
			}
		});

		final Button bt_ready_reckoner = (Button) findViewById(R.id.bt_READY_RECKONER);

		bt_ready_reckoner.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (license_validatation.getlicensestatus() == true) {
					// Runs call_plans_for_calculate and then opens the ready reckoner PDF on a
					// worker thread, reusing the PDF progress dialog; the viewer step also
					// finishes this activity.
					new Thread(new Runnable() {

						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									exportpdf_button_thread_massage(true);
								}
							});
							ui_update_after_thread_run(false);
							class_call.call_plans_for_calculate();
							ready_reckoner_generate_pdf_presentation();
							ui_update_after_thread_run(true);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									exportpdf_button_thread_massage(false);
								}
							});
						}
					}).start();
				} else {

					alertdialogbox(getResources().getString(
							R.string.paid_version_message));
				}
			}
		});

		// The ready reckoner button is shown only for plans 814, 815, 817 and 827.
		if (plan_no == 814 || plan_no == 815 || plan_no == 817 || plan_no == 827) {
			bt_ready_reckoner.setVisibility(View.VISIBLE);
		} else {
			bt_ready_reckoner.setVisibility(View.GONE);
		}
		
		final LinearLayout ll_convert_maturity_to_pension = (LinearLayout) findViewById(R.id.ll_CONVERT_MATURITY_TO_PENSION);

		Button bt_convert_to_pension = (Button) findViewById(R.id.bt_CONVERT_TO_PENSION);

		bt_convert_to_pension.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (license_validatation.getlicensestatus() == true) {
					// The conversion runs on a worker thread with the calculating dialog and reads
					// return_to_age_pension and return_to_sum_assured_pension as last set by the
					// percentage box or maturity_to_sumassured.
					new Thread(new Runnable() {

						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									viewsummary_button_thread_massage(true);
								}
							});
							ui_update_after_thread_run(false);
							convert_to_pension_plan_jeevan_akshay();
							ui_update_after_thread_run(true);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									viewsummary_button_thread_massage(false);
								}
							});
						}
					}).start();
				} else {

					alertdialogbox(getResources().getString(
							R.string.paid_version_message));
				}
			}
		});

		// Stays 0 when the value can't be parsed, which hides the conversion block below.
		int no_of_installments = 0;
		try {
			no_of_installments = Integer.parseInt((getScalar("select no_of_yearly_installment " +
					"from store_current_quote")));
		} catch (Exception e) {
		}
		// The convert-to-pension block shows only when a plan number was parsed, the plan is not
		// 823, 189 or 832, and store_current_quote reports exactly one yearly instalment.
		if (plan_no == 0 || plan_no == 823 || plan_no == 189 || plan_no == 832) {
			ll_convert_maturity_to_pension.setVisibility(View.GONE);
		} else {
			if (no_of_installments != 1) {
				ll_convert_maturity_to_pension.setVisibility(View.GONE);
			} else {
				ll_convert_maturity_to_pension.setVisibility(View.VISIBLE);
			}
		}
		
		//-----------------------Video Quotation-------------
		
		Button bt_VideoQuotation = (Button) findViewById(R.id.bt_VideoQuotation);
		bt_VideoQuotation.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (license_validatation.getlicensestatus() == true) {
					
					// Reads the quote again at tap time rather than reusing onCreate's values;
					// risk, DAB, returns and medical text are taken from the views as displayed,
					// so they carry the same rounding and line breaks the user sees.
					String plan_name = getScalar("select PLAN_NAME " +
							"from PROJECTION_DETAILS ");
					String la_name = getScalar("select NAME_LA " +
							"from PROJECTION_DETAILS ");
					String proposer_name = getScalar("select NAME_PROPOSER " +
							"from PROJECTION_DETAILS ");
					String la_age = getScalar("select AGE_LA " +
							"from PROJECTION_DETAILS ");
					String proposer_age = getScalar("select AGE_PROPOSER " +
							"from PROJECTION_DETAILS ");
					String term = getScalar("select max(Policy_term) " +
							"from PROJECTION_DETAILS ");
					String ppt = getScalar("select max(ppt) " +
							"from PROJECTION_DETAILS ");
					
					String projection_details_info_sql = "select * " +
							"from projection_details";
					Cursor get_data_from_projection_details_table = db.getTestData(
							projection_details_info_sql, 0);
					// Plan number and sum assured come raw from the first projection_details row,
					// not the adjusted risk cover shown on screen.
					get_data_from_projection_details_table.moveToFirst();
					String plan_num = get_data_from_projection_details_table.getString(0);
					String sumassured = get_data_from_projection_details_table.getString(21);
					
					String mly_premium = getScalar("select MLY_PREMIUM " +
							"from PROJECTION_DETAILS");
					String qly_premium = getScalar("select QLY_PREMIUM " +
							"from PROJECTION_DETAILS");
					String hly_premium = getScalar("select HLY_PREMIUM " +
							"from PROJECTION_DETAILS");
					String yly_premium = getScalar("select YLY_PREMIUM " +
							"from PROJECTION_DETAILS");
					String single_premium = getScalar("select SINGLE_PREMIUM " +
							"from PROJECTION_DETAILS");
					
					String mly_second_year_premium = getScalar("select MLY_PREMIUM " +
							"from second_year_premium");
					String qly_second_year_premium = getScalar("select QLY_PREMIUM " +
							"from second_year_premium");
					String hly_second_year_premium = getScalar("select HLY_PREMIUM " +
							"from second_year_premium");
					String yly_second_year_premium = getScalar("select YLY_PREMIUM " +
							"from second_year_premium");
					String single_second_year_premium = getScalar("select SP_PREMIUM " +
							"from second_year_premium");
					
						
					String risk_result = risk.getText().toString();
					String dab_result = dab.getText().toString();
					String return_age_result = age.getText().toString();
					String return_age_returns_result = returnsvalue.getText().toString();
					String medicalrequirement_result = medicalrequirement.getText().toString();
					
					Log.e("return_age_result", ""+return_age_result);
					Log.e("returns_result", ""+return_age_returns_result);
					
					String service_type = "Normal";
					String json_data = "";
					// Only free-text values pass through jsonText; ages, term, ppt, premiums, plan
					// number and sum assured go into the JSON unescaped.
					la_name = jsonText(la_name);
					proposer_name = jsonText(proposer_name);
					plan_name = jsonText(plan_name);
					risk_result = jsonText(risk_result);
					dab_result = jsonText(dab_result);
					return_age_result = jsonText(return_age_result);
					return_age_returns_result = jsonText(return_age_returns_result);
					medicalrequirement_result = jsonText(medicalrequirement_result);
					
					// An empty age column means no returns rows and gives service type "Returns"
					// with only half-yearly and yearly premiums; otherwise a single premium of
					// exactly "0" gives "Normal" with all four modes, and any other value gives
					// "Single Premium".
					if (return_age_result.equals("")) {
						service_type = "Returns";
						json_data = "{\"name\":\"" + la_name + "\",\"age\":\"" + la_age + "\",\"proposer_name\":\"" +proposer_name+ "\"" +
								",\"proposer_age\":\""+proposer_age+"\",\"plan_no\":\""+plan_num+"\"" +
								",\"sum_assured\":\""+sumassured+"\",\"plan_name\":\""+plan_name+"\",\"term\":\""+term+"\",\"ppt\":\""+ppt+"\"" +
								",\"hly_premium\":\""+hly_premium+"\",\"yly_premium\":\""+yly_premium+"\"" + 
								",\"hly_second_year_premium\":\""+hly_second_year_premium+"\",\"yly_second_year_premium\":\""+yly_second_year_premium+"\"" + 
								",\"risk_cover\":\""+risk_result+"\",\"accidental_risk_cover\":\""+dab_result+"\"" +
								",\"medical_requirements\":\""+medicalrequirement_result+"\"}";
			
					} else if (single_premium.equals("0")) {
						service_type = "Normal";
						json_data = "{\"name\":\"" + la_name + "\",\"age\":\"" + la_age + "\",\"proposer_name\":\"" +proposer_name+ "\"" +
								",\"proposer_age\":\""+proposer_age+"\",\"plan_no\":\""+plan_num+"\"" +
								",\"sum_assured\":\""+sumassured+"\",\"plan_name\":\""+plan_name+"\",\"term\":\""+term+"\",\"ppt\":\""+ppt+"\"" +
								",\"mly_premium\":\""+mly_premium+"\",\"qly_premium\":\""+qly_premium+"\"" +
								",\"hly_premium\":\""+hly_premium+"\",\"yly_premium\":\""+yly_premium+"\"" + 
								",\"mly_second_year_premium\":\""+mly_second_year_premium+"\",\"qly_second_year_premium\":\""+qly_second_year_premium+"\"" +
								",\"hly_second_year_premium\":\""+hly_second_year_premium+"\",\"yly_second_year_premium\":\""+yly_second_year_premium+"\"" + 
								",\"risk_cover\":\""+risk_result+"\",\"accidental_risk_cover\":\""+dab_result+"\"" +
								",\"returns_age\":\""+return_age_result+"\",\"returns_age_value\":\""+return_age_returns_result+"\"" +
								",\"medical_requirements\":\""+medicalrequirement_result+"\"}";
			
					}else{
						service_type = "Single Premium";
						json_data = "{\"name\":\"" + la_name + "\",\"age\":\"" + la_age + "\",\"proposer_name\":\"" +proposer_name+ "\"" +
								",\"proposer_age\":\""+proposer_age+"\",\"plan_no\":\""+plan_num+"\"" +
								",\"sum_assured\":\""+sumassured+"\",\"plan_name\":\""+plan_name+"\",\"term\":\""+term+"\",\"ppt\":\""+ppt+"\"" +
								",\"single_premium\":\""+single_premium+"\"" +
								",\"single_second_year_premium\":\""+single_second_year_premium+"\"" +
								",\"risk_cover\":\""+risk_result+"\",\"accidental_risk_cover\":\""+dab_result+"\"" +
								",\"returns_age\":\""+return_age_result+"\",\"returns_age_value\":\""+return_age_returns_result+"\"" +
								",\"medical_requirements\":\""+medicalrequirement_result+"\"}";
						
					}
					
					Log.e("json_data", ""+json_data);
					// Agent name, email and phone go as separate request parameters beside
					// json_data.
					String agent_name = getScalar("select agent_name from agent_details");
					String email = getScalar("select email from agent_details");
					String phone = getScalar("select phone from agent_details");				
					
					send_video_quotation(agent_name, email, phone, service_type, json_data);

				} else {

					alertdialogbox(getResources().getString(
							R.string.paid_version_message));
				}

			}
		});
		
		Button bt_favourites = (Button) findViewById(R.id.bt_ADD_TO_FAV);
		bt_favourites.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (license_validatation.getlicensestatus() == true) {
					navigate_to_add_plans_to_favourites();
				} else {
					alertdialogbox(getResources().getString(
							R.string.paid_version_message));
				}
			}
		});

		final TextView logo_text = (TextView) findViewById(R.id.tv_LOGO_IMAGE);

		// A touch released within 115 pixels of the logo's left edge clears the stack back to
		// MainActivity with "Exit me", finishes this screen, then starts MainActivity again with
		// "massage"; returning true consumes every touch on the logo.
		logo_text.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (event.getX() < 115) {
						Intent logo_action = new Intent(SpViewSummary.this,
								MainActivity.class);
						logo_action.putExtra("Exit me", true);
						logo_action.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(logo_action);
						finish();
						Intent logo_action_new = new Intent(
								SpViewSummary.this, MainActivity.class);
						logo_action_new.putExtra("massage", true);
						startActivity(logo_action_new);

					}
				}
				return true;
			}
		});
		final EditText et_percentage = (EditText) findViewById(R.id.et_MATURITY_INPUT_PERCENTAGE);
		et_percentage.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes the amount to convert on every edit. Non-digit characters are removed
				// first, so "12.5" reads as 125; the chosen returns value is then scaled by
				// percentage over 100, e.g. 200000 at 50 gives 100000.
				try {
					String percentagenumber = et_percentage.getText()
							.toString();
					percentagenumber = percentagenumber.replaceAll("\\D+", "");
					float percentage_value = 0.0f;
					if (percentagenumber.equals("")) {
						percentage_value = 0.0f;
					} else {
						percentage_value = Float.parseFloat(percentagenumber);
					}
					EditText et_maturity_to_sumassured = (EditText) findViewById(R.id.et_MATURITY_INPUT_SUMASSURED);
					et_maturity_to_sumassured.setKeyListener(null);

					TextView returnsvalue_result = (TextView) findViewById(R.id.tv_RETURNS_DATA);
					String returns_result = returnsvalue_result.getText()
							.toString();
					String[] returns_result_data = returns_result.split("\\n");
					TextView age_result = (TextView) findViewById(R.id.tv_RETURN_AGE_DATA);
					String current_age = age_result.getText().toString();
					String[] current_age_value = current_age.split("\\n");
					// Row 0 of the returns and age columns is the default; plans 820, 821, 826 and
					// 816 pick a later row, and an index past the last line throws into the empty
					// catch, leaving the previous values in place.
					String different_sumadssured_values = returns_result_data[0];
					String different_age_values = current_age_value[0];

					if (plan_no == 820) {
						different_sumadssured_values = returns_result_data[3];
						different_age_values = current_age_value[3];
					}
					if (plan_no == 821) {
						different_sumadssured_values = returns_result_data[4];
						different_age_values = current_age_value[4];
					}
					if (plan_no == 826) {
						different_sumadssured_values = returns_result_data[2];
						different_age_values = current_age_value[2];
					}
					if (plan_no == 816) {
						different_sumadssured_values = returns_result_data[2];
						different_age_values = current_age_value[2];
					}
					if (plan_no == 818) {
						different_sumadssured_values = returns_result_data[0].replace(
								"*", "");
						different_age_values = current_age_value[0];
					}
					// Keeps only the digits of the age line before parsing it.
					String age_str = different_age_values.replaceAll("\\D+", "");
					return_to_age_pension = Integer.parseInt(age_str);

					// These two fields are what convert_to_pension_plan_jeevan_akshay reads; the
					// sum assured box shows only the truncated int.
					return_to_sum_assured_pension = Float
							.parseFloat(different_sumadssured_values);
					return_to_sum_assured_pension = (return_to_sum_assured_pension
							* percentage_value / 100);

					et_maturity_to_sumassured.setText(String
							.valueOf((int) return_to_sum_assured_pension));

				} catch (Exception e) {

				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

		});

		LinearLayout ll_agent_details_main = (LinearLayout) findViewById(R.id.ll_AGENT_DETAILS_MAIN);
		LinearLayout medical_main = (LinearLayout) findViewById(R.id.ll_MEDICAL_ALL_IN_ONE);
		// Agent details and the medical section are shown only when getlicensestatus is true.
		if (license_validatation.getlicensestatus() == true) {
			ll_agent_details_main.setVisibility(View.VISIBLE);
			medical_main.setVisibility(View.VISIBLE);
		} else {
			ll_agent_details_main.setVisibility(View.GONE);
			medical_main.setVisibility(View.GONE);
		}

		// Seeds the conversion fields with the full selected return, as if 100 percent were
		// entered, before the user types anything.
		maturity_to_sumassured();
		TextView note = (TextView) findViewById(R.id.tv_NOTE);
		note.setText(getResources().getString(R.string.disclaimer));
		// Flags 1 and 2 both show the same minimum sum assured alert; other values show nothing.
		int flag_for_sumassured = plan_projection.getflag_for_min_sumassured();
		if (flag_for_sumassured == 1) {
			alertdialogbox(getResources().getString(R.string.min_sumassured));
		}
		if (flag_for_sumassured == 2) {

			alertdialogbox(getResources().getString(R.string.min_sumassured));
		}
	}
			
	/**
	 * Escapes a value for use inside a JSON string literal: JSONObject.quote adds surrounding
	 * quotes and escapes quotes, backslashes and control characters, and the substring strips the
	 * two outer quotes, so a"b becomes a\"b. String.valueOf turns null into the text "null".
	 */
	private static String jsonText(String value) {
		String quoted = JSONObject.quote(String.valueOf(value));
		return quoted.substring(1, quoted.length() - 1);
	}

	// Sends the video quotation request to the server
	private void send_video_quotation(String name, String email,
			String phone, String service_type, String json_data) {
		// Posts the five values as request parameters through AQuery, which shows prgDialog while
		// the request runs and then calls the callback with the parsed reply.
		prgDialog = new ProgressDialog(this);
		prgDialog.setMessage("Please wait...");
		prgDialog.setCancelable(true);
		aq = new AQuery(this);
		
		String fullurl= "";
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("name", name);
		params.put("email", email);
		params.put("phone", phone);
		params.put("service_type", service_type);
		params.put("json_data", json_data);
		
		Log.e("params", String.valueOf(params));
		fullurl = "http://quotes.example/video_quotation/set_video_quotation.php";
		Log.e("fullurl", fullurl);
		//      Add custom progress dialog  
		aq.progress(prgDialog).ajax(fullurl, params,
				JSONObject.class, new AjaxCallback<JSONObject>() {

					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						Log.e("json", String.valueOf(json));
						
							// A null json means no parsable JSON came back; only a log line is
							// written, so the user sees no message.
							if (json != null){
								Log.e("True", "JSON Reading if");
	
								try {
									Log.e("True", "JSON Reading try block");
									// Each object in the msg array is shown as a toast; when a
									// message equals the exact confirmation text, a chat link with
									// a fixed number and message opens, so any change to that
									// server text stops the chat from opening.
									JSONArray jarray = json.getJSONArray("msg");
									String message = "";
									for (int i = 0; i < jarray.length(); i++) {
										JSONObject object = jarray.getJSONObject(i);
										
										message = object.getString("message");
										Log.e("message", message);

										Toast toast = Toast.makeText(getApplicationContext(),
								                message,
								                Toast.LENGTH_SHORT);
										toast.show();
										
										//Opening WhatsApp if Video Request Sent to server
										if (message.equals("We will send Video Quotation to your Whatsapp in few minutes")){
								    		String WhatsappPhonenumber = "+915550100000";
								    		String WhatsappMessage = "Please%20send%20the%20Video%20to%20this%20number";
								    		
								    		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone="+WhatsappPhonenumber+"&text="+WhatsappMessage)));
								    	}
									}
	
								} catch (JSONException e) {
									Log.e("ErrorJson", "JSON Reading Catch");
								}
							}else{
								Log.e("ErrorJson", "JSON Reading else");
							}					

						
						
					}                               
				});
	}

	public boolean onCreateOptionsMenu(Menu menu) {

		// Returns true without adding items, so the options menu stays empty.
		return true;
	}

	public void generate_pdf_presentation() {
		try {
			// The file name is the life assured's name read fresh from projection_details, under a
			// superplans folder on external storage; sendemailaction builds the same path from the
			// la_name field.
			String name_la = getScalar("select name_la from projection_details");
			File file = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "superplans" + File.separator + name_la
					+ ".pdf");
			// With the flag false the viewer intent is prepared, the PDF generated, a toast posted
			// and the viewer started with read permission on the content URI; with the flag true
			// the PDF is only generated.
			if (flag_for_email_button == false) {
				@SuppressWarnings("static-access")
				Uri path = FileProvider.getUriForFile(SpViewSummary.this,
						"com.fenlelia.superplans.provider", file);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(path, "application/pdf");
				PdfGeneration pdf = new PdfGeneration(SpViewSummary.this);
				pdf.generatepresentation();
				showToast(getResources().getString(R.string.pdf_generated));
				startActivity(intent);
			} else {
				PdfGeneration pdf = new PdfGeneration(SpViewSummary.this);
				pdf.generatepresentation();
			}
		} catch (Exception e) {
			// Any failure, including no app that can view a PDF, ends with the dialog offering to
			// download a reader.
			Log.e("catch", "" + e.getMessage());
			alertdialogbox_no_pdf_reader(getResources().getString(
					R.string.pdf_reader_msg));
		}

	}

	public void ready_reckoner_generate_pdf_presentation() {
		try {
			// Opens the ready reckoner PDF named after the life assured without generating it in
			// this method, then finishes the activity.
			String name_la = getScalar("select name_la from projection_details");
			File file = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "superplans" + File.separator + name_la
					+ "_Ready_Reckoner.pdf");
			Uri path = FileProvider.getUriForFile(SpViewSummary.this,
					"com.fenlelia.superplans.provider", file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(path, "application/pdf");
			showToast(getResources().getString(R.string.pdf_generated));
			startActivity(intent);
			finish();
		} catch (Exception e) {
			Log.e("error", "" + e.getMessage());
			alertdialogbox_no_pdf_reader(getResources().getString(
					R.string.pdf_reader_msg));
		}
	}

	// to read a single scalar data from database
	public String getScalar(String sqlString) {

		// Opens a fresh TestAdapter on every call and closes it on both paths.
		// get_summary_solution also sends DELETE and INSERT statements through here and ignores
		// the returned value.
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		Cursor testdata = mDbH.getTestData(sqlString, 0);
		String string;
		try {
			testdata.moveToFirst();
			mDbH.close();
			string = testdata.getString(0);
		} catch (Exception e) {
			mDbH.close();
			// An empty result or any exception during the read gives "0"; callers that parse the
			// result then see 0 rather than an exception.
			string = "0";

		}

		return string;

	}

	// to send email
	public void sendemailaction() {
		// Uses the la_name field read in onCreate to rebuild the path the PDF was written to.
		String myPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/superplans/"
				+ la_name
				+ ".pdf";
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("application/pdf");
		Uri uri = FileProvider.getUriForFile(SpViewSummary.this,
				"com.fenlelia.superplans.provider", new File(myPath));
		sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Insurance Proposal");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, data_to_email);
		// The second setType replaces application/pdf with message/rfc822, which is the type the
		// chooser filters on.
		sharingIntent.setType("message/rfc822");
		startActivity(Intent.createChooser(sharingIntent, "Send email"));

	}

	// Navigate to add plans to favourites
	public void navigate_to_add_plans_to_favourites() {
		Intent addplanstofavourites = new Intent(this,
				AddPlanstoFavourites.class);
		startActivity(addplanstofavourites);
	}

	/**
	 * Shared by the three _thread_massage helpers; each false call dismisses whichever dialog the
	 * last true call created, so show and dismiss calls must come in pairs.
	 */
	ProgressDialog progress;

	// Summary button showing Thread massage
	public void summary_button_thread_massage(boolean yesno_condition) {
		if (yesno_condition == true) {
			// ProgressDialog.show creates and shows a new dialog and has to run on the UI thread,
			// which is why the workers post these calls with runOnUiThread.
			progress = ProgressDialog.show(this, "Generating Summary",
					getResources().getString(R.string.please_wait), true);
		} else {
			progress.dismiss();
		}
	}

	// Export as PDF button showing Thread massage
	public void exportpdf_button_thread_massage(boolean yesno_condition) {
		if (yesno_condition == true) {
			progress = ProgressDialog.show(this, getResources().getString(
					R.string.pdf_generating),
					getResources().getString(R.string.please_wait), true);
		} else {
			progress.dismiss();
		}
	}

	// View Summary button showing Thread massage
	public void viewsummary_button_thread_massage(boolean yesno_condition) {
		if (yesno_condition == true) {
			progress = ProgressDialog.show(this, getResources().getString(
					R.string.calculating),
					getResources().getString(R.string.please_wait), true);
		} else {
			progress.dismiss();
		}
	}

	// ON UI THread after Thread run
	public void ui_update_after_thread_run(boolean ui_enable) {

		// Posts the change to the UI thread, so workers can call it; it toggles export, email,
		// share, favourites, ready reckoner and convert together, while the summary, follow-up,
		// graph, agent copy and video buttons stay enabled.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Button export_to_pdf = (Button) SpViewSummary.this
						.findViewById(R.id.bt_EXPORT_PDF);
				Button email = (Button) SpViewSummary.this
						.findViewById(R.id.bt_SEND_EMAIL);
				Button share = (Button) SpViewSummary.this
						.findViewById(R.id.bt_SHARE);
				Button add_to_fav = (Button) SpViewSummary.this
						.findViewById(R.id.bt_ADD_TO_FAV);
				Button ready = (Button) SpViewSummary.this
						.findViewById(R.id.bt_READY_RECKONER);
				Button convert_to_pension_bt = (Button) SpViewSummary.this
						.findViewById(R.id.bt_CONVERT_TO_PENSION);

				if (ui_enable == false) {
					export_to_pdf.setEnabled(false);
					email.setEnabled(false);
					share.setEnabled(false);
					add_to_fav.setEnabled(false);
					ready.setEnabled(false);
					convert_to_pension_bt.setEnabled(false);
				} else {
					export_to_pdf.setEnabled(true);
					email.setEnabled(true);
					share.setEnabled(true);
					add_to_fav.setEnabled(true);
					ready.setEnabled(true);
					convert_to_pension_bt.setEnabled(true);
				}
			}
		});
	}

	// to show toast from background Thread
	public void showToast(final String toast) {
		// Posts the toast to the UI thread so the PDF and conversion workers can report through
		// it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(SpViewSummary.this, toast, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	// to hide softkeyboard
	public void hideSoftKeyboard() {
		// Does nothing when no view has focus.
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	// to show alert massage
	public void alertdialogbox(String msg) {
		// Builds and shows the dialog on the calling thread, and every caller here is onCreate or
		// a click handler; the OK listener is empty, so the button just closes the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog
				.setTitle(getResources().getString(R.string.notification));
		alertDialog.setMessage(msg);

		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.setButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alertDialog.show();
	}

	/**
	 * Builds a plan 189 single-premium quote from the stored current quote and the maturity
	 * figures chosen on this screen, inserts it into store_current_quote, passes it to
	 * PlanProjection.Table_189 and opens CpViewSummary; it runs on the convert button's worker
	 * thread.
	 */
	public void convert_to_pension_plan_jeevan_akshay() {

		PlanProjection calculate_pension_plan = new PlanProjection(this);

		// Set on this new PlanProjection before Table_189 is called on it.
		calculate_pension_plan.convert_pension_flag = 1;

		float sum_assured = return_to_sum_assured_pension;

		int age_la = return_to_age_pension;

		// Conversion needs an age above 30 and an amount of at least 100000. Otherwise only a toast is
		// shown and the database is untouched.
		if (age_la > 30) {
			if (sum_assured >= 100000) {
				// Insert the converted pension plan

				TestAdapter mDbHelper = new TestAdapter(this);
				mDbHelper.createDatabase();
				mDbHelper.open();

				// remove any earlier pension conversion
				mDbHelper.datainsert("delete " + "from projection_details "
						+ "where plan_no=189");
				mDbHelper.datainsert("delete " + "from projection_table "
						+ "where priority=2");
				mDbHelper.datainsert("delete " + "from store_current_quote "
						+ "where plan_no=189");

				String get_data_from_current_quote = "select * from store_current_quote";

				int priority = 1;
				int projection_details_increment = 1;

				try {
					// A failed parse keeps the values already assigned: if max(age_joint) fails
					// both stay at 1, and if only max(priority) fails the increment is set but
					// priority stays 1.
					projection_details_increment = Integer.parseInt(getScalar("select max(age_joint) from projection_details"));
					priority = Integer
							.parseInt(getScalar("select max(priority) from projection_table")) + 1;
				} catch (Exception e) {

				}

				Cursor data_from_current_quote = mDbHelper.getTestData(
						get_data_from_current_quote, 0);
				data_from_current_quote.moveToFirst();

				// With no stored quote nothing is inserted, yet the earlier conversion has already
				// been deleted and CpViewSummary still opens.
				if (!data_from_current_quote.isAfterLast()) {
					String SqlStatement;

					String planname = "189-Jeevan Akshay", mode = "SINGLE PREMIUM";

					// The pension runs to age 100, so the term is 100 minus the conversion age,
					// e.g. 58 gives 42.
					int planno = 189, proposer_age, previous_term, term = (100 - age_la), ppt = 1, bonus_rate = 0, step_rate = 0, fab = 0, year, 
							no_of_installment = 0, rate_of_interest = 0, agentcopy, plandetails, irr_display;

					float dab_rate = 0, pwb_rate = 0, cir_rate = 0, tax_slab, trb_cover = 0;

					String la_name, gender_la, proposer_name, dab;

					String doc;

					// Column positions of store_current_quote: 4 name, 6 gender, 7 proposer name,
					// 8 proposer age, 11 previous term, 17 tax slab, 18 DAB, 25 to 27 display
					// flags, 3 the doc date; year is column 0 plus that term, e.g. start year Y
					// with term 20 gives Y + 20.
					la_name = data_from_current_quote.getString(4);
					gender_la = data_from_current_quote.getString(6);
					proposer_name = data_from_current_quote.getString(7);
					proposer_age = Integer.parseInt(data_from_current_quote.getString(8));
					previous_term = Integer.parseInt(data_from_current_quote.getString(11));
					tax_slab = Float.parseFloat(data_from_current_quote.getString(17));
					dab = data_from_current_quote.getString(18);
					year = Integer.parseInt(data_from_current_quote.getString((0))) + previous_term;
					agentcopy = Integer.parseInt(data_from_current_quote.getString(25));
					plandetails = Integer.parseInt(data_from_current_quote.getString(26));
					irr_display = Integer.parseInt(data_from_current_quote.getString(27));
					doc = data_from_current_quote.getString(3);

					// doc is read as dd/mm/yyyy; the new date keeps day and month, adds the
					// previous term to the year, and parsing through Integer drops leading zeros,
					// so a day of 05 is written as 5.
					int maturity_date = Integer.parseInt(doc.substring(0, 2));
					int maturity_month = Integer.parseInt(doc.substring(3, 5));
					int maturity_year = Integer.parseInt(doc.substring(6,10)) + previous_term;
					doc = "" + maturity_date + "/" + maturity_month + "/" + maturity_year;

					String id = getScalar("select max(id) from store_current_quote");
					if (id == null) {
						id = "0";
					}

					// The new id is one above the current maximum; an empty table's NULL max comes
					// back as null, becomes "0", and so the first id is 1.
					int id_value = 1 + Integer.parseInt(id);

					// quotes in names are doubled so the SQL literal stays intact
					SqlStatement = "insert into STORE_CURRENT_QUOTE "
							+ "values('" + year + "','" + dab_rate + "','"
							+ planno + "','" + doc + "','" + String.valueOf(la_name).replace("'", "''") + "','"
							+ age_la + "','" + gender_la + "','"
							+ String.valueOf(proposer_name).replace("'", "''") + "','" + proposer_age + "','"
							+ planname + "','" + mode + "','" + term + "','"
							+ ppt + "','" + sum_assured + "','" + bonus_rate
							+ "','" + step_rate + "','" + fab + "','" + tax_slab
							+ "','" + dab + "','" + pwb_rate + "','"
							+ cir_rate + "','" + trb_cover + "','" + id_value
							+ "','" + no_of_installment + "','" + rate_of_interest + "','" + agentcopy + "','"
							+ plandetails + "','" + irr_display + "','" + "nil"+"','"+"nil"+"')";

					// The insert lists 30 values by position, so their order must match the column
					// order of STORE_CURRENT_QUOTE.
					mDbHelper.datainsert(SqlStatement);

					// Table_189 receives the same quote values plus the projection_details
					// increment, the new priority and the maturity date.
					calculate_pension_plan.Table_189
					(planname, planno, la_name, age_la, gender_la,
							proposer_name, proposer_age, mode, term, ppt,
							sum_assured, bonus_rate, step_rate, fab, tax_slab,
							dab, dab_rate, pwb_rate, cir_rate, trb_cover, year,
							no_of_installment, rate_of_interest, projection_details_increment, priority, doc);
				}
				
				mDbHelper.close();
				
				// CpViewSummary opens after either outcome of the stored-quote check, but not when
				// the age or amount checks fail.
				Intent view_summary = new Intent(this, CpViewSummary.class);
				startActivity(view_summary);
				
			} else {
				showToast(getResources().getString(R.string.pension_minimum_purchase_price));
			}
		} else {

			showToast(getResources().getString(R.string.pension_plan_msg));

		}

	}

	// -------------------MAIN SOLUTION SUMMARY------
	public void get_summary_solution(boolean goToSummary) {

		// Clears the four solution tables; only solution_premium and solution_returns are refilled
		// below.
		getScalar("DELETE FROM solution_premium");
		getScalar("DELETE FROM solution_returns");
		getScalar("DELETE FROM final_solution_returns");
		getScalar("DELETE FROM final_solution_premium");

		String queryString = "";
		float tax_value = 0.0f;
		int age = 0;
		int year = 0;

		// The tax slab comes from the first PROJECTION_DETAILS row; getScalar's "0" fallback gives
		// a slab of 0 and no tax saved, while a NULL value makes parseFloat throw here.
		tax_value = Float.parseFloat(getScalar("Select TAX_SLAB from PROJECTION_DETAILS"));
		Log.e("tax_value", ""+tax_value);
		
		// One row per age with a non-zero premium total; YEAR is a bare column in the GROUP BY, so
		// SQLite takes it from one of that age's rows.
		queryString = "select AGE, YEAR, SUM(PREMIUM) FROM  PROJECTION_TABLE where not PREMIUM = 0 GROUP BY AGE";
		Cursor cursor_premium = dbadapter.getTestData(queryString, 0);
		dbadapter.createDatabase();
		dbadapter.open();
		cursor_premium.moveToFirst();
		while (!cursor_premium.isAfterLast()) {
			age = cursor_premium.getInt(0);
			year = cursor_premium.getInt(1);
			float premium = cursor_premium.getFloat(2);
			int premiums = 0;
			float tax_saved = premium;
			// Tax saved is the slab percentage of the premium, e.g. 10 percent of 50000 is 5000;
			// only slabs 5, 20 and 30 have caps below, so a slab such as 10 is never capped.
			tax_saved = (tax_value * (tax_saved / 100));
			
			// Each slab is capped once it is exceeded. At 20%, premium 200000 gives 40000, which
			// is above 30000, so 30000 is recorded.
			if (tax_value == 5 && tax_saved > 7500){
				tax_saved = 7500;
			}
			if (tax_value == 20 && tax_saved > 30000){
				tax_saved = 30000;
			}
			if (tax_value == 30 && tax_saved > 45000){
				tax_saved = 45000;
			}
			Log.e("premium", ""+premium);
			// Math.round rounds halves up, e.g. a premium of 1234.5 is stored as 1235.
			premiums = Math.round(premium);
			int tax_savings = Math.round(tax_saved);
			
			String insert_into_solution_premium = "insert into solution_premium (age, year, premium, tax_saved) values ('"+age+"','"+year+"','"+premiums+"','"+tax_savings+"')";
			Log.e("solution_premium", ""+insert_into_solution_premium);
			getScalar(insert_into_solution_premium);
			cursor_premium.moveToNext();
		}

		// Same grouping for yearly returns, inserted into solution_returns without any tax figure.
		queryString = "select AGE, YEAR, SUM(YLY_RETURNS) FROM  PROJECTION_TABLE where not YLY_RETURNS = 0 GROUP BY AGE";
		Cursor cursor_returns = dbadapter.getTestData(queryString, 0);
		dbadapter.createDatabase();
		dbadapter.open();
		cursor_returns.moveToFirst();
		while (!cursor_returns.isAfterLast()) {
			age = cursor_returns.getInt(0);
			year = cursor_returns.getInt(1);
			float returns = cursor_returns.getFloat(2);
			Log.e("returns", ""+returns);
			int returns_value = Math.round(returns);
			
			String insert_into_solution_returns = "insert into solution_returns (age, year, returns) values ('"+age+"','"+year+"','"+returns_value+"')";
			Log.e("solution_returns", ""+insert_into_solution_returns);
			getScalar(insert_into_solution_returns);
			cursor_returns.moveToNext();
		}
		
		
		// The export path passes false so the tables are refreshed for the PDF without opening
		// SummaryCard.
		if (goToSummary) {
			Intent intent = new Intent(getApplicationContext(), SummaryCard.class);
			startActivity(intent);
		}
		
		
	}

	// to show alert massage if no pdf reader was found
	public void alertdialogbox_no_pdf_reader(final String msg) {
		// Posted to the UI thread because PDF generation calls it from worker threads; the dialog
		// can't be cancelled, the later button just closes it and the download button opens a
		// store page for a PDF reader.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				AlertDialog alertDialog = new AlertDialog.Builder(
						SpViewSummary.this).create();
				alertDialog.setTitle(getResources().getString(
						R.string.notification));
				alertDialog.setMessage(msg);
				alertDialog.setCancelable(false);
				alertDialog.setIcon(R.drawable.ic_launcher);
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
						getResources().getString(R.string.later),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
						getResources().getString(R.string.download_now),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("https://play.google.com/store/apps/details?id=com.adobe.reader"));
								startActivity(intent);
							}
						});
				alertDialog.show();
			}
		});

	}

	/**
	 * Set by maturity_to_sumassured and the percentage watcher, read by
	 * convert_to_pension_plan_jeevan_akshay; they stay 0 until a parse succeeds.
	 */
	int return_to_age_pension;
	float return_to_sum_assured_pension;

	public void maturity_to_sumassured() {

		// Picks the same returns row as the percentage watcher but without scaling, so the box
		// starts at the full value. Any parse or index failure is swallowed, leaving the fields at
		// their previous values.
		try {
			EditText et_maturity_to_sumassured = (EditText) findViewById(R.id.et_MATURITY_INPUT_SUMASSURED);
			// Removing the key listener makes the box display-only; it is filled from the returns
			// column and the percentage box.
			et_maturity_to_sumassured.setKeyListener(null);
			TextView returnsvalue_result = (TextView) findViewById(R.id.tv_RETURNS_DATA);
			String returns_result = returnsvalue_result.getText().toString();
			String[] returns_result_data = returns_result.split("\\n");
			TextView age_result = (TextView) findViewById(R.id.tv_RETURN_AGE_DATA);
			String current_age = age_result.getText().toString();
			String[] current_age_value = current_age.split("\\n");
			String different_sumadssured_values = returns_result_data[0];
			String different_age_values = current_age_value[0];

			if (plan_no == 820) {
				different_sumadssured_values = returns_result_data[3];
				different_age_values = current_age_value[3];
			}
			if (plan_no == 821) {
				different_sumadssured_values = returns_result_data[4];
				different_age_values = current_age_value[4];
			}
			if (plan_no == 826) {
				different_sumadssured_values = returns_result_data[2];
				different_age_values = current_age_value[2];
			}
			if (plan_no == 816) {
				different_sumadssured_values = returns_result_data[2];
				different_age_values = current_age_value[2];
			}
			if (plan_no == 818) {
				different_sumadssured_values = returns_result_data[0].replace(
						"*", "");
				different_age_values = current_age_value[0];
			}
			String age_str = different_age_values.replaceAll("\\D+", "");
			return_to_age_pension = Integer.parseInt(age_str);

			return_to_sum_assured_pension = Float
					.parseFloat(different_sumadssured_values);

			et_maturity_to_sumassured.setText(String
					.valueOf((int) return_to_sum_assured_pension));

		} catch (Exception e) {
		}

	}

	// Share a screenshot of the summary
	public void Whatsup_click(View v) {
		try {
			if (license_validatation.getlicensestatus() == true) {
				// Draws the ll_DATA_FOR_SHARE view into a PNG at the root of external storage,
				// replacing an earlier file, and shares it through the FileProvider; the View
				// parameter matches the layout onClick signature.
				Bitmap bitmap = loadBitmapFromView(findViewById(R.id.ll_DATA_FOR_SHARE));
				String extranal_source = Environment
						.getExternalStorageDirectory().getAbsolutePath();
				String image_name = extranal_source + "/ViewSummary"
						+ ".png";
				File file = new File(image_name);
				if (file.exists())
					file.delete();
				FileOutputStream ostream = new FileOutputStream(image_name);
				// PNG is lossless, so the quality value 90 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, ostream);
				if (ostream != null) {
					try {
						ostream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				Uri path = FileProvider.getUriForFile(SpViewSummary.this,
						"com.fenlelia.superplans.provider", file);
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, path);
				startActivity(Intent.createChooser(intent, "Share image using"));
			} else {
				alertdialogbox(getResources().getString(
						R.string.paid_version_message));

			}
		} catch (Exception e) {
			// Any failure, such as a file that can't be written, is shown as a toast with the
			// exception message.
			showToast(e.getMessage());
		}
	}

	// Load Bitmap from View for Images
	public static Bitmap loadBitmapFromView(View v) {
		// Uses the view's current laid-out size; a view with zero width or height makes
		// createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}

	public void alert_dialogbox_for_low_space() {
		// The OK button runs the same export as the export button, without the
		// get_summary_solution refresh that button does first, and closes the dialog right after
		// starting the thread.
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_box);
		TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
		TextView msg_body = (TextView) dialog
				.findViewById(R.id.alert_msg_body);
		textview.setText("Notification");
		msg_body.setText(getResources().getString(R.string.no_space_memory));
		Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
		Button alert_button2 = (Button) dialog.findViewById(R.id.alert_button2);
		alert_button1.setText("OK");
		alert_button2.setVisibility(View.GONE);
		alert_button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new Thread(new Runnable() {
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								exportpdf_button_thread_massage(true);
							}
						});

						ui_update_after_thread_run(false);
						flag_for_email_button = false;
						generate_pdf_presentation();
						ui_update_after_thread_run(true);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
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
	 * Static, so the selected annuity option is shared by all instances of this activity; it
	 * starts at 1 and is written only by set_jeevan_akshay_fun_id.
	 */
	static int jeevan_akshay_fun_id=1;
	public void alert_box_jeevan_akshay_ui() {
		// Builds a non-cancellable dialog with three annuity options; Done maps the checked
		// button's text to id 1, 2 or 3 and then closes it.
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.jeevan_akshay_annuities);
		dialog.setCancelable(false);
		TextView textview = (TextView) dialog.findViewById(R.id.alert_title);
		RadioButton rb1=(RadioButton)dialog.findViewById(R.id.radio1);
		RadioButton rb2=(RadioButton)dialog.findViewById(R.id.radio2);
		RadioButton rb3=(RadioButton)dialog.findViewById(R.id.radio3);
		final RadioGroup rg=(RadioGroup)dialog.findViewById(R.id.radioGroup1);
		// The trailing newline in each label is removed by trim before comparison, so the Done
		// handler matches on the exact text set here.
		rb1.setText("Annuity for life with return of purchase price on death of the annuitant"+"\n");
		rb2.setText("Annuity payable for life at a uniform rate"+"\n");
		rb3.setText("Annuity payable for life increasing at a simple rate of 3% p.a"+"\n");
		TextView view1= (TextView)dialog.findViewById(R.id.alert_msg_body);
		textview.setText("Annuity Options");
		Button alert_button1 = (Button) dialog.findViewById(R.id.alert_button1);
		
		alert_button1.setText("Done");
		alert_button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// With nothing checked the id is -1, findViewById returns null, getText throws
					// into the empty catch and the dialog stays open, since it can't be cancelled.
					int selectedId=rg.getCheckedRadioButtonId();
					RadioButton value=(RadioButton)dialog.findViewById(selectedId);
					Log.e("value", value.getText().toString());
					
					if(value.getText().toString().trim().equals("Annuity for life with return of purchase price on death of the annuitant")){
					set_jeevan_akshay_fun_id(1);
					}
					if(value.getText().toString().trim().equals("Annuity payable for life at a uniform rate")){
						set_jeevan_akshay_fun_id(2);
					}
					if(value.getText().toString().trim().equals("Annuity payable for life increasing at a simple rate of 3% p.a")){
						set_jeevan_akshay_fun_id(3);
					}
					
					dialog.dismiss();
					
				} catch (Exception e) {
					
				}
				}
		});
	
		dialog.show();
	}
	public void set_jeevan_akshay_fun_id(int id){
		Log.e("id_value","" +id);
		this.jeevan_akshay_fun_id = id;
	}
}
