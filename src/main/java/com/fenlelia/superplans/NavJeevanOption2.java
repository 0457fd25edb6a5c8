/*
 * An Android screen that prices one insurance plan option: the user types a name, age and sum
 * assured, picks a term, a premium-paying term (PPT) and a FAB rate, and ticks DAB, then asks for
 * a summary. Typing an age from 45 to 65 fills the term spinner through load_term, while the PPT
 * and FAB spinners are filled once at creation. The summary button validates the input, reads
 * rates through getScalar, derives death benefits and premiums for four payment modes, and passes
 * them to insert_into_nav_jeevan_result_table. That method replaces the single Nav_Jeevan_Result
 * row and opens NavJeevanPlanSummary.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

public class NavJeevanOption2 extends Activity {

	/**
	 * Bound in onCreate and read later by the text watcher and the click listener.
	 */
	EditText et_NAME, et_SUM_ASSURED, et_AGE;
	Spinner sp_TERM, sp_PPT, sp_FAB;
	CheckBox cb_DAB;
	Button bt_VIEW_SUMMARY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nav_jeevan_option2);
		et_NAME = (EditText) findViewById(R.id.et_NAME);
		et_SUM_ASSURED = (EditText) findViewById(R.id.et_SUM_ASSURED);
		et_AGE = (EditText) findViewById(R.id.et_AGE);
		sp_TERM = (Spinner) findViewById(R.id.sp_TERM);
		sp_PPT = (Spinner) findViewById(R.id.sp_PPT);
		sp_FAB = (Spinner) findViewById(R.id.sp_FAB);
		cb_DAB = (CheckBox) findViewById(R.id.cb_DAB);
		bt_VIEW_SUMMARY = (Button) findViewById(R.id.bt_VIEW_SUMMARY);

		// Runs after every edit, so typing "50" first sees "5" and shows the range toast, then
		// sees "50" and loads terms for age 50; empty or non-numeric text parses to 0 and also
		// shows the toast.
		et_AGE.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				String age = et_AGE.getText().toString();
				int Age = 0;
				try {
					Age = Integer.parseInt(age);
				} catch (Exception e) {
				}
				if (Age > 65) {
					Toast.makeText(getApplicationContext(),
							" Age should be 45 to 65", Toast.LENGTH_LONG)
							.show();
				} else if (Age < 45) {
					Toast.makeText(getApplicationContext(),
							" Age should be 45 to 65", Toast.LENGTH_LONG)
							.show();
				} else {
					load_term(Age);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		// The term spinner stays empty until a valid age is typed, but PPT and FAB have items from
		// the start.
		load_ppt();
		load_fab();
		bt_VIEW_SUMMARY.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String Name = et_NAME.getText().toString();
				String sumAssured = et_SUM_ASSURED.getText().toString();
				String age = et_AGE.getText().toString();
				double SumAssured = 0;
				try {
					// Unparsable or empty text leaves 0 here, which CheckValidation then rejects
					// as below 100000.
					SumAssured = Double.parseDouble(sumAssured);
				} catch (Exception e) {

				}
				if (CheckValidation(Name, age, SumAssured)) {
					// No term is selected when load_term has not yet filled the spinner.
					if (sp_TERM.getSelectedItem() == null) {
						Toast.makeText(getApplicationContext(),
								" Age should be 45 to 65", Toast.LENGTH_LONG)
								.show();
						return;
					}
					String term = sp_TERM.getSelectedItem().toString();
					String PPT = sp_PPT.getSelectedItem().toString();
					String fab = sp_FAB.getSelectedItem().toString();
					// DAB rate for the chosen term and PPT; when getScalar hits an exception, such
					// as finding no row, it returns "0", so the rate becomes 0.
					String getDAB = getScalar("SELECT dab FROM "
							+ "Nav_Jeevan_DAB_rates" + " where term = " + term
							+ " and ppt = " + PPT);
					double GET_DAB = Double.parseDouble(getDAB);

					Log.e("GET_DAB", GET_DAB + "");
					int FAB = Integer.parseInt(fab);
					int Age = Integer.parseInt(age);
					int Term = Integer.parseInt(term);
					// Done before the isChecked test below, so an age under 18 never adds the DAB
					// amount or rate.
					if (Age < 18)
						cb_DAB.setChecked(false);
					// Mode loadings: yearly 0, half-yearly 2%, quarterly 3%, monthly 3.5%; here
					// they only affect the death benefit, not the premiums.
					double DAB = 0d, YlyModalLoading = 0d, HlyModalLoading = 0.02d, QlyModalLoading = 0.03d, MlyModalLoading = 0.035d;
					if (cb_DAB.isChecked()) {
						// DAB stays 0 unless ticked; it is stored as a value but not used in the
						// premium sums.
						DAB = SumAssured;
					}

					// Tabular premium per 1000 of sum assured, keyed by exact age, term and PPT.
					String tb = getScalar("SELECT tabular_premium FROM Nav_Jeevan_Option2 where age = "
							+ Age + " and term = " + Term + " and ppt = " + PPT);
					double TB = Double.parseDouble(tb);
					Log.e("TB", TB + "");
					// death benefit: 7 times the loaded annual premium

					double yly_DB = (1+YlyModalLoading) * TB * (SumAssured / 1000) * 7;
					double hly_DB = (1+HlyModalLoading) * TB * (SumAssured / 1000) * 7;
					double qly_DB = (1+QlyModalLoading) * TB * (SumAssured / 1000) * 7;
					double mly_DB = (1+MlyModalLoading) * TB * (SumAssured / 1000) * 7;
					double YlyDeathBenefit = 0d;
					double HlyDeathBenefit = 0d;
					double QlyDeathBenefit = 0d;
					double MlyDeathBenefit = 0d;
					//yly_DB
					if (SumAssured >= yly_DB)
						YlyDeathBenefit = SumAssured;
					else
						YlyDeathBenefit = yly_DB;
					//hly_DB
					if (SumAssured >= hly_DB)
						HlyDeathBenefit = SumAssured;
					else
						HlyDeathBenefit = hly_DB;
					//qly_DB
					if (SumAssured >= qly_DB)
						QlyDeathBenefit = SumAssured;
					else
						QlyDeathBenefit = qly_DB;
					//mly_DB
					if (SumAssured >= mly_DB)
						MlyDeathBenefit = SumAssured;
					else
						MlyDeathBenefit = mly_DB;
					Log.e("YlyDeathBenefit", YlyDeathBenefit + "");
					Log.e("HlyDeathBenefit", HlyDeathBenefit + "");
					Log.e("QlyDeathBenefit", QlyDeathBenefit + "");
					Log.e("MlyDeathBenefit", MlyDeathBenefit + "");
					// Picks the reduction band whose start and end enclose the sum assured; with
					// no matching band getScalar gives "0".
					String Query = "SELECT reduction_amount FROM Nav_Jeevan_Reduction_In_TB WHERE "
							+ "start <= "
							+ SumAssured
							+ " AND  "
							+ " end >=" + SumAssured;
					String reductionAmount = getScalar(Query);
					double ReductionAmount = Double.parseDouble(reductionAmount);
					Log.e("Query", Query + "");
					Log.e("ReductionAmount", ReductionAmount + "");
					//yly_Premium
					double ylyPremium = TB * YlyModalLoading + TB
							- ReductionAmount + (cb_DAB.isChecked() ? GET_DAB : 0d);
					// The yearly rate per thousand is TB plus TB times 0 loading, minus the
					// reduction, plus the DAB rate if ticked; other modes just split it, e.g. 50 -
					// 2 + 1 = 49, giving 24.5, 12.25 and about 4.083.
					double hlyPremium = ylyPremium / 2;
					double qlyPremium = ylyPremium / 4;
					double mlyPremium = ylyPremium / 12;
					// Scales each rate by thousands of sum assured: 49 * 200000 / 1000 = 9800
					// yearly.
					double YlyPremium = ylyPremium * SumAssured / 1000;
					double HlyPremium = hlyPremium * SumAssured / 1000;
					double QlyPremium = qlyPremium * SumAssured / 1000;
					double MlyPremium = mlyPremium * SumAssured / 1000;
					Log.e("YlyPremium", YlyPremium + "");
					Log.e("HlyPremium", HlyPremium + "");
					Log.e("QlyPremium", QlyPremium + "");
					Log.e("MlyPremium", MlyPremium + "");
					// Adds 4.5% to each modal premium: 9800 becomes 10241.
					double YlyPremium45 =YlyPremium +  4.5 * YlyPremium / 100;
					double HlyPremium45 = HlyPremium +  4.5 * HlyPremium / 100;
					double QlyPremium45 = QlyPremium +  4.5 * QlyPremium / 100;
					double MlyPremium45 = MlyPremium +  4.5 * MlyPremium /100;
					// Adds 2.25% instead: 9800 becomes 10020.5.
					double YlyPremium225 = YlyPremium +  2.25 * YlyPremium / 100;
					double HlyPremium225 = HlyPremium +  2.25 * HlyPremium / 100;
					double QlyPremium225 = QlyPremium +  2.25 * QlyPremium / 100;
					double MlyPremium225 = MlyPremium +  2.25 * MlyPremium / 100;
					// Rounds up to whole units, so 10020.5 becomes 10021; the death benefits and
					// premiums are stored as these ints.
					int YearlyDeathBenefit = (int) Math.ceil(YlyDeathBenefit);
					int HalfYearlyDeathBenefit = (int) Math.ceil(HlyDeathBenefit);
					int QuaterlyDeathBenefit = (int) Math.ceil(QlyDeathBenefit);
					int MonthlyDeathBenefit = (int) Math.ceil(MlyDeathBenefit);
					int YearlyPremium45 = (int) Math.ceil(YlyPremium45);
					int HalfYearlyPremium45 = (int) Math.ceil(HlyPremium45);
					int QuaterlyPremium45 = (int) Math.ceil(QlyPremium45);
					int MonthlyPremium45 = (int) Math.ceil(MlyPremium45);
					int YearlyPremium225 = (int) Math.ceil(YlyPremium225);
					int HalfYearlyPremium225 = (int) Math.ceil(HlyPremium225);
					int QuaterlyPremium225 = (int) Math.ceil(QlyPremium225);
					int MonthlyPremium225 = (int) Math.ceil(MlyPremium225);
					// Age at maturity, e.g. 50 + 20 = 70.
					int ReturnAge = Age + Term;
					// Sum assured plus FAB per thousand of it: FAB 250 on 200000 adds 50000,
					// giving 250000.
					double ReturnAgeValue = SumAssured + ((FAB * SumAssured) / 1000);
					// These casts drop any fraction instead of rounding up.
					int VSumAssured = (int) SumAssured;
					int VDAB = (int) DAB;
					int VReturnAgeValue = (int) ReturnAgeValue;
					String Option = "Option 2";
					// This call also leaves the screen, so nothing after it runs in this activity.
					insert_into_nav_jeevan_result_table(Name, Age, VSumAssured, Term, PPT, VDAB, YearlyDeathBenefit, HalfYearlyDeathBenefit, QuaterlyDeathBenefit, MonthlyDeathBenefit, YearlyPremium45, HalfYearlyPremium45, QuaterlyPremium45, MonthlyPremium45, YearlyPremium225, HalfYearlyPremium225, QuaterlyPremium225, MonthlyPremium225, ReturnAge,
							VReturnAgeValue, Option);
				}
			}
		});
	}

	/**
	 * Checks run in order and only the first failure shows a toast; true needs a non-empty name,
	 * non-empty age text and a sum assured of at least 100000, and the age range is not checked
	 * here.
	 */
	public boolean CheckValidation(String name, String age, double SumAssured) {
		boolean valid = false;
		if (name.equals("")) {
			Toast.makeText(getApplicationContext(), "Please Enter your Name",
					Toast.LENGTH_LONG).show();
		} else if (age.equals("")) {
			Toast.makeText(getApplicationContext(), "Please Enter the Age",
					Toast.LENGTH_LONG).show();
		} else if (SumAssured < 100000) {
			Toast.makeText(getApplicationContext(),
					"Sum Assured Amount should be above 100000",
					Toast.LENGTH_LONG).show();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Empties Nav_Jeevan_Result first so the table holds only this result, then inserts one row
	 * with every value quoted by sqlEscapeString. In the SQL, ReturnAge and ReturnAgeValue come
	 * before the premiums, unlike the parameter order, and the values follow the column list.
	 */
	private void insert_into_nav_jeevan_result_table(String Name, int Age,
			int SumAssured, int Term, String PPT, int DAB, int YearlyDeathBenefit, int HalfYearlyDeathBenefit, int QuaterlyDeathBenefit, int MonthlyDeathBenefit, int YearlyPremium45, int HalfYearlyPremium45, int QuaterlyPremium45, int MonthlyPremium45, int YearlyPremium225, int HalfYearlyPremium225, int QuaterlyPremium225, int MonthlyPremium225,
			int ReturnAge, int ReturnAgeValue, String option) {
		// Delete table
		getScalar("delete from Nav_Jeevan_Result");
		// insert table
		String insert_query = "insert into Nav_Jeevan_Result"
				+ "(Name, Age, SumAssured, Term, PPT, DAB,"
				+ " YlyDeathBenefit, HlyDeathBenefit, QlyDeathBenefit, MlyDeathBenefit,"
				+ " ReturnAge, ReturnAgeValue,"
				+ " YlyPremium45, HlyPremium45, QlyPremium45, MlyPremium45,"
				+ " YlyPremium225, HlyPremium225, QlyPremium225, MlyPremium225,"
				+ " option) values" + " ("
				+ DatabaseUtils.sqlEscapeString(Name)
				+ ','
				+ DatabaseUtils.sqlEscapeString("" + Age)
				+ ','
				+ DatabaseUtils.sqlEscapeString("" + SumAssured)
				+ ','
				+ DatabaseUtils.sqlEscapeString("" + Term)
				+ ','
				+ DatabaseUtils.sqlEscapeString(PPT)
				+ ','
				+ DatabaseUtils.sqlEscapeString("" + DAB)
				+ ','
				+ DatabaseUtils.sqlEscapeString("" + YearlyDeathBenefit)
				+ ','
				+ DatabaseUtils.sqlEscapeString("" + HalfYearlyDeathBenefit)
				+ ','
				+ DatabaseUtils.sqlEscapeString("" + QuaterlyDeathBenefit)
				+ ','
				+ DatabaseUtils.sqlEscapeString("" + MonthlyDeathBenefit)
				+ ','
				+ DatabaseUtils.sqlEscapeString("" + ReturnAge)
				+ ','
				+ DatabaseUtils.sqlEscapeString("" + ReturnAgeValue)
				+ ','
				+ DatabaseUtils.sqlEscapeString("" + YearlyPremium45)
				+ ','
				+ DatabaseUtils.sqlEscapeString("" + HalfYearlyPremium45)
				+ ','
				+ DatabaseUtils.sqlEscapeString("" + QuaterlyPremium45)
				+ ','
				+ DatabaseUtils.sqlEscapeString("" + MonthlyPremium45)
				+ ','
				+ DatabaseUtils.sqlEscapeString("" + YearlyPremium225)
				+ ','
				+ DatabaseUtils.sqlEscapeString("" + HalfYearlyPremium225)
				+ ','
				+ DatabaseUtils.sqlEscapeString("" + QuaterlyPremium225)
				+ ','
				+ DatabaseUtils.sqlEscapeString("" + MonthlyPremium225)
				+ ','
				+ DatabaseUtils.sqlEscapeString("" + option) + ")";
		Log.e("insert_query", "" + insert_query);
		// The string getScalar returns is ignored here; only the side effect on the table matters.
		getScalar(insert_query);
		//go to summary page
		StaticFeeds.NavJeevanPlanPageName = "NavJeevanOption2";
		// NavJeevanPlanPageName is set to this screen's name before the summary starts; finish
		// removes this screen from the back stack.
		Intent intent = new Intent(this, NavJeevanPlanSummary.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Fixed FAB choices from 125 to 350 in steps of 25, with 250 selected by default through
	 * getPosition.
	 */
	private void load_fab() {
		ArrayList<String> FABData = new ArrayList<String>();
		FABData.clear();
		FABData.add("125");
		FABData.add("150");
		FABData.add("175");
		FABData.add("200");
		FABData.add("225");
		FABData.add("250");
		FABData.add("275");
		FABData.add("300");
		FABData.add("325");
		FABData.add("350");
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				getApplicationContext(),
				android.R.layout.simple_spinner_item, FABData);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_FAB.setAdapter(spinnerArrayAdapter);
		int selectionPosition = spinnerArrayAdapter.getPosition("250");
		sp_FAB.setSelection(selectionPosition);
	}

	/**
	 * GROUP_CONCAT returns the distinct PPT values as one comma-joined string, which split turns
	 * into spinner items; if getScalar fails, the only item is "0".
	 */
	private void load_ppt() {
		String PPTQuery = "SELECT GROUP_CONCAT(distinct ppt) as term_periods FROM Nav_Jeevan_Option2;";

		String PPT = getScalar(PPTQuery);
		String[] PPTArray = PPT.split(",");

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				getApplicationContext(),
				android.R.layout.simple_spinner_item, PPTArray);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_PPT.setAdapter(spinnerArrayAdapter);
	}

	/**
	 * Lists the distinct terms stored for this exact age in ascending order; on any exception the
	 * spinner gets a single empty item.
	 */
	private void load_term(int Age) {
		String TermQuery = "SELECT distinct term as term_periods FROM Nav_Jeevan_Option2"
				+ " where age = " + Age + "  ORDER BY term asc";
		ArrayList<String> TermData = new ArrayList<String>();
		TermData.clear();
		try {
			TestAdapter mDbH = new TestAdapter(this);
			mDbH.createDatabase();
			mDbH.open();
			Cursor c = new TestAdapter(this).getTestData(TermQuery, 0);
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				TermData.add(c.getString(0));
				c.moveToNext();
			}
		} catch (Exception e) {
			TermData.add("");
		}
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				getApplicationContext(),
				android.R.layout.simple_spinner_item, TermData);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_TERM.setAdapter(spinnerArrayAdapter);
	}

	/**
	 * Opens a new TestAdapter for every call and returns the first column of the first row as
	 * text. Any exception while reading, including an empty result, gives "0" instead, so callers
	 * that parse numbers get 0 and not an error. It is also used to run the delete and insert
	 * statements.
	 */
	public String getScalar(String sqlString) {
		TestAdapter mDbH = new TestAdapter(this);
		mDbH.createDatabase();
		mDbH.open();
		Cursor testdata = mDbH.getTestData(sqlString, 0);
		String scalar = "";
		try {
			testdata.moveToFirst();
			mDbH.close();
			scalar = testdata.getString(0);
		} catch (Exception ex) {
			mDbH.close();
			scalar = "0";
		}
		return scalar;
	}

	/**
	 * Back goes to SpecialPlanPresentation and finishes this screen instead of returning to the
	 * previous activity.
	 */
	@Override
	public void onBackPressed() {
		Intent myIntent = new Intent(this, SpecialPlanPresentation.class);
		startActivity(myIntent);
		finish();
	}
}
