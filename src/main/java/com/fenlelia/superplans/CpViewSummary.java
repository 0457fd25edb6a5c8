/*
 * Builds a summary screen for the combined plans held in the PROJECTION_DETAILS,
 * second_year_premium and projection_table tables. onCreate reads totals through getScalar,
 * truncates them to whole numbers, fills text views and hides every row whose values are zero. It
 * also collects each visible figure as a share_* text fragment and joins them into data_to_share.
 * Buttons that check the license status open other screens, share that text, export or email a
 * PDF, or rebuild the solution tables through get_summary_solution. The longer tasks run on worker
 * threads that post the progress dialog and button enabling to the UI thread, and
 * flag_for_email_button tells generate_pdf_presentation whether to open a viewer.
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
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Activity whose onCreate does all the loading and wiring in one pass; the later methods are
 * button actions and dialog helpers that use the fields it fills.
 */
public class CpViewSummary extends Activity {

	// --enabling utility class for license and gosocial--
	Utility license_active = new Utility(this);

	// --utility class for license validation and free space check--
	Utility license_validatation = new Utility(this);

	// --enabling flag class for getting sumassured warning--
	PlanProjection plan_projection = new PlanProjection(this);

	/**
	 * Cursor source for the sum-assured and medical loops in onCreate, created with the activity
	 * as context; getScalar opens its own adapter on every call instead.
	 */
	TestAdapter db = new TestAdapter(this);

	// --declaring variable for la name--
	String la_name, la_age;

	// --defining button widget--
	Button bt_SUMMARY, bt_share;

	// --flag for feature menu (email option)--
	boolean flag_for_email_button = false;

	// --declaring variable for share button
	String share_f_yly_hly, share_f_qly_mly, share_f_sp, share_risk_cover,
			share_dab, share_all_s_premium, share_s_yly_hly, share_s_qly_mly,
			share_s_sp, share_return, share_medical;

	/**
	 * Label over the second-year rows; it is hidden only when all five second-year totals are
	 * zero.
	 */
	TextView second_year_premium_lable;

	/**
	 * Shared by both show/dismiss helpers, so each dismiss call relies on the matching show having
	 * been posted first.
	 */
	ProgressDialog progress;

	/**
	 * Filled once near the end of onCreate; data_to_email is the same text and becomes the body of
	 * the PDF email.
	 */
	String data_to_share, data_to_email;

	/**
	 * Created in onCreate with the application context and used only by get_summary_solution.
	 */
	private TestAdapter dbadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any findViewById call below, which would otherwise return null.
		setContentView(R.layout.cp_view_summary);

		// --hiding the soft keyboard--
		hideSoftKeyboard();

		// --setting value back to default--
		PlanProjection.cover_page_heading = "default";

		// --check network and run gosocial--

		Utility gosocial = new Utility(this);
		// gosocial runs only when a connection is reported, and any exception from it is swallowed
		// so the screen still loads offline.
		try {
			if (gosocial.connectionAvailable()) {
				gosocial.gosocial();
				Log.e("networkopen", "no");

			}
		} catch (Exception e) {

		}

		dbadapter = new TestAdapter(getApplicationContext());

		// --Assigning value to button widget--
		bt_SUMMARY = (Button) findViewById(R.id.bt_SUMMARY);
		// Summary button: license checked first, then the solution tables are rebuilt off the UI
		// thread and SummaryCard is opened.
		bt_SUMMARY.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (license_validatation.getlicensestatus()) {

					// The worker posts the progress dialog, disables the four action buttons, runs
					// get_summary_solution(true), re-enables them and posts the dismiss. Both UI
					// posts are queued in that order, so the dismiss always follows the show.
					new Thread(new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									summary_button_thread_massage(true);
								}
							});
							// Disabling user controls
							ui_update_after_thread_run(false);
							// Creating Summary
							get_summary_solution(true);
							// Enabling user controls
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
					// Unlicensed users only get the paid-version notice.
					alertdialogbox(getResources().getString(
							R.string.paid_version_message));
				}
			}
		});

		// --getting the values from projection details--
		la_name = getScalar("select NAME_LA from PROJECTION_DETAILS ");
		// getScalar returns column 0 of the first row or "0" when the query fails or returns no
		// row, so a missing name shows as "0".
		String proposer_name = getScalar("select NAME_PROPOSER from PROJECTION_DETAILS ");
		la_age = getScalar("select AGE_LA from PROJECTION_DETAILS ");
		String proposer_age = getScalar("select AGE_PROPOSER from PROJECTION_DETAILS ");
		// Term and PPT are the largest values across all plans, shown as e.g. "20 / 15".
		String term = getScalar("select max(Policy_term) from PROJECTION_DETAILS ");
		String ppt = getScalar("select max(ppt) from PROJECTION_DETAILS ");
		// Premium totals add up every plan; a SUM over no rows gives SQL NULL, which reaches the
		// null checks further down.
		String mly_premium = getScalar("select sum(MLY_PREMIUM) from PROJECTION_DETAILS");
		String qly_premium = getScalar("select sum(QLY_PREMIUM) from PROJECTION_DETAILS");
		String hly_premium = getScalar("select sum(HLY_PREMIUM) from PROJECTION_DETAILS");
		String yly_premium = getScalar("select sum(YLY_PREMIUM) from PROJECTION_DETAILS");
		String single_premium = getScalar("select sum(SINGLE_PREMIUM) from PROJECTION_DETAILS");

		LinearLayout ll_agent_details = (LinearLayout) findViewById(R.id.ll_AGENT_DETAILS);
		try {
			// Agent details are filled into the layout by Utility; any failure there is ignored
			// and the section stays as laid out.
			license_active.get_agent_details(ll_agent_details, this);
		} catch (Exception e) {
		}

		// --calculating for actual sumassured--
		String projection_details_info_sql = "select * from projection_details where plan_no!=189";
		// Adds up the sum assured of every plan except 189: column 0 is the plan number and column
		// 21 the sum assured, adjusted per plan by Utility. Example: adjusted values 100000 and
		// 50000 give 150000, which becomes risk_cover_value.
		Cursor get_data_from_projection_details_table = db.getTestData(
				projection_details_info_sql, 0);
		// With no rows, moveToFirst leaves the cursor after the last row, the loop is skipped and
		// the total stays 0, which hides the sum-assured row.
		get_data_from_projection_details_table.moveToFirst();
		float actual_sumassured = 0;
		while (!get_data_from_projection_details_table.isAfterLast()) {
			int planno = Integer.parseInt(get_data_from_projection_details_table
					.getString(0));
			float sumassured = Float.parseFloat(get_data_from_projection_details_table
					.getString(21));
			float each_plan_actual_sumassured = license_active
					.actual_sumassured(planno, sumassured);

			actual_sumassured = actual_sumassured + each_plan_actual_sumassured;

			get_data_from_projection_details_table.moveToNext();
		}
		// --checking the values--
		String dab_cover = getScalar("select sum(DAB_COVER) from PROJECTION_DETAILS");
		String trb_cover = getScalar("select sum(TRB_COVER) from PROJECTION_DETAILS");
		String premium_data = getScalar("select sum(PREMIUM) from PROJECTION_DETAILS");
		// Its result is discarded; only the query runs.
		getScalar("select MODE from PROJECTION_DETAILS");

		// Second-year totals come from their own table and follow the same null handling as the
		// first-year ones.
		String mly_second_year_premium = getScalar("select sum(MLY_PREMIUM) from second_year_premium");
		String qly_second_year_premium = getScalar("select sum(QLY_PREMIUM) from second_year_premium");
		String hly_second_year_premium = getScalar("select sum(HLY_PREMIUM) from second_year_premium");
		String yly_second_year_premium = getScalar("select sum(YLY_PREMIUM) from second_year_premium");
		String single_second_year_premium = getScalar("select sum(SP_PREMIUM) from second_year_premium");

		second_year_premium_lable = (TextView) findViewById(R.id.MESSAGE2);

		// --geting age returns--

		share_return_189 = plan_projection.getflag_for_189_share_return();

		// Yearly returns are summed per age, leaving out the age one below share_return_189[0];
		// with share_return_189[0] = 60, age 59 is excluded.
		String rtns_sql = "select sum(yly_returns), age  from projection_table where yly_returns>0 and age!="
				+ (share_return_189[0] - 1) + " group by age";
		TestAdapter mDbHelper = new TestAdapter(this);
		mDbHelper.createDatabase();
		// This adapter stays open so the plan-189 query below can reuse it.
		mDbHelper.open();
		Cursor projection_table = mDbHelper.getTestData(rtns_sql, 0);
		projection_table.moveToFirst();
		String returns = "";
		String returns_data = "";
		String age_returns = "";
		// Each row adds its amount to returns_data and its age to age_returns, one per line, and
		// "age - amount" to returns. Example: age 45 with sum "25000.7" adds "25000" and "45", and
		// "\n45 - 25000". Ages go through Long.parseLong, so they must be whole-number text.
		while (!projection_table.isAfterLast()) {
			returns_data = returns_data
					+ (int) Double.valueOf(""
							+ projection_table.getString(0)).longValue()
					+ "\n";

			age_returns = age_returns
					+ (int) Long.parseLong(projection_table.getString(1))
					+ "\n";

			returns = returns
					+ "\n"
					+ (int) Long.parseLong(projection_table.getString(1))
					+ " - "
					+ (int) Double.valueOf(
							"" + projection_table.getString(0)).longValue()
					+ "";
			projection_table.moveToNext();
		}

		// --geting age returns--

		String returns_share = "";
		// Any exception in this block leaves returns_share with whatever was built before it.
		String returns_data_share = "";
		try {

			String age_returns_share = "";

			// count_plan_189 is kept in a field because share_return is chosen from it further
			// down.
			String flagvalue_189 = getScalar("select count(*) from PROJECTION_DETAILS where plan_no=189");
			count_plan_189 = Integer.parseInt(flagvalue_189);

			// Only when exactly one plan-189 row exists is the list rebuilt, also excluding the
			// yearly return equal to share_return_189[2]. With zero or several such rows the
			// shared list is the same as the on-screen one.
			if (count_plan_189 == 1) {

				share_return_189 = plan_projection
						.getflag_for_189_share_return();
				String retiurns_sql = "select sum(yly_returns), age from projection_table where yly_returns>0 and yly_returns!="
						+ share_return_189[2]
						+ " and age!="
						+ (share_return_189[0] - 1) + " group by age";
				Cursor projection_table_data = mDbHelper.getTestData(
						retiurns_sql, 0);
				projection_table_data.moveToFirst();

				while (!projection_table_data.isAfterLast()) {

					// Same truncation and line format as the on-screen loop above.
					returns_data_share = returns_data_share
							+ (int) Double.valueOf(
									""
											+ projection_table_data.getString(0))
									.longValue() + "\n";

					age_returns_share = age_returns_share
							+ (int) Long.parseLong(projection_table_data
									.getString(1)) + "\n";

					returns_share = returns_share
							+ "\n"
							+ (int) Long.parseLong(projection_table_data
									.getString(1))
							+ " - "
							+ (int) Double.valueOf(
									""
											+ projection_table_data.getString(0))
									.longValue() + "";
					projection_table_data.moveToNext();
				}
			} else {
				returns_share = returns;
			}
		} catch (Exception e) {
		}
		// Whole-number copies of every total; they decide which rows are hidden and what goes into
		// the share text.
		int mly_premium_value = 0, qly_premium_value = 0, hly_premium_value = 0, yly_premium_value = 0, single_premium_value = 0, dab_cover_value = 0, risk_cover_value = 0, premium_data_value = 0, trb_cover_value = 0;
		int mly_second_year_premium_value = 0, qly_second_year_premium_value = 0, hly_second_year_premium_value = 0, yly_second_year_premium_value = 0, single_second_year_premium_value = 0;
		// A NULL sum becomes "0" so Double.valueOf does not throw.
		if (mly_premium == null) {
			mly_premium = "0";
		}

		// Double.valueOf then longValue cuts off the fraction, and Math.round of an int changes
		// nothing, so "1234.9" becomes 1234 instead of being rounded up. The same steps are used
		// for every total below.
		mly_premium_value = Math.round((int) Double.valueOf("" + mly_premium
				+ "").longValue());
		if (qly_premium == null) {
			qly_premium = "0";
		}
		qly_premium_value = Math.round((int) Double.valueOf("" + qly_premium
				+ "").longValue());
		if (hly_premium == null) {
			hly_premium = "0";
		}
		hly_premium_value = Math.round((int) Double.valueOf("" + hly_premium
				+ "").longValue());
		if (yly_premium == null) {
			yly_premium = "0";
		}
		yly_premium_value = Math.round((int) Double.valueOf("" + yly_premium
				+ "").longValue());
		if (single_premium == null) {
			single_premium = "0";
		}
		single_premium_value = Math.round((int) Double.valueOf("" + single_premium
				+ "").longValue());

		if (mly_second_year_premium == null) {
			mly_second_year_premium = "0";
		}
		mly_second_year_premium_value = Math
				.round((int) Double.valueOf("" + mly_second_year_premium + "")
						.longValue());
		if (qly_second_year_premium == null) {
			qly_second_year_premium = "0";
		}
		qly_second_year_premium_value = Math
				.round((int) Double.valueOf("" + qly_second_year_premium + "")
						.longValue());
		if (hly_second_year_premium == null) {
			hly_second_year_premium = "0";
		}
		hly_second_year_premium_value = Math
				.round((int) Double.valueOf("" + hly_second_year_premium + "")
						.longValue());
		if (yly_second_year_premium == null) {
			yly_second_year_premium = "0";
		}
		yly_second_year_premium_value = Math
				.round((int) Double.valueOf("" + yly_second_year_premium + "")
						.longValue());
		if (single_second_year_premium == null) {
			single_second_year_premium = "0";
		}
		single_second_year_premium_value = Math
				.round((int) Double.valueOf("" + single_second_year_premium
						+ "").longValue());

		// --rounding numbers--
		risk_cover_value = Math
				.round((int) Double.valueOf(actual_sumassured).longValue());
		if (trb_cover == null) {
			trb_cover = "0";
		}
		trb_cover_value = Math.round((int) Double.valueOf("" + trb_cover + "")
				.longValue());
		if (dab_cover == null) {
			dab_cover = "0";
		}

		// The DAB figure adds the DAB sum, the adjusted sum assured and the TRB sum. Example: DAB
		// 100000, sum assured 150000 and TRB 0 give 250000.
		dab_cover_value = Math
				.round((int) Double.valueOf("" + dab_cover + "").longValue())
				+ risk_cover_value + trb_cover_value;

		if (premium_data == null) {
			premium_data = "0";
		}
		premium_data_value = Math.round((int) Double
				.valueOf("" + premium_data + "").longValue());

		// --initialization of textview--
		LinearLayout ll_yly_hly = (LinearLayout) findViewById(R.id.ll_PREMIUM_DETAIL);
		// Row containers are hidden as a whole, while the text views inside them receive the
		// figures.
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

		// --setting names and term--
		name_la.setText(la_name + "(" + la_age + " Yrs)");
		// Proposer name and age are shown as read, e.g. "Name(40 Yrs)".
		name_proposer.setText(proposer_name + "(" + proposer_age + " Yrs)");
		term_ppt.setText(term + " / " + ppt);

		// --setting values--

		if (yly_premium_value == 0 && hly_premium_value == 0) {
			// Every share fragment is assigned on both branches, so the concatenation into
			// data_to_share always finds a string here.
			share_f_yly_hly = "";
			ll_yly_hly.setVisibility(View.GONE);
		} else {

			share_f_yly_hly = "\n\nYly - " + yly_premium_value + "\n" + "Hly - "
					+ hly_premium_value + "";
			yearly_premium.setText(String.valueOf(yly_premium_value));
			half_premium.setText(String.valueOf(hly_premium_value));
		}

		// The quarterly row holds both Qly and Mly and is hidden only when both are zero.
		if (qly_premium_value == 0 && mly_premium_value == 0) {
			share_f_qly_mly = "";
			ll_qly_ecs.setVisibility(View.GONE);
		} else {
			share_f_qly_mly = "\nQly - " + qly_premium_value + "\n" + "Mly - "
					+ mly_premium_value + "";
			quarterlt_premium.setText(String.valueOf(qly_premium_value));
			ecs_premium.setText(String.valueOf(mly_premium_value));
		}

		// Single premium has its own row and fragment.
		if (single_premium_value == 0) {
			share_f_sp = "";
			ll_sp.setVisibility(View.GONE);
		} else {
			share_f_sp = "\nSP - " + single_premium_value + "";
			single_pre.setText(String.valueOf(single_premium_value));
		}

		// The screen shows sum assured plus TRB, while the share text shows sum assured alone.
		// Example: 150000 and TRB 20000 show 170000 but share "Sum Assured - 150000".
		if (risk_cover_value == 0) {
			share_risk_cover = "";
			ll_risk_cover.setVisibility(View.GONE);
		} else {
			share_risk_cover = "\nSum Assured - " + risk_cover_value + "";
			risk.setText(String.valueOf(risk_cover_value + trb_cover_value));
		}
		// The accident row is hidden only when the combined figure computed above is zero.
		if (dab_cover_value == 0) {
			share_dab = "";

			ll_acc_risk_cover.setVisibility(View.GONE);

		} else {
			share_dab = "\nDAB - " + dab_cover_value + "";
			dab.setText(String.valueOf(dab_cover_value));
		}

		// --Second year premium--
		if (yly_second_year_premium_value == 0
				&& hly_second_year_premium_value == 0) {
			// Second-year rows mirror the first-year rules, using the second_year_premium totals.
			share_s_yly_hly = "";
			ll_second_yly_hly.setVisibility(View.GONE);

		} else {

			share_s_yly_hly = "\n\nYly - " + yly_second_year_premium_value
					+ "\n" + "Hly - " + hly_second_year_premium_value + "";
			yearly_second_premium.setText(String
					.valueOf(yly_second_year_premium_value));
			half_second_premium.setText(String
					.valueOf(hly_second_year_premium_value));
		}

		if (qly_second_year_premium_value == 0
				&& mly_second_year_premium_value == 0) {
			share_s_qly_mly = "";
			ll_second_qly_ecs.setVisibility(View.GONE);
		} else {
			share_s_qly_mly = "\nQly - " + qly_second_year_premium_value
					+ "\n" + "Mly - " + mly_second_year_premium_value + "";
			quarterlt_second_premium.setText(String
					.valueOf(qly_second_year_premium_value));
			ecs_second_premium.setText(String
					.valueOf(mly_second_year_premium_value));

		}

		if (single_second_year_premium_value == 0) {
			share_s_sp = "";
			ll_second_sp.setVisibility(View.GONE);
		} else {
			share_s_sp = "\nSP - " + single_second_year_premium_value + "";
			single_second_premium.setText(String
					.valueOf(single_second_year_premium_value));
		}

		// The heading fragment and label are dropped only when every second-year total is zero.
		if (yly_second_year_premium_value == 0
				&& hly_second_year_premium_value == 0
				&& qly_second_year_premium_value == 0
				&& mly_second_year_premium_value == 0
				&& single_second_year_premium_value == 0) {
			share_all_s_premium = "";
			second_year_premium_lable.setVisibility(View.GONE);
		} else {
			// The heading resource is followed by whichever second-year fragments are non-empty.
			share_all_s_premium = "\n\n"
					+ getResources().getString(
							R.string.share_premium_for_second_year)
					+ share_s_yly_hly + share_s_qly_mly + share_s_sp;
			second_year_premium_lable.setVisibility(View.VISIBLE);
		}

		// The returns columns are set even when empty, leaving them blank.
		returnsvalue.setText(returns_data);
		age.setText(age_returns);

		// No returns gives no text. With a count other than one, the heading and returns_share are
		// shared. With exactly one plan-189 row, a pension line is appended. Example:
		// share_return_189[0] = 60 and [2] = 12000 add "Pension from age 60 to 100 years: 12000".
		if (returns_data.equals("")) {
			share_return = "";

		} else if (count_plan_189 != 1) {

			share_return = "\n\n"
					+ getResources().getString(R.string.share_return)
					+ "\n\nAge-Returns : " + returns_share + "";

		} else {
			share_return = "\n\n"
					+ getResources().getString(R.string.share_return)
					+ "\n\nAge-Returns : " + returns_share + "";
			share_return = share_return + "\nPension from age "
					+ share_return_189[0] + " to 100 years: "
					+ share_return_189[2];

		}

		// --getting medical details based on age and sumassured--

		int age_of_entry = 0;
		// The age of entry is taken only from the first non-189 row, from column 16, or from
		// column 17 when that plan is 832.
		boolean firstageofentry = true;
		// If any step here throws, the medical text is not added and share_medical keeps its
		// earlier value.
		try {

			LinearLayout ll_medical_details_heading = (LinearLayout) findViewById(R.id.ll_MEDICAL_DETAILS);
			LinearLayout inner_layout_heading = new LinearLayout(this);
			inner_layout_heading.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams param_for_ll_design = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			inner_layout_heading.setLayoutParams(param_for_ll_design);

			TextView tv1_heading = new TextView(this);
			tv1_heading.setTextColor(Color.parseColor("#000000"));
			tv1_heading.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// Running total that picks the medical band; it starts at 0 and grows per plan by the
			// rules below.
			float suc = 0;

			String projection_details_sql = "select * from projection_details";
			Cursor projection_details_cursor = db.getTestData(
					projection_details_sql, 0);
			projection_details_cursor.moveToFirst();
			while (!projection_details_cursor.isAfterLast()) {

				int plan_id = Integer
						.parseInt(projection_details_cursor.getString(0));
				// Plan 189 rows add nothing to the total and do not set the age of entry.
				if (plan_id != 189) {
					float sum_assured = Float
							.parseFloat(projection_details_cursor
									.getString(21));
					// Column 24 holds the TRB sum assured added alongside column 21.
					float trb_sum_assured = Float
							.parseFloat(projection_details_cursor
									.getString(24));
					int planno_medical = Integer
							.parseInt(projection_details_cursor
									.getString(0));
					if (firstageofentry) {
						age_of_entry = Integer
								.parseInt(projection_details_cursor
										.getString(16));

						if (planno_medical == 832) {
							age_of_entry = Integer
									.parseInt(projection_details_cursor
											.getString(17));
						}
						Log.e("age entry", "" + age_of_entry);
						firstageofentry = false;
					}
					// For these plans, 1.25 times the sum assured plus TRB is added. For example,
					// SA 100000 with TRB 0 gives 125000.
					if (planno_medical == 815 || planno_medical == 820
							|| planno_medical == 821 || planno_medical == 832
							|| planno_medical == 830 || planno_medical == 834) {
						suc = (float) (1.25 * sum_assured) + suc + trb_sum_assured;

					}
					else if (planno_medical == 843 || planno_medical == 844) {
						// These two plans add nothing to the total.
						suc = suc + 0;
					} else {
						// Every other plan adds sum assured plus TRB; 200000 with TRB 50000 adds
						// 250000.
						suc = suc + sum_assured + trb_sum_assured;
					}

					Log.e("suc", "" + suc);
				}
				projection_details_cursor.moveToNext();
			}

			String medical_report = "";
			// Adults use medical_business1, minors use medical_minor, and the age picks the
			// column. Example: age 40 picks AGE_36TO45. Ages above 100 keep the initial column
			// name.
			if (age_of_entry >= 18) {

				String age_column_name = "age_0to35";
				if (age_of_entry <= 35) {
					age_column_name = "AGE_0TO35";
				} else if (age_of_entry >= 36 && age_of_entry <= 45) {
					age_column_name = "AGE_36TO45";
				} else if (age_of_entry >= 46 && age_of_entry <= 50) {
					age_column_name = "AGE_46TO50";
				} else if (age_of_entry >= 51 && age_of_entry <= 55) {
					age_column_name = "AGE_51TO55";
				} else if (age_of_entry >= 56 && age_of_entry <= 100) {
					age_column_name = "AGE_56TO100";

				}
				// The row whose min and max bracket the total is read, with the total written as
				// float text such as 125000.0. If no row matches, getScalar returns "0" and that
				// is shown.
				medical_report = getScalar("select "
						+ age_column_name
						+ " from medical_business1 where min_sumassured<="
						+ suc + " and max_sumassured>=" + suc + "");
			} else {
				// Under 18 the bands are 0–4, 5–9 and 10–17; negative ages fall into the first
				// branch.
				String age_column_name = "age_0to4";
				if (age_of_entry <= 4) {
					age_column_name = "age_0to4";
				} else if (age_of_entry >= 5 && age_of_entry <= 9) {
					age_column_name = "age_5to9";
				} else if (age_of_entry >= 10 && age_of_entry <= 17) {
					age_column_name = "age_10to17";

				}
				medical_report = getScalar("select "
						+ age_column_name
						+ " from medical_minor where min_sumassured<=" + suc
						+ " and max_sumassured>=" + suc + "");
			}
			tv1_heading.setText(medical_report);
			inner_layout_heading.addView(tv1_heading);
			// A new text view inside a new vertical layout is appended to the medical section each
			// time onCreate runs.
			ll_medical_details_heading.addView(inner_layout_heading);

			share_medical = "\n\nMedical Requirements: "
					+ tv1_heading.getText().toString();

		} catch (Exception e) {
		}

		// Fragments are joined in a fixed order: greeting with name, term/PPT, sum assured, DAB,
		// first-year premiums, second-year block, returns, medical.
		data_to_share = getResources().getString(
				R.string.share_plan_details)
				+ "\nDear "
				+ la_name
				+ ", your premium under combined plan for\nTerm/PPT - "
				+ term
				+ " / "
				+ ppt
				+ ""
				+ share_risk_cover
				+ share_dab
				+ "\n\n"
				+ getResources().getString(R.string.share_premium_for_first_year)
				+ share_f_yly_hly
				+ share_f_qly_mly
				+ share_f_sp
				+ share_all_s_premium
				+ share_return
				+ share_medical;

		// The email body is the same text built for plain sharing.
		data_to_email = data_to_share;

		// --defining button widget--
		Button bt_followup = (Button) findViewById(R.id.bt_FOLLOW_UP);
		// Follow-up screen gets the life assured's name and age as extras "name" and "age".
		bt_followup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (license_active.getlicensestatus()) {

					Intent followup = new Intent(CpViewSummary.this,
							FollowUpInput.class);
					followup.putExtra("name", la_name);
					followup.putExtra("age", la_age);
					startActivity(followup);

				} else {

					alertdialogbox(getResources().getString(
							R.string.paid_version_message));

				}

			}

		});

		Button bt_send_email = (Button) findViewById(R.id.bt_SEND_EMAIL);
		bt_send_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// flag_for_email_button set to true makes generate_pdf_presentation write the PDF
				// without opening a viewer, and then sendemailaction attaches it. Both run on the
				// UI thread, with no progress dialog.
				if (license_active.getlicensestatus()) {
					flag_for_email_button = true;

					generate_pdf_presentation();
					sendemailaction();

				} else {
					alertdialogbox(getResources().getString(
							R.string.paid_version_message));
				}
			}
		});

		// --COMMISSION BUTTON CLICK--
		Button bt_agentcopy = (Button) findViewById(R.id.bt_AGENTCOPY);
		// Opens CommissionResult only for licensed users.
		bt_agentcopy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (license_active.getlicensestatus()) {
					Intent cs = new Intent(CpViewSummary.this,
							CommissionResult.class);
					startActivity(cs);

				} else {
					alertdialogbox(getResources().getString(
							R.string.paid_version_message));
				}
			}
		});
		// --export to pdf bt click--
		Button bt_exportpdf = (Button) findViewById(R.id.bt_EXPORT_PDF);
		// The free-space check from Utility comes before the license check; its limit is the
		// number 3 in whatever unit getFreeSpaceMemory uses.
		bt_exportpdf.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (license_validatation.getFreeSpaceMemory() > 3) {
					if (license_active.getlicensestatus()) {
						// Generating Summary Solutions
						get_summary_solution(false);
						new Thread(new Runnable() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										exportpdf_button_thread_massage(true);
									}
								});
								// Disabling user controls
								ui_update_after_thread_run(false);

								// Set to false so generate_pdf_presentation opens the finished PDF
								// in a viewer.
								flag_for_email_button = false;
								generate_pdf_presentation();
								// Enabling user controls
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
				} else {
					// The low-space dialog offers its own path to the same export.
					alert_dialogbox_for_low_space();
				}
			}
		});

		// --defining button widget--
		Button bt_share = (Button) findViewById(R.id.bt_SHARE);
		// Plain-text share of data_to_share through the system chooser.
		bt_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (license_active.getlicensestatus()) {
					Intent sharingIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							"Insurance Proposal");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							data_to_share);
					startActivity(Intent.createChooser(sharingIntent, "Share via"));

				} else {
					alertdialogbox(getResources().getString(
							R.string.paid_version_message));
				}
			}
		});

		// --add plans to favourites--
		Button bt_favourites = (Button) findViewById(R.id.bt_ADD_TO_FAV);
		// Favourites screen opens only for licensed users.
		bt_favourites.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (license_active.getlicensestatus()) {

					navigate_to_add_plans_to_favourites();

				} else {
					alertdialogbox(getResources().getString(
							R.string.paid_version_message));
				}
			}
		});

		// --graph bt click--
		Button bt_graph = (Button) findViewById(R.id.bt_GRAPH);
		// Chart screen opens only for licensed users.
		bt_graph.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (license_active.getlicensestatus()) {

					Intent graph = new Intent(CpViewSummary.this,
							Combinechart.class);
					startActivity(graph);

				} else {
					alertdialogbox(getResources().getString(
							R.string.paid_version_message));
				}
			}
		});

		// --home logo click--
		TextView logo_text = (TextView) findViewById(R.id.tv_LOGO_IMAGE);
		// Only a finger lift at x below 115 pixels inside the view acts. It clears back to
		// MainActivity with "Exit me", finishes this screen, then starts MainActivity again with
		// "massage". Returning true consumes every touch on the logo.
		logo_text.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					float x_coordinate = event.getX();
					if (x_coordinate < 115) {
						Intent logo_action = new Intent(CpViewSummary.this,
								MainActivity.class);
						logo_action.putExtra("Exit me", true);
						logo_action.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(logo_action);
						finish();
						Intent logo_action_new = new Intent(
								CpViewSummary.this, MainActivity.class);
						logo_action_new.putExtra("massage", true);
						startActivity(logo_action_new);
					}
				}
				return true;
			}
		});

		// -hiding agent details if abstract version--

		LinearLayout ll_agent_details_main = (LinearLayout) findViewById(R.id.ll_AGENT_DETAILS_MAIN);
		LinearLayout medical_main = (LinearLayout) findViewById(R.id.ll_MEDICAL_ALL_IN_ONE);

		// Agent details and medical sections are visible only with a valid license; otherwise they
		// are removed from the layout.
		if (license_active.getlicensestatus()) {
			ll_agent_details_main.setVisibility(View.VISIBLE);
			medical_main.setVisibility(View.VISIBLE);
		} else {
			ll_agent_details_main.setVisibility(View.GONE);
			medical_main.setVisibility(View.GONE);

		}

		// --disclaimer and minimum sumassured warning--
		TextView note = (TextView) findViewById(R.id.tv_NOTE);
		note.setText(getResources().getString(R.string.disclaimer));
		// Flag values 1 and 2 show the same minimum sum-assured notice; any other value shows
		// nothing.
		int flag_for_sumassured = plan_projection.getflag_for_min_sumassured();
		if (flag_for_sumassured == 1) {

			alertdialogbox(getResources().getString(
					R.string.min_sumassured));

		}
		if (flag_for_sumassured == 2) {
			alertdialogbox(getResources().getString(
					R.string.min_sumassured));

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Opens the favourites screen with no extras.
	 */
	public void navigate_to_add_plans_to_favourites() {

		Intent addplanstofavourites = new Intent(this,
				AddPlanstoFavourites.class);
		startActivity(addplanstofavourites);

	}

	/**
	 * Called from the UI thread for email and from worker threads for export. A bt_id of 6 picks
	 * the pension PDF generator, and any other value the general one. The file URI is built from
	 * external storage, folder "superplans" and the life assured's name, before generation. Any
	 * exception, including a failed bt_id parse or no PDF viewer, ends in the pdf-reader dialog.
	 */
	public void generate_pdf_presentation() {
		try {
			int main_activity_buttons_id = Integer
					.parseInt(getScalar("select bt_id from button_identification"));
			// --PDF FILE NAME--
			String name_la = getScalar("select name_la from projection_details");
			File file = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "superplans" + File.separator
					+ name_la + ".pdf");

			// For export, the viewer intent grants read access through the FileProvider URI, and
			// the toast is posted because this may run off the UI thread.
			if (flag_for_email_button == false) {

				Uri path = FileProvider.getUriForFile(this,
						"com.fenlelia.superplans.provider", file);

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(path, "application/pdf");

				if(main_activity_buttons_id==6){
				PensionPlanPdfGenerate pdf1 = new PensionPlanPdfGenerate(this);
				pdf1.generatepresentation();
				}else{
				PdfGeneration pdf = new PdfGeneration(this);
				pdf.generatepresentation();
				}

				showToast(getResources().getString(R.string.pdf_generated));

				startActivity(intent);
			} else {

				if(main_activity_buttons_id==6){
					PensionPlanPdfGenerate pdf1 = new PensionPlanPdfGenerate(this);
					pdf1.generatepresentation();
					}else{
						PdfGeneration pdf = new PdfGeneration(this);
					pdf.generatepresentation();
					}
			}

		} catch (Exception e) {
			alertdialogbox_no_pdf_reader(getResources().getString(
					R.string.pdf_reader_msg));
		}
	}

	/**
	 * Each call opens its own adapter, runs the statement and reads column 0 of the first row; the
	 * adapter is closed before the read. An empty result makes getString throw and yields "0",
	 * while SQL NULL comes back as null. Exceptions from getTestData are not caught. Also used for
	 * DELETE and INSERT statements, whose result is ignored.
	 */
	public String getScalar(String sqlString) {
		TestAdapter mDbH = new TestAdapter(this);
		Cursor testdata;
		String outputString = "";
		mDbH.createDatabase();
		mDbH.open();
		testdata = mDbH.getTestData(sqlString, 0);
		try {
			testdata.moveToFirst();
			mDbH.close();
			outputString = testdata.getString(0);
		} catch (Exception e) {
			mDbH.close();
			outputString = "0";
		}
		return outputString;
	}

	// --send email button--
	public void sendemailaction() {
		// The path uses the la_name field read in onCreate, the same column
		// generate_pdf_presentation uses to name the file, so the PDF must already exist there.
		String myPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/superplans/"
				+ la_name + ".pdf";
		Intent sharingIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		sharingIntent.setType("application/pdf");
		Uri uri = FileProvider.getUriForFile(CpViewSummary.this, "com.fenlelia.superplans.provider", new File(myPath));
		sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Insurance Proposal");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
				data_to_email);
		// This second setType replaces the PDF type, so the chooser lists email apps while the PDF
		// goes as the stream extra.
		sharingIntent.setType("message/rfc822");
		startActivity(Intent.createChooser(sharingIntent, "Send email"));

	}

	/**
	 * Indeterminate dialog; callers post this to the UI thread, and the false case needs an
	 * earlier true call to have set progress.
	 */
	public void exportpdf_button_thread_massage(boolean yesno_condition) {
		if (yesno_condition) {
			progress = ProgressDialog
					.show(this,
							getResources().getString(R.string.pdf_generating),
							getResources().getString(R.string.please_wait),
							true);
		} else {
			progress.dismiss();
		}
	}

	/**
	 * Posts the change to the UI thread so workers can call it. Only export, email, share and
	 * favourites are toggled; the summary, follow-up and other buttons stay active.
	 */
	public void ui_update_after_thread_run(final boolean ui_enable) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Button export_to_pdf = (Button) findViewById(R.id.bt_EXPORT_PDF);
				Button email = (Button) findViewById(R.id.bt_SEND_EMAIL);
				Button share = (Button) findViewById(R.id.bt_SHARE);
				Button add_to_fav = (Button) findViewById(R.id.bt_ADD_TO_FAV);

				if (!ui_enable) {
					export_to_pdf.setEnabled(false);
					email.setEnabled(false);
					share.setEnabled(false);
					add_to_fav.setEnabled(false);
				} else {
					export_to_pdf.setEnabled(true);
					email.setEnabled(true);
					share.setEnabled(true);
					add_to_fav.setEnabled(true);
				}
			}
		});
	}

	/**
	 * Posts to the UI thread, so generate_pdf_presentation can call it from a worker.
	 */
	public void showToast(final String toast) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(CpViewSummary.this, toast, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	/**
	 * Does nothing when no view has focus, which is the usual case right after setContentView.
	 */
	public void hideSoftKeyboard() {
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	// --notification alertbox--

	public void alertdialogbox(String msg) {
		// Must be called on the UI thread; its only button closes the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getResources().getString(R.string.notification));
		alertDialog.setMessage(msg);
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.setButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alertDialog.show();

	}

	// --alertbox when no application is there to view pdf--
	public void alertdialogbox_no_pdf_reader(final String msg) {
		// Posted to the UI thread because generate_pdf_presentation may fail on a worker. The
		// dialog cannot be cancelled, "later" only closes it, and "download now" opens a store
		// page in a browser or store app.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog alertDialog = new AlertDialog.Builder(
						CpViewSummary.this).create();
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
	 * Draws ll_DATA_FOR_SHARE into a PNG called ViewSummary.png at the external storage root,
	 * replacing any earlier one, and shares it as an image. Any exception is shown as a toast with
	 * its message.
	 */
	public void Whatsup_click(View v) {
		try {
			if (license_active.getlicensestatus()) {
				// passes id of the layout to capture
				Bitmap bitmap = loadBitmapFromView(findViewById(R.id.ll_DATA_FOR_SHARE));

				String FILENAME = "ViewSummary.png";
				String extranal_source = Environment
						.getExternalStorageDirectory().getAbsolutePath();
				String picturepath = extranal_source + "/" + FILENAME;

				File file = new File(picturepath);

				if (file.exists()) {
					file.delete();
				}
				FileOutputStream fileoutputstream1 = new FileOutputStream(
						picturepath);

				bitmap.compress(Bitmap.CompressFormat.PNG, 90,
						fileoutputstream1);
				// The stream is closed right after compressing, before the file is handed to the
				// chooser.
				if (fileoutputstream1 != null) {
					try {
						fileoutputstream1.close();
					} catch (IOException ioexception2) {
						ioexception2.printStackTrace();
					}
				}

				// The file is exposed through the app's FileProvider authority with a read grant,
				// as the export and email paths do.
				Uri path = FileProvider.getUriForFile(this,
						"com.fenlelia.superplans.provider", file);

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, path);
				startActivity(Intent
						.createChooser(intent, "Share image using"));
			} else {
				alertdialogbox(getResources().getString(
						R.string.paid_version_message));

			}

		} catch (Exception e) {
			showToast(e.getMessage());
		}

	}

	public static Bitmap loadBitmapFromView(View v) {

		// The bitmap takes the view's current size; a view with zero width or height makes
		// createBitmap throw, which the caller turns into a toast.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}

	/**
	 * Filled from PlanProjection in onCreate; only index 0 (an age) and index 2 (a yearly return)
	 * are read here.
	 */
	int[] share_return_189 = new int[4];

	/**
	 * Set in onCreate from the plan-189 row count and read when share_return is built.
	 */
	int count_plan_189 = 0;

	/**
	 * Empties the four solution tables, then writes one solution_premium row per age with premium
	 * and tax saved and one solution_returns row per age. The final_solution tables are only
	 * emptied here. goToSummary decides whether SummaryCard is opened afterwards.
	 */
	public void get_summary_solution(boolean goToSummary) {

		// -- Clearing the solution table--

		getScalar("DELETE FROM solution_premium");
		getScalar("DELETE FROM solution_returns");

		getScalar("DELETE FROM final_solution_returns");
		getScalar("DELETE FROM final_solution_premium");

		// --Premium calculation--

		float tax_value = Float.parseFloat(getScalar("Select TAX_SLAB from PROJECTION_DETAILS"));
		Log.e("tax_value", "" + tax_value);

		// Premiums are summed per age; YEAR is not aggregated, so SQLite returns it from one row
		// of each age group.
		String query_premium = "select AGE, YEAR, SUM(PREMIUM) FROM  PROJECTION_TABLE where not PREMIUM = 0 GROUP BY AGE";
		Cursor cursor_premium = dbadapter.getTestData(query_premium, 0);

		dbadapter.createDatabase();

		dbadapter.open();

		cursor_premium.moveToFirst();
		while (!cursor_premium.isAfterLast()) {

			int age = cursor_premium.getInt(0);
			int year = cursor_premium.getInt(1);

			float premium = cursor_premium.getFloat(2);

			// Tax saved is the slab percentage of the age's premium. Example: premium 50000 at
			// slab 20 gives 10000, below the 30000 cap.
			float tax_saved = premium;
			tax_saved = tax_value * (tax_saved / 100);

			// Above each slab's cap the saving is replaced by the cap. For example,
			// premium 200000 at slab 5 gives 10000, which is over 7500, so 7500 is stored. At slab
			// 30 the 60000 above becomes 45000. Other slab values are never capped.
			if (tax_value == 5 && tax_saved > 7500) {
				tax_saved = 7500;
			}
			if (tax_value == 20 && tax_saved > 30000) {
				tax_saved = 30000;
			}
			if (tax_value == 30 && tax_saved > 45000) {
				tax_saved = 45000;
			}

			Log.e("premium", "" + premium);

			// Math.round on a float rounds half up, so 1234.5 becomes 1235; values are inserted as
			// quoted text.
			int premiums = Math.round(premium);
			int tax_savings = Math.round(tax_saved);

			String insert_into_solution_premium = "insert into solution_premium (age, year, premium, tax_saved) values ('"
					+ age
					+ "','"
					+ year
					+ "','"
					+ premiums
					+ "','"
					+ tax_savings + "')";

			Log.e("solution_premium", "" + insert_into_solution_premium);
			getScalar(insert_into_solution_premium);

			cursor_premium.moveToNext();
		}

		// --YLY RETURNBS CALCULATION--

		String query_returns = "select AGE, YEAR, SUM(YLY_RETURNS) FROM  PROJECTION_TABLE where not YLY_RETURNS = 0 GROUP BY AGE";
		// Yearly returns are summed per age, the same way as premiums.
		Cursor cursor_returns = dbadapter.getTestData(query_returns, 0);

		dbadapter.createDatabase();

		dbadapter.open();

		cursor_returns.moveToFirst();
		while (!cursor_returns.isAfterLast()) {

			int age = cursor_returns.getInt(0);
			int year = cursor_returns.getInt(1);
			float returns = cursor_returns.getFloat(2);

			Log.e("returns", "" + returns);

			// Returns are rounded the same way before insertion, without any tax step.
			int returns_value = Math.round(returns);

			String insert_into_solution_returns = "insert into solution_returns (age, year, returns) values ('"
					+ age + "','" + year + "','" + returns_value + "')";

			Log.e("solution_returns", "" + insert_into_solution_returns);
			getScalar(insert_into_solution_returns);

			cursor_returns.moveToNext();
		}

		// Only the summary button passes true; the export path fills the tables without leaving
		// the screen.
		if (goToSummary) {
			Intent intent = new Intent(getApplicationContext(), SummaryCard.class);
			startActivity(intent);
		}

	}

	/**
	 * Same show/dismiss pairing as the export dialog, but with a fixed title.
	 */
	public void summary_button_thread_massage(boolean yesno_condition) {
		if (yesno_condition) {
			progress = ProgressDialog.show(this, "Generating Summary",
					getResources().getString(R.string.please_wait), true);
		} else {
			progress.dismiss();
		}
	}

	public void alert_dialogbox_for_low_space() {
		final Dialog dialog = new Dialog(CpViewSummary.this);
		// Custom untitled dialog using the shared alert_box layout, with the second button hidden.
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

		// OK starts the same background PDF export as the export button, without calling
		// get_summary_solution first.
		alert_button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								exportpdf_button_thread_massage(true);
							}
						});
						// Disabling user controls
						ui_update_after_thread_run(false);

						flag_for_email_button = false;
						generate_pdf_presentation();

						// Enabling user controls
						ui_update_after_thread_run(true);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								exportpdf_button_thread_massage(false);
							}
						});
					}
				}).start();
				// The dialog closes as soon as the thread starts, not when the export finishes.
				dialog.dismiss();
			}
		});

		dialog.show();
	}

}
